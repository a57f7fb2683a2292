/*
 * Builds the player's title bar from menu_player, shows the given text as its title and sends the
 * back icon to the activity's own back handling. updateVisibility shows the bar in portrait only.
 */
package ovh.sauzanaprod.resumefoot.views;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.core.FontManager;

import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;

public class PlayerMenu {

    TextView titleView;

    View rootView;

    public PlayerMenu(final GestionActivity activity, LinearLayout placeHolderContainer, String objet) {
        rootView = View.inflate(activity, R.layout.menu_player, null);
        FontManager.applyTypeface(rootView, activity.getFontLoader().getRegularFont());

        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        titleView = rootView.findViewById(R.id.tv_titre);
        titleView.setText(objet);
        placeHolderContainer.addView(rootView);
    }

    public void updateVisibility(Configuration newConfig) {
        // Only ORIENTATION_PORTRAIT shows the bar. Landscape and undefined orientations hide it
        // with GONE.
        rootView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
    }
}
