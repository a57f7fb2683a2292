/*
 * Wires the navigation drawer: a switch that controls whether scores are shown, a fixed home cell
 * and a league list driven by MenuAdapter. A selection is saved in the activity's preferences and
 * passed to the caller's listener, then the drawer closes; the home cell passes null. The switch
 * starts from the saved preference and writes each change back. Each change is then pushed to
 * whichever list fragments currently exist.
 */
package ovh.sauzanaprod.resumefoot.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.obtalin.ravenesslibrary.core.FontManager;

import ovh.sauzanaprod.adapter.MenuAdapter;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;

public class SideMenu {
    RecyclerView menuList;
    MenuAdapter menuAdapter;
    View drawerView;
    Switch spoilerSwitch;
    MenuCell leagueCell;
    GestionActivity activity;

    public boolean isMenuLocked() {
        // Always reports the menu as unlocked.
        return false;
    }

    public SideMenu(final GestionActivity activity, View drawerView, final MenuAdapter.OnMenuClickListener listener) {

        this.activity = activity;
        this.drawerView = drawerView;
        spoilerSwitch = (Switch) this.drawerView.findViewById(R.id.swtch_spoiler);
        menuList = (RecyclerView) this.drawerView.findViewById(R.id.rv_menu);
        FontManager.applyTypeface(drawerView, activity.getFontLoader().getRegularFont());
        // Consomme les clics faits sur le menu.
        this.drawerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The saved value is applied before the change listener is attached. So this initial
        // setChecked neither saves anything nor closes the drawer.
        spoilerSwitch.setChecked(activity.preferences.isScoreShown());
        spoilerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                activity.preferences.setScoreShown(isChecked);
                // Either fragment may be absent, so each is checked before use. The resume list
                // redraws its rows with the new showScores flag.
                if(activity.findResumeListFragment() != null) {
                    activity.findResumeListFragment().adapter.showScores = isChecked;
                    activity.findResumeListFragment().adapter.notifyDataSetChanged();
                }

                if(activity.findVideoListFragment() != null)
                    activity.findVideoListFragment().updateResultText();

                // The drawer closes after every toggle, whichever fragments were updated.
                activity.drawer.closeDrawer(Gravity.LEFT);
            }


        });


        leagueCell = new MenuCell(drawerView.findViewById(R.id.cell_menu_main_league), activity);
        // bind(null, ...) shows the home row. Its click saves a null menu and sends null to the
        // caller's listener.
        leagueCell.bind(null, new MenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuLinearized menu) {
                activity.preferences.saveLinearizedMenu(menu);
                listener.onMenuClick(null);
                activity.drawer.closeDrawer(Gravity.LEFT);
            }
        });


        menuAdapter = new MenuAdapter(activity);
        menuList.setAdapter(menuAdapter);
        menuList.setLayoutManager(new LinearLayoutManager(activity));
        // League clicks follow the same order as the home cell: save the choice, notify the
        // caller, then close the drawer.
        menuAdapter.setClickListener(new MenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuLinearized menu) {
                activity.preferences.saveLinearizedMenu(menu);
                listener.onMenuClick(menu);
                activity.drawer.closeDrawer(Gravity.LEFT);
            }
        });

    }
}
