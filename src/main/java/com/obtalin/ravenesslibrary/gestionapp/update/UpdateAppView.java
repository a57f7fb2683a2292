/*
 * Fills the layout block given at construction with the logo, the app name, the title, the message
 * and two buttons, then makes the block visible. show() can be called again on the same block.
 * Each call re-applies the fonts and texts and replaces the click listeners. The update button
 * starts an ACTION_VIEW intent on the given link. The close button, when it is shown, only hides
 * the block again.
 */
package com.obtalin.ravenesslibrary.gestionapp.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.core.FontManager;

/**
 * The page asking for an update, a block of the activity's layout shown over the screen. Its
 * button opens the new version's link; a blocking update has no close button, so the page stays.
 */
public class UpdateAppView {
    View rootView;
    Typeface typefaceRegular;
    Typeface typefaceBold;
    Context context;
    int iconResId;
    String appName;

    public UpdateAppView(View view, Typeface typefaceRegular, Typeface typefaceBold, Context context, int iconResId, String appName) {
        this.rootView = view;
        this.typefaceRegular = typefaceRegular;
        this.typefaceBold = typefaceBold;
        this.context = context;
        this.iconResId = iconResId;
        this.appName = appName;
    }

    public void show(String title, String message, String buttonText, String closeText, final String newLink, boolean blocking) {
        // This runs before the bold faces below are set, so whatever it applies to the title and
        // the buttons is then replaced by the bold face.
        FontManager.applyTypeface(rootView, typefaceRegular);
        ((ImageView) rootView.findViewById(R.id.iv_logo)).setImageResource(iconResId);
        ((TextView) rootView.findViewById(R.id.tv_app_name)).setText(appName);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_titre);
        titleView.setText(title);
        titleView.setTypeface(typefaceBold);
        ((TextView) rootView.findViewById(R.id.tv_message)).setText(message);

        Button update = (Button) rootView.findViewById(R.id.bt_update);
        update.setText(buttonText);
        update.setTypeface(typefaceBold);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null link makes Uri.parse throw, and a link that no installed app can open
                    // makes startActivity throw. Both are caught and only printed, so the page
                    // stays on screen.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newLink)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button close = (Button) rootView.findViewById(R.id.bt_close);
        // When blocking is false, the close button is made visible again, so a block first shown
        // as blocking can later be shown as closable.
        if (blocking) {
            close.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
            close.setText(closeText);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only hides the block and resets nothing, so a later show() fills it and
                    // shows it again.
                    rootView.setVisibility(View.GONE);
                }
            });
        }
        rootView.setVisibility(View.VISIBLE);
    }
}
