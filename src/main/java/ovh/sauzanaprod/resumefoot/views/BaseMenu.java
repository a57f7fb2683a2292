/*
 * Builds the shared top bar from menu_base, adds it to the given container and wires its icons to
 * the host activity. The icons call openMenu and shareApp, flip the resume list's sort order, or
 * start the remove-ads purchase. Fonts are applied to the whole bar first, then the banner alone
 * is switched to bold.
 */
package ovh.sauzanaprod.resumefoot.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalin.ravenesslibrary.core.FontManager;

import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;

public class BaseMenu {

    /**
     * Declares no methods. setListener only stores a value in the protected field for subclasses
     * to use.
     */
    public interface MenuListener {

    }

    ImageView removeAdsIcon;
    protected MenuListener listener = null;

    public BaseMenu(final GestionActivity activity, LinearLayout placeHolderContainer, FontManager font) {

        View baseView = View.inflate(activity, R.layout.menu_base, null);
        FontManager.applyTypeface(baseView, font.getRegularFont());
        TextView banniere = (TextView) baseView.findViewById(R.id.text_banniere);
        // applyTypeface has already run over the whole bar, so the bold font set here is the one
        // the banner keeps.
        banniere.setTypeface(font.getBoldFont());

        removeAdsIcon = (ImageView) baseView.findViewById(R.id.iv_remove_ads);
        baseView.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openMenu();
            }
        });
        baseView.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareApp();
            }
        });
        baseView.findViewById(R.id.iv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the resume list's sort flag, shows a toast naming the new order, then
                // reloads. findResumeListFragment() must not be null here.
                activity.findResumeListFragment().adapter.resumeLoader.orderByDate = !activity.findResumeListFragment().adapter.resumeLoader.orderByDate;
                if(activity.findResumeListFragment().adapter.resumeLoader.orderByDate)
                    Toast.makeText(activity,activity.getString(R.string.sort_by_date),Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity,activity.getString(R.string.lastest_added),Toast.LENGTH_SHORT).show();
                activity.findResumeListFragment().adapter.onRefresh();
            }
        });
        removeAdsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's inAppBilling must already be set up by the time this icon is
                // tapped.
                activity.inAppBilling.purchaseRemoveAds();
            }
        });

        placeHolderContainer.addView(baseView);
    }

    /**
     * Hides only the remove-ads icon, and GONE also frees its space. The rest of the bar stays
     * visible.
     */
    public void hide() {
        removeAdsIcon.setVisibility(View.GONE);
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

}
