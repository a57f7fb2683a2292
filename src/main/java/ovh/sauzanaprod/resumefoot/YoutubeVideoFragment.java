/*
 * Shows a YouTube video. It parses the "OBJ_VIDEO" argument, places a YoutubePlayerFragment for
 * the video's YouTube id into this layout's container, and adds a PlayerMenu titled with the video
 * label whose visibility follows configuration changes.
 */
package ovh.sauzanaprod.resumefoot;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import ovh.sauzanaprod.objet.Video;
import ovh.sauzanaprod.resumefoot.views.PlayerMenu;

public class YoutubeVideoFragment extends Fragment {

    View rootView = null;
    Video video = null;
    //Menu player
    PlayerMenu menuView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built once, so the nested player is added only the first time the view is created.
        if (rootView  == null){
            rootView = inflater.inflate(R.layout.fragment_video_youtube, container, false);

            //video
            Gson gson = new Gson();
            video = gson.fromJson(getArguments().getString("OBJ_VIDEO"), Video.class);

            // Uses the activity's fragment manager rather than a child manager. The player's entry
            // therefore sits on the activity's back stack, under the tag that
            // GestionActivity.onBackPressed checks.
            FragmentTransaction fm = getGestionActivity().getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.include_fragment_youtre, YoutubePlayerFragment.newInstance(video.getIdYoutube()), "TAG_FRAGMENT_VIDEO_YOUTRE");
            fm.addToBackStack(null);
            fm.commit();


            menuView = new PlayerMenu(getGestionActivity(), (LinearLayout) rootView.findViewById(R.id.menu_player), video.libelle);

        }
        return rootView;
    }

    public GestionActivity getGestionActivity(){
        return (GestionActivity) getActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on menuView, which is created in onCreateView.
        menuView.updateVisibility(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
