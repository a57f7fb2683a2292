/*
 * Shows the match summaries for one menu selection in a pull-to-refresh RecyclerView. The menu
 * arrives as JSON in the arguments and is handed to ResumeAdapter, which owns loading and display.
 * The host activity later reaches the adapter and menuView through this fragment's tag to apply
 * another menu, place native ads or hide ads. A BaseMenu bar sits with the list and is hidden when
 * ads have been removed.
 */
package ovh.sauzanaprod.resumefoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.core.FontManager;

import ovh.sauzanaprod.adapter.ResumeAdapter;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.resumefoot.views.BaseMenu;
import ovh.sauzanaprod.utils.AppDataStore;

public class ResumeListFragment extends  Fragment {

    View rootView = null;

    // UI
    SwipeRefreshLayout swipeRefresh = null;
    BaseMenu menuView = null;

    /**
     * Public so GestionActivity can call applyMenu, setNative, setParam and setVisible on it.
     */
    public ResumeAdapter adapter = null;
    private RecyclerView recyclerView = null;

    /**
     * Stays null when the fragment was created without a menu, and the adapter then receives null.
     */
    MenuLinearized menu = null;

    AppDataStore preferences = null;
    FontManager fontLoader = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built once, so a fragment returning from the back stack keeps its existing adapter and
        // list views.
        if (rootView  == null){
            rootView = inflater.inflate(R.layout.fragment_list_resumes, container, false);

            if (getArguments() != null && getArguments().containsKey("OBJ_MENU_LINEARIZED") ){
                Gson gson = new Gson();
                menu = gson.fromJson(getArguments().getString("OBJ_MENU_LINEARIZED"), MenuLinearized.class);
            }

            // app
            fontLoader = getGestionActivity().getFontLoader();
            FontManager.applyTypeface(rootView, fontLoader.getRegularFont());

            preferences = getGestionActivity().preferences;
            // Reloaded here so the adapter's parameters reflect values written since the activity
            // last loaded them.
            preferences.load();

            recyclerView = (RecyclerView) rootView.findViewById(R.id.listView_articles);
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);

            adapter = new ResumeAdapter(recyclerView, getGestionActivity(), swipeRefresh, fontLoader, preferences.getAdapterParams(),
                    (TextView) rootView.findViewById(R.id.tv_no_articles), menu);
            menuView = new BaseMenu(getGestionActivity(), (LinearLayout) rootView.findViewById(R.id.menu_base), fontLoader);
            menuView.setListener(new BaseMenu.MenuListener() {
            });

            // Checked only at creation. A later removal is handled by the activity calling
            // menuView.hide.
            if (preferences.hasAdsRemoved()) {
                menuView.hide();
            }

            // UIConfig
            swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark,
                    android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_green_light);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh is delegated to the adapter's own onRefresh.
                    adapter.onRefresh();
                }
            });

            recyclerView.setAdapter(adapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getGestionActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // swipe-to-refresh only when the list is scrolled to its top
                    int topRowVerticalPosition =
                            (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                    0 : recyclerView.getChildAt(0).getTop();
                    swipeRefresh.setEnabled( topRowVerticalPosition >= 0);
                }
            });

            adapter.setRefreshListener(new ResumeAdapter.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A row tap also counts as a user action for the activity-wide config.
                    getGestionActivity().refreshGestionApp();
                }
            });
        }
        return rootView;
    }

    /**
     * Always returns false, so onBackPressed never blocks because of this fragment.
     */
    public boolean isLoading(){
        return false;
    }

    public GestionActivity getGestionActivity(){
        return (GestionActivity) getActivity();
    }

}
