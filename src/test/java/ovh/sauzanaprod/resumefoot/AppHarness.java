package ovh.sauzanaprod.resumefoot;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingStandIn;
import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ovh.sauzanaprod.utils.AppDatabase;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone would under Robolectric: the stand-in site and API on this machine,
 * the billing stand-in answering the Play billing intent, Picasso's provider, then GestionActivity.
 * It also holds the steps and readings that several test classes share.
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

    /** Starts the stand-in again after a test stopped it, so that the tests after it find it. */
    public static void restartServer() {
        server = StandInServer.start(PORT);
    }

    public static ActivityController<GestionActivity> launch() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        // A phone always has an id; Robolectric starts with none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        bindBilling();
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        return Robolectric.buildActivity(GestionActivity.class).setup();
    }

    /** Has the Play billing intent bind to the billing stand-in. */
    public static void bindBilling() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bind.setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", PlayBillingStandIn.class.getName()),
                new PlayBillingStandIn().onBind(bind));
    }

    /**
     * Empties the app's settings table: the app keeps one static database connection, so an
     * earlier test's rows would survive. Not part of launch(), as some tests launch twice to see
     * what a launch keeps for the next.
     */
    public static void clearStore() {
        new AppDatabase(RuntimeEnvironment.getApplication()).getDatabase().delete("parametres", null, null);
    }

    /** A settings store of the library on a new database in memory. */
    public static ParamStore paramStore() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(ParamStore.getCreateTableSql());
        return new ParamStore(db) {
        };
    }

    /** The library's settings from the fields of a JSON object, written without its braces. */
    public static ParamGestionApp params(String json) {
        return new Gson().fromJson("{" + json + "}", ParamGestionApp.class);
    }

    /** Holds back the background tasks started from now on; running the answer lets them go. */
    public static Runnable holdBackgroundTasks() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return () -> {
            ShadowPausedAsyncTask.overrideExecutor(null);
            held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        };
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

    /** The home list, once it shows rows. */
    public static RecyclerView loadedList(GestionActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** The row at a position, scrolled into view (again, if rows came in above it), which binds it. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row bound by the list's adapter outside the list, at once. */
    public static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The match rows of the home list (type 0); the others are ad rows. */
    public static int matchCount(RecyclerView list) {
        int count = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            count += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return count;
    }

    /** The positions of the home list's ad rows. */
    public static List<Integer> adRows(RecyclerView list) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) != 0) {
                rows.add(i);
            }
        }
        return rows;
    }

    /** Waits for the home list to show the row of the match between the two teams. */
    public static View waitForRow(GestionActivity activity, String team1, String team2) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView_articles);
        final View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (team1.equals(text(child, R.id.tv_equipe_1)) && team2.equals(text(child, R.id.tv_equipe_2))) {
                    row[0] = child;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Waits for the match screen to show and returns its view. */
    public static View waitForMatchScreen(GestionActivity activity) {
        waitFor(() -> activity.findVideoListFragment() != null && activity.findVideoListFragment().isVisible());
        return activity.findVideoListFragment().getView();
    }

    /** Taps the Arsenal - Chelsea row and returns the match screen. */
    public static View openMatch(GestionActivity activity) {
        waitForRow(activity, "Arsenal", "Chelsea").performClick();
        return waitForMatchScreen(activity);
    }

    /** Opens the drawer with the menu button, its slide run to the end. */
    public static void openDrawer(GestionActivity activity) {
        activity.findViewById(R.id.iv_menu).performClick();
        settle(activity.drawer);
        assertTrue(activity.drawer.isDrawerOpen(Gravity.LEFT));
    }

    /** Robolectric runs no draw pass, so the drawer's slide is stepped here as each frame would. */
    public static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** The text of the view with this id under a view, null when it is no TextView. */
    public static String text(View view, int id) {
        View found = view.findViewById(id);
        return found instanceof TextView ? ((TextView) found).getText().toString() : null;
    }

    /** The visible texts under a view, joined with " | ". */
    public static String text(View view) {
        return String.join(" | ", texts(view));
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        visibleTexts(view, texts);
        return texts;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    private static void visibleTexts(View view, List<String> texts) {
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
