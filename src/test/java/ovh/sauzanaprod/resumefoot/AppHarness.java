package ovh.sauzanaprod.resumefoot;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingStandIn;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone would under Robolectric: the stand-in site and API on this machine,
 * the billing stand-in answering the Play billing intent, Picasso's provider, then GestionActivity.
 */
public final class AppHarness {
    /** The port of the address that the string link_api_gestion_app and resumefoot.site name. */
    public static final int PORT = 18765;
    private static StandInServer server;

    private AppHarness() {
    }

    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start(PORT);
        }
        return server;
    }

    public static ActivityController<GestionActivity> launch() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        // A phone always has an id; Robolectric starts with none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bind.setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", PlayBillingStandIn.class.getName()),
                new PlayBillingStandIn().onBind(bind));
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        return Robolectric.buildActivity(GestionActivity.class).setup();
    }

    /** Runs the main looper, while the loaders' threads answer, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
