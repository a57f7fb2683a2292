/*
 * Hosts the app's single screen: a drawer with a side menu and one container in which the summary
 * list, the video list and three kinds of video fragment replace each other. Startup loads the
 * stored preferences and shows the summary list for the stored menu. It then wires up billing,
 * analytics and the ad and config manager, whose callbacks reach back into the summary list
 * fragment by tag. Each show method serializes its data to JSON in the new fragment's arguments
 * and pushes a back-stack entry, counting it in fragmentDepth. Back navigation uses that count to
 * finish the activity.
 */
package ovh.sauzanaprod.resumefoot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.core.FlurryInitializer;
import com.obtalin.ravenesslibrary.core.FontManager;
import com.obtalin.ravenesslibrary.core.ParamStore;
import com.obtalin.ravenesslibrary.gestionapp.PubManager;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import ovh.sauzanaprod.adapter.MenuAdapter;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.objet.Resume;
import ovh.sauzanaprod.objet.TabOngletVideos;
import ovh.sauzanaprod.objet.Video;
import ovh.sauzanaprod.resumefoot.views.SideMenu;
import ovh.sauzanaprod.utils.AppDataStore;
import ovh.sauzanaprod.utils.AppDatabase;
import ovh.sauzanaprod.utils.BillingManager;
import ovh.sauzanaprod.utils.MainPageConfig;
import ovh.sauzanaprod.utils.SpriteSheet;

public class GestionActivity extends  android.support.v7.app.AppCompatActivity {

    public DrawerLayout drawer;
    /**
     * Shared with fragments; VideoListFragment draws competition flags from it.
     */
    public SpriteSheet spriteSheet = null;

    /**
     * Created in onCreate before the first fragment is shown, because ResumeListFragment and
     * VideoListFragment read it directly from the activity.
     */
    public AppDataStore preferences = null;
    FontManager fontLoader = null;
    public MainPageConfig appManager = null;
    public BillingManager inAppBilling = null;
    public SideMenu sideMenu =null;

    Bundle savedState = null;
    /**
     * Counts the entries pushed by the show methods minus the back presses that popped one.
     * onBackPressed finishes the activity when it reaches zero or below.
     */
    int fragmentDepth = 0;


    ProgressBar progressBar = null;

    boolean reloadRequested = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;

