/*
 * Reuses ConsentDialog's page and fillPage with the page-2 texts, and attaches accept and refuse
 * handlers that both go through answer. Either choice is therefore stored, the user is marked as
 * notified and the page is hidden before formListener hears the result.
 */
package com.obtalin.ravenesslibrary.gestionapp.consent;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import com.obtalin.ravenesslibrary.R;
import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * The second consent page, reached through "more": the user accepts or refuses.
 */
public abstract class ConsentForm extends ConsentDialog {
    /**
     * A separate listener that carries only the result, since this page has no "more" button.
     */
    protected ConsentFormListener formListener = null;

    public interface ConsentFormListener {
        void onConsentResult(boolean accepted);
    }

    public ConsentForm(View view, Typeface typefaceRegular, Typeface typefaceBold, Context context, int iconResId, String appName, ParamStore appState) {
        super(view, typefaceRegular, typefaceBold, context, iconResId, appName, appState);
    }

    /**
     * An overload rather than an override: passing a ConsentDialogListener still sets the parent's
     * field, which this page's buttons never call.
     */
    public void setListener(ConsentFormListener listener) {
        this.formListener = listener;
    }

    @Override
    public void show(ParamGestionApp.NotreGrpd grpd) {
        // The accept text is the same as on page 1; only the title and message change.
        fillPage(grpd.TITRE_PAGE_2, grpd.MESSAGE_PAGE_2, grpd.BUTTON_ACCEPT);
        Button refuse = (Button) rootView.findViewById(R.id.bt_refuse);
        refuse.setText(grpd.BUTTON_REFUSE);
        refuse.setTypeface(typefaceBold);
        rootView.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswer(true);
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswer(false);
            }
        });
        setupView();
        rootView.setVisibility(View.VISIBLE);
    }

    private void onAnswer(boolean accepted) {
        // The answer is stored before the listener runs, so the listener already sees the saved
        // state.
        answer(accepted);
        if (formListener != null) {
            formListener.onConsentResult(accepted);
        }
    }
}
