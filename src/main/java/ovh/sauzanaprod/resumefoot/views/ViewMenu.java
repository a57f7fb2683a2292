/*
 * Builds a title bar from menu_view with back and refresh icons that forward to a
 * ViewMenuListener, plus a title that can be set. The bar hides itself outside portrait when it is
 * told of a configuration change.
 */
package ovh.sauzanaprod.resumefoot.views;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.core.FontManager;

import ovh.sauzanaprod.resumefoot.R;

public class ViewMenu {
    public interface ViewMenuListener {
        void onRefresh();

        void onBack();
    }

    TextView titleView;
    View rootView;
    /**
     * Null until setListener is called. A tap on back or refresh before then throws a
     * NullPointerException.
     */
    protected ViewMenuListener listener = null;

    public ViewMenu(Context context, FontManager font, LinearLayout placeHolderContainer) {
        rootView = View.inflate(context, R.layout.menu_view, null);
        FontManager.applyTypeface(rootView, font.getRegularFont());
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
        rootView.findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRefresh();
            }
        });
        titleView = rootView.findViewById(R.id.tv_titre);
        placeHolderContainer.addView(rootView);
    }

    public void setListener(ViewMenuListener listener) {
        this.listener = listener;
    }

    public void setTitle(String titre) {
        titleView.setText(titre);
    }

    public void updateVisibility(Configuration newConfig) {
        // Only ORIENTATION_PORTRAIT shows the bar. Landscape and undefined orientations hide it
        // with GONE, which also frees its space.
        rootView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
    }
}
