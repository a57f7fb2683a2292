/*
 * Embeds the YouTube player for one video id and cues that video once the player has initialized.
 */
package ovh.sauzanaprod.resumefoot;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YoutubePlayerFragment extends YouTubePlayerSupportFragment {

    /**
     * Stores the id under "url" and starts initialization right away. The success listener reads
     * the id back from the arguments.
     */
    public static YoutubePlayerFragment newInstance(String idYoutube){
        YoutubePlayerFragment fragment = new YoutubePlayerFragment();
        Bundle args = new Bundle();
        args.putString("url", idYoutube);
        fragment.setArguments(args);
        fragment.initPlayer();
        return  fragment;
    }

    private void initPlayer(){
        initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player keeps its own state, so the video is cued only on a fresh
                // start. cueVideo loads the video without starting playback.
                if (!wasRestored){
                    player.cueVideo(getArguments().getString("url"));
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

            }
        });
    }
}