        setContentView(R.layout.activity_gestion);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_gestion);

        spriteSheet = new SpriteSheet(GestionActivity.this);
        fontLoader = new FontManager(getAssets());
        // Applies the regular font to every view already present in the inflated layout.
        FontManager.applyTypeface(getWindow().getDecorView(), fontLoader.getRegularFont());
        initDrawer();

        preferences = new AppDataStore(new AppDatabase(this).getDatabase());
        progressBar.setVisibility(View.GONE);

        // load must come before the reset check and before every later read of preferences below.
        preferences.load();
        // The reset happens before the menu is read, so a reset store is what supplies the first
        // menu.
        if (preferences.needsReset() || reloadRequested) {
            preferences.reset();
        }

        MenuLinearized menu = preferences.getLinearizedMenu();
        // Pushes the first fragment, so fragmentDepth becomes 1 and a single back press on this
        // screen finishes the activity.
        showMenuFragment(menu);

        initFlurry();

        // Side menu taps go through showMenuFragment, which updates a visible list in place rather
        // than stacking another fragment.
        sideMenu = new SideMenu(this, findViewById(R.id.include_menu_side), new MenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuLinearized menu) {
                showMenuFragment(menu);
            }
        });

        inAppBilling = new BillingManager(this, new BillingManager.BillingCallback() {
            @Override
            public void onAdsRequired() {
                android.util.Log.i("DEBUG", "myInApp.setOnEventListenerInApp.hasAdsRemoved");
                preferences.setAdsRemoved(true);
                appManager.onPause();
                if (findResumeListFragment() != null) {
                    findResumeListFragment().menuView.hide();
                    findResumeListFragment().adapter.setVisible(false);
                }
            }
        }, preferences.hasAdsRemoved());

        // Built after billing. Its listener mainly feeds native ads into the summary list, and
        // load below starts it.
        appManager = new MainPageConfig(this, preferences.getDeviceId(this), false, getString(R.string.link_api_gestion_app), preferences, fontLoader, new PubManager.PubListener() {
            @Override
            public void removeNative(ObjRecyclerView objectAdNative) {
                // Once ads are removed, incoming native ads are ignored. Otherwise the list
                // adapter gets the current param and the ad object, looked up under the same tag
                // as findResumeListFragment.
                if (!preferences.hasAdsRemoved()) {
                    ResumeListFragment f = (ResumeListFragment) getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_YOUTRE");
                    if (f != null) {
                        f.adapter.setParam(appManager.getParam());
                        f.adapter.setNative(objectAdNative);
                    }
                }
            }

            @Override
            public void addNative(ObjRecyclerView objectAdNative) {

            }

            @Override
            public void onConsent(boolean consent) {

            }

            @Override
            public void showRating() {
                showRatingDialog(GestionActivity.this, getFontLoader(), preferences);
            }

            @Override
            public void onParamUpdate(ParamGestionApp param) {

            }

            @Override
            public void onSplashEnd() {

            }
        }, preferences.hasAdsRemoved(), null);
        appManager.load();

    }

    /**
     * Static, so any Context can show it. Here it receives the activity's font loader and its
     * AppDataStore as the ParamStore.
     */
    public static void showRatingDialog(final Context context, FontManager fontLoader, final ParamStore preferences) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layer_rating);
        // A transparent window background lets the layout draw its own shape. A failure here is
        // only logged.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FontManager.applyTypeface(dialog.getWindow().getDecorView(), fontLoader.getRegularFont());
        ((TextView) dialog.findViewById(R.id.tv_titre)).setTypeface(fontLoader.getBoldFont());

        Button buttonRatingYes = (Button) dialog.findViewById(R.id.rating_button_yes);
        buttonRatingYes.setTypeface(fontLoader.getBoldFont());
        buttonRatingYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the intro as seen before opening the store page through the market:
                // scheme. If no app handles the intent, the exception becomes a toast, and the
                // dialog closes in both cases.
                try {
                    preferences.setIntroSeen();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (Exception ex) {
                    Toast.makeText(context, "Could not open play google, please install the play google.", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        Button buttonRatingNo = (Button) dialog.findViewById(R.id.rating_button_no);
        buttonRatingNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void openMenu() {
        // Opening the drawer also refreshes the ad and config manager by calling its onResume.
        drawer .openDrawer(Gravity.LEFT);
        refreshGestionApp();
    }

    public void refreshGestionApp() {
        appManager.onResume();
    }

    public ResumeListFragment findResumeListFragment(){
        return (ResumeListFragment) getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_YOUTRE");
    }

    public VideoListFragment findVideoListFragment(){
        return (VideoListFragment) getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIST_VIDEOS");
    }

    public VideoFragment findVideoViewerFragment(){
        return (VideoFragment) getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_VIEWER");
    }

    /**
     * If the summary list is already visible, the new menu is applied to its adapter and nothing
     * is pushed. Otherwise a new fragment, carrying the menu as JSON when the menu is non-null,
     * replaces the container and fragmentDepth goes up. The value returned is the fragment found
     * at the start, so it is null or a hidden fragment whenever a new one was created.
     */
    public ResumeListFragment showMenuFragment(MenuLinearized menu) {

        ResumeListFragment fragment = findResumeListFragment();
        if (fragment != null && fragment.isVisible()){
            fragment.adapter.applyMenu(menu);
        }
        else {
            ResumeListFragment newFragment = new ResumeListFragment();
            if (menu != null){
                Bundle args = new Bundle();
                args.putString("OBJ_MENU_LINEARIZED", new Gson().toJson(menu));
                newFragment.setArguments(args);
            }
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.include_fragment_main, newFragment, "TAG_FRAGMENT_YOUTRE");
            fm.addToBackStack(null);
            fm.commit();
            fragmentDepth++;
        }
        return fragment;
    }

    /**
     * Both objects travel as JSON under the keys that VideoListFragment reads back.
     */
    public VideoListFragment showVideoList(TabOngletVideos tabVideos, Resume resume) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("OBJ_TAB_ONGLETS_VIDEOS", new Gson().toJson(tabVideos));
        args.putString("OBJ_RESUME", new Gson().toJson(resume));
        fragment.setArguments(args);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.include_fragment_main, fragment, "TAG_FRAGMENT_LIST_VIDEOS");
        fm.addToBackStack(null);
        fm.commit();
        fragmentDepth++;
        return fragment;
    }

    /**
     * ExoVideoFragment reads the video back from "OBJ_VIDEO". Its tag differs from the viewer's,
     * so findVideoViewerFragment never returns it.
     */
    public void showExoVideo(Video video) {
        ExoVideoFragment fragment = new ExoVideoFragment();
        Bundle args = new Bundle();
        args.putString("OBJ_VIDEO", new Gson().toJson(video));
        fragment.setArguments(args);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.include_fragment_main, fragment, "TAG_FRAGMENT_VIDEO_EXO");
        fm.addToBackStack(null);
        fm.commit();
        fragmentDepth++;
    }

    /**
     * YoutubeVideoFragment then adds its own nested player fragment with a second back-stack
     * entry, which fragmentDepth does not count.
     */
    public void showYoutubeVideo(Video video) {
        YoutubeVideoFragment fragment = new YoutubeVideoFragment();
        Bundle args = new Bundle();
        args.putString("OBJ_VIDEO", new Gson().toJson(video));
        fragment.setArguments(args);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.include_fragment_main, fragment, "TAG_FRAGMENT_VIDEO_YOUTUBE");
        fm.addToBackStack(null);
        fm.commit();
        fragmentDepth++;
    }

    /**
     * VideoFragment is the only fragment whose back presses and lifecycle events this activity
     * forwards.
     */
    public void showVideoViewer(Video video) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("OBJ_VIDEO", new Gson().toJson(video));
        fragment.setArguments(args);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.include_fragment_main, fragment, "TAG_FRAGMENT_VIEWER");
        fm.addToBackStack(null);
        fm.commit();
        fragmentDepth++;
    }


    public void initFlurry() {
        FlurryInitializer.initFlurry(this, getString(R.string.flurry));
    }

    public void initDrawer() {

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        try {
            drawer.setScrimColor(Color.TRANSPARENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void shareApp() {
        // Shares a Play Store link, built from the package name, through a chooser.
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
    }

    public FontManager getFontLoader() {
        return fontLoader;
    }


    @Override
    public void onBackPressed() {

        ResumeListFragment fragment = findResumeListFragment();
        // While the visible summary list reports that it is loading, the back press is ignored.
        if (fragment != null && fragment.isVisible() && fragment.isLoading()){
            return;
        }

        YoutubePlayerFragment youtubePlayerFragment = (YoutubePlayerFragment) getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_VIDEO_YOUTRE");
        // The nested YouTube player has its own back-stack entry that fragmentDepth does not
        // count. When it is visible, super.onBackPressed pops one entry here, and the checks below
        // still run afterwards.
        if (youtubePlayerFragment != null && youtubePlayerFragment.isVisible()){
            super.onBackPressed();
        }

        // A viewer whose goBack returns true has handled the press itself, so it is consumed here.
        if (findVideoViewerFragment() != null && findVideoViewerFragment().goBack()){
            return;
        }

        // With the drawer open, back only closes it. If the side menu is locked, the press does
        // nothing.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            if (!sideMenu.isMenuLocked()) {
                drawer.closeDrawer(Gravity.LEFT);
            }
        } else {
            // Example: the list is shown at startup (depth 1) and then the video list is pushed
            // (depth 2). The first back press gives 1 and pops to the list. The second gives 0,
            // calls finish and then pops.
            fragmentDepth--;
            if (fragmentDepth <= 0) {
                finish();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume to VideoFragment, found by tag each time, so its playback
        // follows the activity lifecycle.
        if (findVideoViewerFragment() != null) {
            findVideoViewerFragment().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (findVideoViewerFragment() != null) {
            findVideoViewerFragment().onPause();
        }
    }

}
