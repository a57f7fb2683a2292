/*
 * Shows one match summary with its video links grouped into tabs. The Resume and TabOngletVideos
 * objects arrive as JSON arguments. The header shows the date, country, competition, team names,
 * flags and either the score or " VS ". VideoTabs reports each tab choice to showTab, which
 * rebuilds the VideoCell rows for that tab, starting with tab 0.
 */
package ovh.sauzanaprod.resumefoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.core.FontManager;
import com.squareup.picasso.Picasso;

import ovh.sauzanaprod.objet.Resume;
import ovh.sauzanaprod.objet.TabOngletVideos;
import ovh.sauzanaprod.objet.Video;
import ovh.sauzanaprod.resumefoot.views.VideoCell;
import ovh.sauzanaprod.resumefoot.views.VideoTabs;

public class VideoListFragment  extends Fragment {

    View rootView = null;

    //UI
    TextView resultText = null;
    ImageView team1Flag = null,team2Flag = null, flagImage = null, backButton = null;
    TextView competitionText = null, countryText = null, dateText = null, team1Name = null, team2Name = null;
    LinearLayout videosContainer = null;
    VideoTabs tabMenu  = null;

    /**
     * Parsed once from the arguments. ongletVideos holds the tabs, each with a libelle and a list
     * of videos.
     */
    TabOngletVideos tabs = null;
    Resume resume = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built once, so returning from a video via the back stack reuses the filled header and
        // cells.
        if (rootView  == null){
            rootView = inflater.inflate(R.layout.fragment_list_video, container, false);

            //UI
            resultText = (TextView) rootView.findViewById(R.id.tv_resultat);
            team1Flag = (ImageView) rootView.findViewById(R.id.iv_drapeau_pays_1);
            team2Flag = (ImageView) rootView.findViewById(R.id.iv_drapeau_pays_2);
            dateText = (TextView) rootView.findViewById(R.id.tv_date);
            competitionText = (TextView) rootView.findViewById(R.id.tv_competition);
            countryText = (TextView) rootView.findViewById(R.id.tv_pays);
            flagImage = (ImageView) rootView.findViewById(R.id.iv_drapeau);
            videosContainer = (LinearLayout) rootView.findViewById(R.id.ll_videos);
            backButton = (ImageView) rootView.findViewById(R.id.iv_back);
            team1Name = (TextView) rootView.findViewById(R.id.tv_equipe_1);
            team2Name = (TextView) rootView.findViewById(R.id.tv_equipe_2);

            //menu
            Gson gson = new Gson();
            tabs = gson.fromJson(getArguments().getString("OBJ_TAB_ONGLETS_VIDEOS"), TabOngletVideos.class);
            resume = gson.fromJson(getArguments().getString("OBJ_RESUME"), Resume.class);

            // UIConfig

            FontManager.applyTypeface(rootView, getGestionActivity().fontLoader.getRegularFont());

            tabMenu = new VideoTabs(getGestionActivity(), (LinearLayout) rootView.findViewById(R.id.ll_onglets), tabs, new VideoTabs.TabSelectionListener() {
                @Override
                public void onTabSelected(int tabId) {
                    showTab(tabId);
                }
            });

            dateText.setText(resume.getDateForAff(getGestionActivity()));
            // Html.fromHtml renders any markup or entities contained in these strings.
            countryText.setText(Html.fromHtml(resume.getPaysForDisplay()));
            competitionText.setText(Html.fromHtml(resume.getCompetitionForDisplay()));
            team1Name.setText(Html.fromHtml(resume.equipe1));
            team2Name.setText(Html.fromHtml(resume.equipe2));
            updateResultText();
            // The competition flag comes from the shared sprite sheet keyed by resume.drapeau.
            // Team flags are loaded by URL below.
            flagImage.setImageBitmap(getGestionActivity().spriteSheet.getSprite(resume.drapeau));
            // An empty link means there is no team image, so the bundled logo is shown. Otherwise
            // Picasso loads the image asynchronously into the view.
            if (resume.lienDrapeauEquipe1.equals("")){
                team1Flag.setImageResource(R.mipmap.logo_team);
            }
            else {
                Picasso.get().load(resume.lienDrapeauEquipe1).into(team1Flag);
            }

            if (resume.lienDrapeauEquipe2.equals("")){
                team2Flag.setImageResource(R.mipmap.logo_team);
            }
            else {
                Picasso.get().load(resume.lienDrapeauEquipe2).into(team2Flag);
            }

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going through the activity keeps fragmentDepth in step with the back stack.
                    getGestionActivity().onBackPressed();
                }
            });

            // Tab 0 is shown first. When there are no tabs, showTab adds nothing.
            showTab(0);

        }
        return rootView;
    }

    public void updateResultText() {
        // Reads the preference on every call, so calling this again after the setting changes
        // switches between a score such as "2 : 1" and " VS ".
        if (getGestionActivity().preferences.isScoreShown()) {
            resultText.setText(resume.getResultEquipe1() + " : " + resume.getResultEquipe2());
        }
        else {
            resultText.setText(" VS ");
        }
    }

    /**
     * tabId indexes ongletVideos and must be within range whenever at least one tab exists.
     */
    private void showTab(int tabId) {
        for (int i = videosContainer.getChildCount(); i > videosContainer.getChildCount(); i--) {
            if (videosContainer.getChildAt(i).getParent() != null) {
                ((ViewGroup) videosContainer.getChildAt(i).getParent()).removeView(videosContainer.getChildAt(i));
            }
        }
        // Clears the previous tab's cells before the new tab's cells are added.
        videosContainer.removeAllViews();

        if (tabs.ongletVideos.size() > 0) {
            // Cells are numbered from 1, so a tab with three videos gives cells 1, 2 and 3, each
            // also receiving the tab's label.
            int count = 1;
            for (Video v : tabs.ongletVideos.get(tabId).videos) {
                VideoCell cell = new VideoCell(getGestionActivity(), getGestionActivity().fontLoader, v, count, tabs.ongletVideos.get(tabId).libelle);
                videosContainer.addView(cell.getView());
                count++;
            }
        }

    }

    public GestionActivity getGestionActivity(){
        return (GestionActivity) getActivity();
    }
}
