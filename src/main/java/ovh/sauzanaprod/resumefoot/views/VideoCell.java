/*
 * Builds one list row for a video: its title, its host name and an optional Picasso-loaded preview
 * image. Clicking the row hands the video to one of the host activity's viewers. When the video
 * has no title, one is built from the type and episode number and stored back in the video.
 */
package ovh.sauzanaprod.resumefoot.views;

import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obtalin.ravenesslibrary.core.FontManager;
import com.squareup.picasso.Picasso;

import ovh.sauzanaprod.objet.Video;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;

/**
 * One list row for a video. A click opens YouTube sources with showYoutubeVideo, native videos
 * with showExoVideo, Chrome-tab hosts in a Custom Tab, and anything else with showVideoViewer.
 */
public class VideoCell
{
    View view;
    TextView titleView;
    TextView hostView;
    RoundedImageView previewImage;


    GestionActivity activity;
    public VideoCell(GestionActivity activity, FontManager font, final Video video, int episode, final String type) {
        this.activity = activity;
        view = View.inflate(activity, R.layout.cell_video, null);
        font.applyRegularFont(view);

        titleView = (TextView) view.findViewById(R.id.tv_libelle);
        previewImage = (RoundedImageView) view.findViewById(R.id.iv_apercu);
        hostView = (TextView) view.findViewById(R.id.tv_source);
        hostView.setText(video.getHost());
        // An empty lienImageApercu skips loading and leaves the layout's own image. Otherwise the
        // placeholder shows until Picasso finishes; a null value would throw here.
        if (!video.lienImageApercu.equals("")) {
            Picasso.get().load(video.lienImageApercu).placeholder(R.mipmap.no_preview_small).into(previewImage);
        }
        // Example: type "Match" and episode 2 give "Match 2". The fallback is written into the
        // video object itself, so later uses of the same object see it too.
        if (video.libelle.isEmpty())
            video.libelle = type + " " + episode;
        titleView.setText(video.libelle);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // YouTube is checked first, so a YouTube source never reaches the native or Custom
                // Tab branches.
                if(video.getSource() == Video.SOURCE.YOUTUBE) {
                    activity.showYoutubeVideo(video);
                }
                else {
                    if(video.isNativeVideo()) {
                        activity.showExoVideo(video);
                    }
                    else if(video.isChromeTab()) {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        // The Custom Tab's toolbar uses the app's colorMenu colour.
                        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorMenu));
                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.launchUrl(activity, Uri.parse(video.getLien()));
                    }
                    else {
                        activity.showVideoViewer(video);
                    }

                }
            }
        });

    }


    public View getView() {
        return view;
    }
}
