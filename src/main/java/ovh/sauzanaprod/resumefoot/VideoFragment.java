/*
 * Shows one video's web page in a web view under a title bar whose back button hands off to the
 * host activity and whose refresh button reloads the page. The video arrives as JSON under the
 * "OBJ_VIDEO" argument and is parsed with Gson. Its title fills the bar and its link is loaded.
 * Every request the page makes passes through an ad-block filter, and blocked URLs get the
 * filter's response instead of being fetched. The web view is paused and resumed with the
 * fragment, and goBack lets the host step back through page history first.
 */
package ovh.sauzanaprod.resumefoot;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.core.AdBlockFilter;
import com.obtalin.ravenesslibrary.core.FontManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ovh.sauzanaprod.objet.Video;
import ovh.sauzanaprod.resumefoot.views.ViewMenu;
import ovh.sauzanaprod.utils.DMWebVideoView;

public class VideoFragment extends Fragment {

	View rootView;
	private DMWebVideoView webView;
	private ProgressBar webProgressBar;
	ProgressBar loadingBar;
	ViewMenu menuView;
	FontManager typefaces;
	Video video;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The hierarchy is built once and reused. When the fragment's view is requested again, the
		// same web view comes back with its loaded page and history, and nothing is reloaded.
		if(rootView != null)
			return rootView;

		rootView = inflater.inflate(R.layout.fragment_view, container, false);

		loadingBar = (ProgressBar) rootView.findViewById(R.id.progressBar_load_amp);
		typefaces = new FontManager(getHostActivity().getAssets());
		loadingBar.setVisibility(View.GONE);
		// The arguments must carry "OBJ_VIDEO". Without it Gson returns null and setTitle below
		// throws on the null video.
		video = new Gson().fromJson(getArguments().getString("OBJ_VIDEO"),Video.class);

		menuView = new ViewMenu(getHostActivity(), typefaces, (LinearLayout) rootView.findViewById(R.id.menu_view));
		menuView.setListener(new ViewMenu.ViewMenuListener() {
			@Override
			public void onRefresh() {
				// webView is assigned later in this method. That is fine because this listener
				// only runs on a tap, after creation has finished.
				webView.reload();
			}

			@Override
			public void onBack() {
				getHostActivity().onBackPressed();
			}
		});
		menuView.setTitle(video.libelle);

			webProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_wv);
			webView = (DMWebVideoView)rootView.findViewById(R.id.webView);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSaveFormData(true);
			webView.getSettings().setAppCacheEnabled(true);
			webView.setAllowAutomaticNativeFullscreen(true);
			webView.getSettings().setSupportZoom(true);
			// Cache and database files go under the app's private files directory, in the "cache"
			// and "databases" subfolders.
			webView.getSettings().setAppCachePath(getHostActivity().getFilesDir().getAbsolutePath() + "/cache");
			webView.getSettings().setDatabaseEnabled(true);
			webView.getSettings().setDatabasePath(getHostActivity().getFilesDir().getAbsolutePath() + "/databases");
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
			final AdBlockFilter adBlockFilter = new AdBlockFilter();
			CookieManager cookieManager = CookieManager.getInstance();

			CookieSyncManager.createInstance(getHostActivity());
			cookieManager.setAcceptCookie(true);

			webView.setWebViewClient(new WebViewClient() {
				// Caches each URL's decision, so the filter runs once per distinct URL. Entries
				// are never removed while the web view lives. The web view calls the hook on
				// several threads at once, hence a concurrent map.
				private Map<String, Boolean> decisions = new ConcurrentHashMap<>();

				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, String url)
				{
					boolean block;
					if (!decisions.containsKey(url))
					{
						block = adBlockFilter.shouldBlock(url);
						decisions.put(url, block);
					}
					else
					{
						block = decisions.get(url).booleanValue();
					}
					// A blocked URL is answered with the filter's own response, so the web view
					// never fetches it. Any other URL gets the default handling and loads
					// normally.
					return block ? adBlockFilter.blockedResponse() : super.shouldInterceptRequest(view, url);
				}

				@TargetApi(Build.VERSION_CODES.M)
				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					// These handlers only log and leave the page as the web view shows it. They
					// log the web view's current URL, not the URL of the failed request.
					Log.e("DEBUG","WebView:onReceivedError:"+error.getDescription());
					Log.e("DEBUG","WebView:onReceivedError:url:"+webView.getUrl());
				}

				@TargetApi(Build.VERSION_CODES.M)
				@Override
				public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
					Log.e("DEBUG","WebView:onReceivedError:"+errorResponse.getReasonPhrase());
					Log.e("DEBUG","WebView:onReceivedError:url:"+webView.getUrl());
					super.onReceivedHttpError(view, request, errorResponse);
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// At 100 the bar becomes INVISIBLE rather than GONE, so it keeps its place in
					// the layout and reappears there when a new load starts.
					if (newProgress == 100) {
						webProgressBar.setVisibility(View.INVISIBLE);
					}
					else {
						webProgressBar.setVisibility(View.VISIBLE);
					}
					webProgressBar.setProgress(newProgress);
				}
			});
			// Loading starts only after both clients are set, so the first request already passes
			// through the filter.
			webView.loadUrl(video.getLien());

		return rootView;
	}

	/**
	 * Lets the host step back through the page history before leaving. It returns true when a page
	 * was popped and false when there is no earlier page.
	 */
	public boolean goBack() {
		if(webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Calls WebView.onResume through reflection. Any failure, such as a null webView, is
			// printed and the fragment still resumes.
			Class.forName("android.webkit.WebView")
					.getMethod("onResume", (Class[]) null)
					.invoke(webView, (Object[]) null);

		} catch(Exception e) { e.printStackTrace(); }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Shows the title bar in portrait and hides it in any other orientation.
		menuView.updateVisibility(newConfig);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Mirrors onResume: it asks the web view to pause through reflection, printing and
			// ignoring any failure.
			Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null)
					.invoke(webView, (Object[]) null);

		} catch(Exception e) { e.printStackTrace(); }
	}


	public GestionActivity getHostActivity() {
		// The cast is unchecked, so the fragment must be hosted by GestionActivity. Before attach
		// or after detach, getActivity() is null and so is this result.
		return (GestionActivity) getActivity();
	}



}
