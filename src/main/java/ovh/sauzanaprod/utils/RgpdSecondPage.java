/*
 * Second consent page built on ConsentForm. Its only addition is setting the image in the iv_logo
 * view.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.consent.ConsentForm;

import ovh.sauzanaprod.resumefoot.R;

public class RgpdSecondPage extends ConsentForm {
    public RgpdSecondPage(View view, Typeface typefaceMedium, Typeface typefaceBold, Context context, int idNumUpdate, String update, ParamStore appState) {
        super(view, typefaceMedium, typefaceBold, context, idNumUpdate, update, appState);
    }

    /**
     * iconResId and rootView are inherited from ConsentForm.
     */
    @Override
    public  void setupView(){
        // logo
        ((ImageView) rootView.findViewById(R.id.iv_logo)).setImageResource(iconResId);
    }
}
