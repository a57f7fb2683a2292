package ovh.sauzanaprod.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the in-app video viewer, inflated from fragment_view.
 */
public class DMWebVideoView extends WebView {
    private boolean allowAutomaticNativeFullscreen = false;

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Records whether a playing video may take the full screen by itself. The page plays inside
     * the view, so nothing else reads it yet.
     */
    public void setAllowAutomaticNativeFullscreen(boolean allow) {
        allowAutomaticNativeFullscreen = allow;
    }
}
