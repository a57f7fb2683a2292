// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served by any
// registry): a support Fragment whose player is a text view showing the video id it was handed.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;

    /** Answers the listener once the fragment's view exists. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView screen = (TextView) view;
        if (listener != null) {
            listener.onInitializationSuccess(this, new YouTubePlayer() {
                @Override
                public void cueVideo(String videoId) {
                    screen.setText("YouTube video " + videoId);
                }
            }, false);
        }
    }
}
