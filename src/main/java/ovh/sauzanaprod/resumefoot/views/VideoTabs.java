/*
 * Fills the given container with one TabCell per entry in the tab list and marks the one at
 * selectedIndex as active. A tap stores the new index, rebuilds every cell so only that tab shows
 * its indicator, then tells the listener.
 */
package ovh.sauzanaprod.resumefoot.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ovh.sauzanaprod.objet.OngletVideos;
import ovh.sauzanaprod.objet.TabOngletVideos;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;

public class VideoTabs {

    public interface TabSelectionListener {
        void onTabSelected(int position);
    }
    GestionActivity activity;
    TabOngletVideos tabs;
    View rootView;
    LinearLayout container;
    TabSelectionListener listener;
    /**
     * Starts at 0, so the first tab is active after construction. The value is not checked against
     * the tab count.
     */
    int selectedIndex = 0;

    public VideoTabs(GestionActivity activity, LinearLayout container, TabOngletVideos tabs, TabSelectionListener listener) {
        this.activity = activity;
        this.container = container;
        this.tabs = tabs;
        this.listener = listener;
        rootView = View.inflate(activity, R.layout.cell_video, null);
        activity.getFontLoader().applyRegularFont(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        refreshTabs();

    }


    private void refreshTabs() {
        for(int i = container.getChildCount(); i > container.getChildCount(); i--) {
            if(container.getChildAt(i).getParent() != null)
                ((ViewGroup)container.getChildAt(i).getParent()).removeView(container.getChildAt(i));
        }
        // Clearing the container before rebuilding leaves exactly one cell per tab after each tap.
        container.removeAllViews();

        int index = 0;
        for (OngletVideos ongletVideos : tabs.ongletVideos) {
            // Comparing index with selectedIndex picks the single active cell. An empty tab list
            // adds nothing.
            TabCell tabCell = new TabCell(activity, ongletVideos, index == 0, index == tabs.ongletVideos.size() -1, selectedIndex == index, index, new TabCell.TabClickListener() {
                @Override
                public void onTabClick(int index) {
                    // The tabs are rebuilt before the listener runs, so the new tab is already
                    // marked active when the selection is reported.
                    selectedIndex = index;
                    refreshTabs();
                    listener.onTabSelected(index);
                }
            });
            container.addView(tabCell.getView());
            index++;
        }
    }
}
