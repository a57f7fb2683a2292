/*
 * First consent page over its included layout block; setupView is overridden to do nothing, so
 * this page adds no setup beyond ConsentDialog's own.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.consent.ConsentDialog;

public class RgpdFirstPage extends ConsentDialog {
    public RgpdFirstPage(View view, Typeface typefaceMedium, Typeface typefaceBold, Context context, int idNumUpdate, String update, ParamStore appState) {
        super(view, typefaceMedium, typefaceBold, context, idNumUpdate, update, appState);
    }

    @Override
    public void setupView() {}
}
