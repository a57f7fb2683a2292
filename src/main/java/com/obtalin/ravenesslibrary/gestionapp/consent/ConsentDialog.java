package com.obtalin.ravenesslibrary.gestionapp.consent;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.core.FontManager;
import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * The first consent page, a block of the activity's layout shown over the screen. It offers
 * accept, which answers at once, and "more", which asks the listener for the form.
 */
public abstract class ConsentDialog {
    protected View rootView;
    protected Typeface typefaceRegular;
    protected Typeface typefaceBold;
    protected Context context;
    protected int iconResId;
    protected String appName;
    protected ParamStore appState;
    protected ConsentDialogListener listener = null;

    public interface ConsentDialogListener {
        void onShowForm();

        void onConsentResult(boolean accepted);
    }

    public ConsentDialog(View view, Typeface typefaceRegular, Typeface typefaceBold, Context context, int iconResId, String appName, ParamStore appState) {
        this.rootView = view;
        this.typefaceRegular = typefaceRegular;
        this.typefaceBold = typefaceBold;
        this.context = context;
        this.iconResId = iconResId;
        this.appName = appName;
        this.appState = appState;
    }

    /**
     * Called by show() after the texts are set and before the page becomes visible.
     */
    public abstract void setupView();

    public void setListener(ConsentDialogListener listener) {
        this.listener = listener;
    }

    public void show(ParamGestionApp.NotreGrpd grpd) {
        fillPage(grpd.TITRE_PAGE_1, grpd.MESSAGE_PAGE_1, grpd.BUTTON_ACCEPT);
        Button more = (Button) rootView.findViewById(R.id.bt_more);
        more.setText(grpd.BUTTON_MORE);
        more.setTypeface(typefaceBold);
        rootView.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
                if (listener != null) {
                    listener.onConsentResult(true);
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShowForm();
                }
            }
        });
        setupView();
        rootView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Sets the views both pages share; the accept button's listener is left to the page.
     */
    protected void fillPage(String title, String message, String acceptText) {
        FontManager.applyTypeface(rootView, typefaceRegular);
        ((ImageView) rootView.findViewById(R.id.iv_logo)).setImageResource(iconResId);
        ((TextView) rootView.findViewById(R.id.tv_app_name)).setText(appName);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_titre);
        titleView.setText(title);
        titleView.setTypeface(typefaceBold);
        ((TextView) rootView.findViewById(R.id.tv_message)).setText(message);
        Button accept = (Button) rootView.findViewById(R.id.bt_accept);
        accept.setText(acceptText);
        accept.setTypeface(typefaceBold);
    }

    /**
     * Stores the answer and marks the user as asked, so the page does not come back, then hides
     * the page.
     */
    protected void answer(boolean accepted) {
        appState.setAccepted(accepted);
        appState.setNotified();
        dismiss();
    }
}
