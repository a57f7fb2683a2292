/*
 * Shows a paged list of match summaries (Resume) mixed with native ad rows handled by the
 * NativeAdAdapter superclass. ResumeLoader fetches pages: page holds the next page number to
 * request, loading allows one request at a time, and endReached stops further requests after an
 * empty page. The first request waits for club data, cached or fetched by ClubLoader, which bind
 * uses to find team logo URLs. Binding the last row requests the next page; onRefresh and
 * applyMenu restart at page 1, and the first page's answer replaces the rows. Tapping a summary
 * fires OnRefreshListener, shows a blocking dialog, loads the videos through VideoLoader and opens
 * them with activity.showVideoList.
 */
package ovh.sauzanaprod.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adincube.sdk.AdChoicesView;
import com.adincube.sdk.NativeAdIconView;
import com.adincube.sdk.NativeAdMediaView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtalin.ravenesslibrary.core.ApiClient;
import com.obtalin.ravenesslibrary.core.FontManager;
import com.obtalin.ravenesslibrary.gestionapp.AdInCubeViewHolder;
import com.obtalin.ravenesslibrary.gestionapp.AdViewHolder;
import com.obtalin.ravenesslibrary.gestionapp.NativeAdAdapter;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.objet.Resume;
import ovh.sauzanaprod.objet.TabClubJson;
import ovh.sauzanaprod.objet.TabOngletVideos;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;
import ovh.sauzanaprod.task.ClubLoader;
import ovh.sauzanaprod.task.ResumeLoader;
import ovh.sauzanaprod.task.VideoLoader;

public class ResumeAdapter extends NativeAdAdapter {

    /**
     * Called on each summary tap; null until setRefreshListener.
     */
    OnRefreshListener refreshListener = null;
    FontManager fontLoader;
    /**
     * Read from preferences once here; bind reads it on every call, so changing it and notifying
     * redraws rows with or without scores.
     */
    public boolean showScores;
    /**
     * Next page number to request; load(page++) sends the current value then advances, so after
     * the first-page request page is 2, which is how the callback spots the first page's answer.
     */
    private int page = 1;
    /**
     * Set when a page comes back empty and cleared only by onRefresh; while set, scrolling
     * requests nothing.
     */
    private boolean endReached = false;
    private boolean loading = false;
    private String language = "";
    private GestionActivity activity;
    SwipeRefreshLayout refreshLayout;
    /**
     * Cached club table from preferences, null or empty when none was saved; ClubLoader later
     * replaces it.
     */
    TabClubJson clubData;
    public ResumeLoader resumeLoader;
    ClubLoader clubLoader;


