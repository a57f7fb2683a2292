/*
 * Plays one video with ExoPlayer inside a fragment. The video arrives as JSON in the "OBJ_VIDEO"
 * argument. Its direct link becomes a media source whose kind is chosen from the URI, and the
 * player is prepared to start as soon as enough is buffered. A failed load shows a short toast. A
 * PlayerMenu titled with the video label sits over the player and follows configuration changes,
 * and the player is released when the fragment pauses.
 */
package ovh.sauzanaprod.resumefoot;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import java.io.IOException;

import ovh.sauzanaprod.objet.Video;
import ovh.sauzanaprod.resumefoot.views.PlayerMenu;

public class ExoVideoFragment extends Fragment {

    View rootView = null;

    //UI
    PlayerView playerView = null;
    SimpleExoPlayer player = null;
    PlayerMenu menuView = null;

    /**
     * Deserialized once from the arguments. Its lienVideoDirect feeds the media source and its
     * libelle titles the menu.
     */
    Video video = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and player are built only on the first call. When the fragment comes back from
        // the back stack, the same view is returned instead of building a second player.
        if (rootView  == null){
            rootView = inflater.inflate(R.layout.fragment_video_exo, container, false);

            //video
            Gson gson = new Gson();
            video = gson.fromJson(getArguments().getString("OBJ_VIDEO"), Video.class);


            playerView = (PlayerView) rootView.findViewById(R.id.player_view);
            DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getGestionActivity());
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            // Renderers, track selection and buffering all use ExoPlayer's default settings.
            player =
                    ExoPlayerFactory.newSimpleInstance(getGestionActivity(), renderersFactory, trackSelector, loadControlBuilder.createDefaultLoadControl());
            playerView.setPlayer(player);

            // The package name is used as the user agent for HTTP requests made by the data
            // sources.
            DefaultDataSourceFactory ds = new DefaultDataSourceFactory(getGestionActivity(), getGestionActivity().getPackageName());
            MediaSource videoSource = buildMediaSource(Uri.parse(video.lienVideoDirect).buildUpon().build(), ds);
            // A Handler created here belongs to the main thread, so error callbacks are delivered
            // there and can show a Toast directly.
            videoSource.addEventListener(new Handler(), new DefaultMediaSourceEventListener(){

                @Override
                public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                    Log.i("DEBUG", "ExtractorMediaSource onLoadError=" + error.getLocalizedMessage());
                    // This toast is the only user-facing sign of a failed load. The super call
                    // still runs afterwards.
                    Toast.makeText(getGestionActivity(), getString(R.string.video_plus_dispo), Toast.LENGTH_SHORT).show();
                    super.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);
                }
            });
            player.prepare(videoSource);
            // Playback starts by itself once the player is ready, with no user tap needed.
            player.setPlayWhenReady(true);


            menuView = new PlayerMenu(getGestionActivity(), (LinearLayout) rootView.findViewById(R.id.menu_player), video.libelle);

        }
        return rootView;
    }

    /**
     * Picks the source class from Util.inferContentType, which looks at the URI's extension. For
     * example, ".../match.m3u8" gives TYPE_HLS and an HLS source, ".mpd" gives DASH, and ".ism"
     * gives Smooth Streaming. A plain ".mp4" falls to TYPE_OTHER and gets a progressive
     * ExtractorMediaSource.
     */
    private MediaSource buildMediaSource(Uri uri, DataSource.Factory mediaDataSourceFactory) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default:
                // Any type outside the four handled constants throws, which makes onCreateView
                // fail.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    public GestionActivity getGestionActivity(){
        // The cast assumes the host is GestionActivity. getActivity returns null once the fragment
        // is detached.
        return (GestionActivity) getActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // menuView is built in onCreateView, so this relies on the view having been created first.
        menuView.updateVisibility(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the player's decoders and network resources. A released ExoPlayer cannot be
        // prepared or played again.
        player.release();
    }
}
