/*
 * Builds one tab view from cell_onglet. It shows the tab's label in white and an indicator that is
 * visible only on the active tab, and a tap reports the tab's index to the listener. getView gives
 * the tab a fixed height and an equal share of its row.
 */
package ovh.sauzanaprod.resumefoot.views;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ovh.sauzanaprod.objet.OngletVideos;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;

public class TabCell {

    public interface TabClickListener {
        void onTabClick(int index);
    }
    GestionActivity activity;
    View rootView;
    TextView titleView;
    View activeIndicator;
    /**
     * index is captured by the click listener, so each cell reports the position it was built
     * with.
     */
    public TabCell(GestionActivity activity, OngletVideos ongletVideos, boolean first, boolean last, boolean isActive, int index, final TabClickListener listener) {
        this.activity = activity;
        rootView = View.inflate(activity, R.layout.cell_onglet, null);
        activity.getFontLoader().applyRegularFont(rootView);
        titleView = (TextView) rootView.findViewById(R.id.tv_libelle);
        activeIndicator = rootView.findViewById(R.id.v_actif);

        titleView.setText(ongletVideos.libelle);
        // INVISIBLE keeps the indicator's space on inactive tabs, so active and inactive tabs lay
        // out alike.
        activeIndicator.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);

        titleView.setTextColor(ContextCompat.getColor(activity, android.R.color.white));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(index);
            }
        });
    }

    public View getView() {
        // Each call replaces the layout params: full width, 46dp converted to pixels for the
        // display density, and weight 1. In a horizontal LinearLayout, weight 1 makes the tabs
        // share the width equally. Example: at density 2.0, 46dp becomes 92 pixels.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 46, activity.getResources().getDisplayMetrics()), 1));
        return rootView;
    }
}