    public ResumeAdapter(RecyclerView recyclerView, final GestionActivity activity, SwipeRefreshLayout refreshLayout, FontManager fontLoader, ParamGestionApp paramGestionApp, final TextView tvEmpty, MenuLinearized menu) {
        super(paramGestionApp, activity.preferences.getCounter(), recyclerView);

        // Keeps the first two characters of the lower-cased locale, e.g. "fr_FR" becomes "fr_fr"
        // then "fr"; a two-letter value such as "en" is kept as is.
        language = Locale.getDefault().toString().toLowerCase();
        if (language.length() > 2) {
            language = language.substring(0, 2);
        }

        this.fontLoader = fontLoader;
        showScores = activity.preferences.isScoreShown();

        this.activity = activity;

        this.refreshLayout = refreshLayout;

        // The inherited row list holds both summaries and ad rows.
        items = new ArrayList<>(0);


        clubData = activity.preferences.getClubTab();

        resumeLoader = new ResumeLoader(activity);
        resumeLoader.setListener(new ResumeLoader.ResumeListener() {
            @Override
            public void onResumesLoaded(List<Resume> resumes) {


                try {
                    // Cleared first so the next scroll or refresh can request again.
                    loading = false;

                    // page is 2 only when page 1 was the last request, so this is a first-page
                    // answer; old rows stay visible until it arrives and are cleared here.
                    if (page == 2) {
                        items.clear();
                    }

                    addResumes(resumes);
                    refreshLayout.setRefreshing(false);

                    // Marks the end for any empty page, as addResumes also does.
                    if (resumes.size() == 0) {
                        endReached = true;
                    }

                    // The empty label and the ad refresh follow only the first page, so later
                    // pages append without redoing them.
                    if (page == 2) {
                        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        refreshAds();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Clears the guard so a scroll or refresh can request again, and steps page back
                // so that the failed page is the one asked for.
                loading = false;
                page--;
                refreshLayout.setRefreshing(false);
            }
        });
        // The menu is set before any load, so every request, starting with the first, uses it.
        resumeLoader.selectMenu(menu);

        // The first page waits for club data, which bind uses to find team logos. With cached
        // clubs it starts here; otherwise the ClubLoader callbacks start it, unless a reload did.
        if (clubData != null && clubData.data.size() > 0) {
            resumeLoader.load(page++);
        }

        // Clubs are always fetched, even with a cache, so the saved table is renewed.
        clubLoader = new ClubLoader(activity);
        clubLoader.setListener(new ClubLoader.ClubListener() {
            @Override
            public void onClubsLoaded(TabClubJson tabClubJson) {

                // Checked before clubData is replaced, so page 1 is requested here only if the
                // constructor did not already request it, nor a reload (page is then past 1).
                if ((clubData == null || clubData.data.size() == 0) && page == 1) {
                    resumeLoader.load(page++);
                }

                clubData = tabClubJson;
                activity.preferences.saveClubTab(clubData);
            }

            @Override
            public void onError(String error) {
                // A failed club fetch still lets the first page be requested, unless the
                // constructor or a reload already did.
                if ((clubData == null || clubData.data.size() == 0) && page == 1) {
                    resumeLoader.load(page++);
                }
            }
        });
        clubLoader.load();

        // The spinner stays on until the first page's answer or its error stops it.
        refreshLayout.setRefreshing(true);

    }


    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * An empty page marks the end; otherwise the summaries are appended after the rows already
     * shown.
     */
    private void addResumes(List<Resume> resumes) {

        if (resumes.isEmpty()) {
            endReached = true;
        } else {
            items.addAll(resumes);
        }
        notifyDataSetChanged();
    }

    /**
     * Switches the selection and reloads from page 1, also while a page is still loading: that
     * page is of the old menu, and the loader drops its answer.
     */
    public void applyMenu(MenuLinearized menu) {
        resumeLoader.selectMenu(menu);
        loading = false;
        onRefresh();
    }

    /**
     * Ignored while a request is pending, unless applyMenu cleared the flag; page 1 is requested
     * and page becomes 2, and rows are cleared only when the answer arrives.
     */
    @Override
    public void onRefresh() {
        if (!loading) {
            refreshLayout.setRefreshing(true);
            page = 1;
            endReached = false;
            loading = true;
            resumeLoader.load(page++);

            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every non-ad row reports 0; ad rows keep the superclass type, and onCreateViewHolder relies
     * on 0 meaning a summary.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if(items.get(position).isAd()){
            return type;
        } else{
            return 0;
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The superclass holder is made for every type but kept only for ad rows; for type 0 it is
        // replaced below.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (viewType != 0) {
            return holder;
        }


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_resume, parent, false);
        holder = new ResumeViewHolder(view,fontLoader);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The superclass binds first; the code below handles paging and summary rows.
        super.onBindViewHolder(holder, position);

        try {
            // Binding the last row asks for more: with 20 rows and page 3, binding position 19
            // requests page 3 and sets page to 4; ad rows count in this position.
            if (position == getItemCount() - 1 && !loading && !endReached) {
                loading = true;
                resumeLoader.load(page++);
            }
            ObjRecyclerView item = items.get(position);
            // Only summary rows are cast to Resume and bound here.
            if (holder.getItemViewType() == 0) {
                ((ResumeViewHolder) holder).bind((Resume) item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ad rows use this holder on the cell_ads layout that createCellView inflates.
     */
    @Override
    public AdViewHolder createViewHolder(View baseView, int adPlacement) {
        return new ResumeAdViewHolder(baseView, adPlacement);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ads, parent, false);
    }

    /**
     * Summary row: competition flag, date, country, competition, both teams with logos, and score
     * or " VS ".
     */
    public class ResumeViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        ImageView flagImage;
        TextView dateText;
        TextView countryText;
        TextView competitionText;
        TextView team1Text;
        TextView team2Text;
        ImageView team1Flag;
        ImageView team2Flag;
        TextView scoreText;

        public ResumeViewHolder(View view, FontManager fontLoader) {
            super(view);
            itemView = view;

            flagImage = (ImageView) view.findViewById(R.id.iv_drapeau);
            team1Flag = (ImageView) view.findViewById(R.id.iv_drapeau_pays_1);
            team2Flag = (ImageView) view.findViewById(R.id.iv_drapeau_pays_2);
            dateText = (TextView) view.findViewById(R.id.tv_date);
            competitionText = (TextView) view.findViewById(R.id.tv_competition);
            countryText = (TextView) view.findViewById(R.id.tv_pays);
            team1Text = (TextView) view.findViewById(R.id.tv_equipe_1);
            team2Text = (TextView) view.findViewById(R.id.tv_equipe_2);
            scoreText = (TextView) view.findViewById(R.id.tv_score);

            // The regular font is applied once when the row is created, not at each bind.
            FontManager.applyTypeface(view, fontLoader.getRegularFont());
        }

        public void bind(final Resume resume) {


            dateText.setText(resume.getDateForAff(activity));
            countryText.setText(Html.fromHtml(resume.getPaysForDisplay()));
            competitionText.setText(Html.fromHtml(resume.getCompetitionForDisplay()));
            if (showScores) {
                scoreText.setText(resume.getResultEquipe1() + " : " + resume.getResultEquipe2());
            } else {
                scoreText.setText(" VS ");
            }

            team1Text.setText(Html.fromHtml(resume.equipe1));
            team2Text.setText(Html.fromHtml(resume.equipe2));

            flagImage.setImageBitmap(activity.spriteSheet.getSprite(resume.drapeau));

            //On tente d'aller chercher une url d'image si tab_club le permet
            if (resume.lienDrapeauEquipe1 == null) {
                // The found URL is stored on the Resume, so the lookup is done once per summary
                // and reused when the row is bound again.
                resume.lienDrapeauEquipe1 = clubData.getUrlLogoTeam(resume.equipe1,resume.getPaysForDisplay(),resume.getCompetitionForDisplay());
            }
            if (resume.lienDrapeauEquipe2 == null) {
                resume.lienDrapeauEquipe2 = clubData.getUrlLogoTeam(resume.equipe2,resume.getPaysForDisplay(),resume.getCompetitionForDisplay());
            }

            //On applique l'image de logo ou celle par défaut
            if (resume.lienDrapeauEquipe1.equals("")) {
                team1Flag.setImageResource(R.mipmap.logo_team);
            } else {
                // Picasso loads the logo into the view without blocking the bind.
                Picasso.get().load(resume.lienDrapeauEquipe1).into(team1Flag);
            }
            if (resume.lienDrapeauEquipe2.equals("")) {
                team2Flag.setImageResource(R.mipmap.logo_team);
            } else {
                Picasso.get().load(resume.lienDrapeauEquipe2).into(team2Flag);
            }

            // A tap refreshes the menu first, so setRefreshListener must have been called.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //On trigger un refresh du menu
                    refreshListener.onRefresh();

                    //On ouvre une fenêtre de chargement
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setTitle("Please wait");
                    dialog.setMessage("Loading ...");
                    dialog.setIndeterminate(true);
                    // The dialog cannot be cancelled; only the two VideoLoader callbacks dismiss
                    // it.
                    dialog.setCancelable(false);
                    dialog.show();

                    //On va charger la video liée au résumé
                    VideoLoader videoLoader = new VideoLoader(activity);
                    videoLoader.setListener(new VideoLoader.VideoListener() {
                        @Override
                        public void onVideosLoaded(TabOngletVideos data) {

                            //Ouverture du replay
                            activity.showVideoList(data, resume);
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(String error) {
                            dialog.dismiss();
                            try {
                                Toast.makeText(activity, R.string.une_erreur_est_survenue, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The summary's lien value is what VideoLoader fetches.
                    videoLoader.load(resume.lien);
                }
            });

        }
    }


    /**
     * Ad row built on the cell_ads layout; it hands its views and an ApiClient, made from the
     * device id and the API link resource, to AdViewHolder and binds the ad at once, showing any
     * failure's message in a toast.
     */
    public class ResumeAdViewHolder extends AdViewHolder {

        public ResumeAdViewHolder(View itemView, int adPlacement) {
            super(activity, itemView, new ApiClient(activity, activity.preferences.getDeviceId(activity), activity.getString(R.string.link_api_gestion_app)),
                    (ImageView) itemView.findViewById(R.id.native_icon_image),
                    (ImageView) itemView.findViewById(R.id.native_cover_image),
                    (TextView) itemView.findViewById(R.id.tv_titre),
                    (TextView) itemView.findViewById(R.id.tv_description),
                    (TextView) itemView.findViewById(R.id.tv_sponsored),
                    itemView.findViewById(R.id.native_ad_call_to_action),
                    (RelativeLayout) itemView.findViewById(R.id.rl_view),
                    (LinearLayout) itemView.findViewById(R.id.ll_ad_choices_container),
                    R.id.native_media_fb,
                    (NativeContentAdView) itemView.findViewById(R.id.ncva),
                    (MediaView) itemView.findViewById(R.id.native_media_admob),
                    (NativeAdLayout) itemView.findViewById(R.id.native_ad_container_fb),
                    (AdIconView) itemView.findViewById(R.id.native_icon_image_fb),
                    (RelativeLayout) itemView.findViewById(R.id.rl_image),
                    (LinearLayout) itemView.findViewById(R.id.ll_vide)
            );

            try {
                bindAdItem(adPlacement, activity.getFontLoader());
            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public AdInCubeViewHolder createAdInCubeHolder(Context context) {
            LayoutInflater aic_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = aic_inflater.inflate(R.layout.cell_ads_aic, null);

            AdInCubeViewHolder aicHolder = new AdInCubeViewHolder(activity, view, new ApiClient(activity, activity.preferences.getDeviceId(activity), activity.getString(R.string.link_api_gestion_app)),
                    (TextView) view.findViewById(R.id.tv_titre),
                    (TextView) view.findViewById(R.id.tv_description),
                    (TextView) view.findViewById(R.id.tv_sponsored),
                    (AdChoicesView) view.findViewById(R.id.ad_choices_container_aic),
                    (NativeAdMediaView) view.findViewById(R.id.native_cover_media),
                    view.findViewById(R.id.native_ad_call_to_action),
                    (RelativeLayout) view.findViewById(R.id.rl_view),
                    (NativeAdIconView) view.findViewById(R.id.native_icon_image_aic)
            );

            try {
                aicHolder.bindAdItem(130, activity.getFontLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return aicHolder;
        }

        @Override
        public int getUpdateIconRes() {
            return R.mipmap.ic_launcher;
        }
    }


    /**
     * Called when a summary is tapped, before its videos load.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
