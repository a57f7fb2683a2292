/*
 * Scrapes a match page into tabs of videos and fills in each video's details from its host page.
 * loadVideos finds the first tab anchor, then walks the page's div id blocks, reading each card's
 * title and embedded src into a Video and sorting it into the Highlights, Goals or Full Match tab
 * by the block's id. Each Video goes through fillVideoDetails, which branches on getSource() to
 * fetch the host page and pull a preview image, a direct video link or a title. Both methods use
 * one HttpClient, and the settings fillVideoDetails writes to it stay for later requests.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;
import android.text.Html;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.obtalin.ravenesslibrary.core.DebugLog;
import com.obtalin.ravenesslibrary.core.HttpClient;
import com.obtalin.ravenesslibrary.core.StringExtractor;
import ovh.sauzanaprod.objet.OngletVideos;
import ovh.sauzanaprod.objet.TabOngletVideos;
import ovh.sauzanaprod.objet.Video;

public class VideoLoader {
    HttpClient httpClient;
    /**
     * Gates only printDebug at the end of loadVideos; the YouTube branch logs its page regardless.
     */
    boolean debug = true;

    public VideoLoader(Context context) {
        httpClient = new HttpClient(context, System.getProperty("http.agent"));
    }

    /**
     * Builds at most three tabs. Highlights appears only if its anchor exists. Goals and Full
     * Match appear only if they received videos. A failed fetch throws, so the caller reports it;
     * a page with none of the three anchors returns no tabs.
     */
    public TabOngletVideos loadVideos(String url) throws Exception {
        TabOngletVideos tabOngletVideos = new TabOngletVideos();
        StringExtractor extractor = new StringExtractor();
        extractor.throwOnError = true;

        String htmlPageBase = null;
        OngletVideos ongletVideoHighlights = null;
        OngletVideos ongletVideoGoals;
        OngletVideos ongletVideoFullMatch;

        try {
            httpClient.cookie = "timezone=GMT;";
            htmlPageBase = httpClient.get(url);

            try {
                // Only the Highlights anchor creates its own tab here. If it is missing the search
                // falls back to #goals, then #full_match; if none is found the exception reaches
                // the outer catch and no tab is returned. Either way the position ends past the
                // anchor found, where the block search starts.
                extractor.extract(htmlPageBase, "#highlights", "", extractor.posStart);
                ongletVideoHighlights = new OngletVideos();
                ongletVideoHighlights.libelle = "Highlights";
            } catch (Exception e) {
                try {
                    extractor.extract(htmlPageBase, "#goals", "", extractor.posStart);
                } catch (Exception e2) {
                    extractor.extract(htmlPageBase, "#full_match", "", extractor.posStart);
                }
            }

            ongletVideoGoals = new OngletVideos();
            ongletVideoGoals.libelle = "Goals";

            ongletVideoFullMatch = new OngletVideos();
            ongletVideoFullMatch.libelle = "Full Match";

            // Counts the div id blocks read; the loop stops after three, or right after a stats
            // block, which sets it to 9999.
            int nbBouclesGoals = 0;
            boolean suite;
            boucleBalises:
            while (true) {
                if (nbBouclesGoals >= 3) break;

                // The first card of a block has its title after a card-text div; later cards take
                // the text after the previous card's closing </div>.
                suite = true;
                String balise;
                try {
                    // No further div id means the page is done, and what was collected is kept.
                    balise = extractor.extract(htmlPageBase, "<div id=\"", "\"", extractor.posStart);
                } catch (Exception e) {
                    break;
                }
                while (true) {
                    try {
                        Video ongletVideo = new Video();

                        if (suite) {
                            ongletVideo.libelle = Html.fromHtml(extractor.extractBetween(htmlPageBase, "<div class=\"card-text\">", "<div ", extractor.posStart, "Filter by:")).toString().trim();
                        } else {
                            ongletVideo.libelle = Html.fromHtml(extractor.extractBetween(htmlPageBase, "</div>", "<div class=", extractor.posStart, "</div></div>")).toString().trim();
                        }

                        ongletVideo.setLien(extractor.extractBetween(htmlPageBase, "src=\"", "\"", extractor.posStart, "Filter by:"));

                        fillVideoDetails(ongletVideo);

                        // Routing by block id: goals goes to Goals, highlights to Highlights when
                        // that tab exists, and any other id, or highlights without its anchor, to
                        // Full Match. For example a block with id highlights on a page that lacked
                        // #highlights fills the Full Match tab.
                        if (!balise.equals("stats")) {
                            if (!balise.equals("highlights") || ongletVideoHighlights == null) {
                                if (!balise.equals("goals")) {
                                    ongletVideoFullMatch.videos.add(ongletVideo);
                                } else {
                                    ongletVideoGoals.videos.add(ongletVideo);
                                }
                                suite = false;
                            } else {
                                ongletVideoHighlights.videos.add(ongletVideo);
                                suite = false;
                            }
                            // Reads the next card of the same block.
                            continue;
                        } else {
                            // A stats block adds nothing; after the increment below the count
                            // passes three and the outer loop stops.
                            nbBouclesGoals = 9999;
                        }
                    } catch (Exception e) {
                    }
                    // fin de l'onglet : on passe à la balise suivante
                    try {
                        // A failed card or a stats block ends up here: this skips to the end of
                        // the block, and if no "</div></div>" remains before "Filter by:" no block
                        // is left to read.
                        extractor.extractBetween(htmlPageBase, "</div></div>", "", extractor.posStart, "Filter by:");
                    } catch (Exception ignored) {
                        break boucleBalises;
                    }
                    break;
                }
                nbBouclesGoals++;
            }

        } catch (Exception e) {
            // Tabs are added only after this block, so a failure after the fetch returns no tab
            // even when videos were already read.
            if (htmlPageBase == null) throw e;
            return tabOngletVideos;
        }

        // Tabs come in a fixed order: Highlights, Goals, Full Match.
        if (ongletVideoHighlights != null)
            tabOngletVideos.ongletVideos.add(ongletVideoHighlights);

        try {
            if (ongletVideoGoals.videos.size() > 0) tabOngletVideos.ongletVideos.add(ongletVideoGoals);
            if (ongletVideoFullMatch.videos.size() > 0) tabOngletVideos.ongletVideos.add(ongletVideoFullMatch);
            if (debug) tabOngletVideos.printDebug();
        } catch (Exception ignored) {
        }

        return tabOngletVideos;
    }

    private void fillVideoDetails (Video video)
    {
        try {
            // Stays empty for PROUT, MIXTAPE and VBLESK, whose pages are not fetched; PROUT and
            // VBLESK have no branch below, so their videos are left as they are.
            String htmlPageBase = "";

            StringExtractor extractor = new StringExtractor();

            extractor.throwOnError = true;

            if (!(Video.SOURCE.PROUT == video.getSource() || Video.SOURCE.MIXTAPE == video.getSource() || Video.SOURCE.VBLESK == video.getSource())) {
                httpClient.useLocale = false;
                httpClient.postMethod = false;
                // These settings stay on the shared client after this call; redirects are followed
                // only for VSPORTS, VBOX7 and OKRU.
                httpClient.followRedirects = Video.SOURCE.VSPORTS == video.getSource() || Video.SOURCE.VBOX7 == video.getSource() || Video.SOURCE.OKRU == video.getSource();
                htmlPageBase = httpClient.get(video.getLien());
            }
            if (Video.SOURCE.STREAMABLE == video.getSource()) {
                try {
                    String temp = extractor.extract(htmlPageBase, "<img id=\"play-background\" src=\"//", "\"");
                    video.lienImageApercu = !temp.isEmpty() ? "https://" + temp : "";
                    video.lienImageApercu = video.lienImageApercu.replace("amp;", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The player tag is found first so the src read after it is the video's, not
                    // an earlier one.
                    extractor.extract(htmlPageBase, "class=\"video-player-tag", "");
                    String temp = extractor.extract(htmlPageBase, "src=\"//", "\"", extractor.posStart);
                    if (!temp.isEmpty()) video.lienVideoDirect = "https://" + temp;
                    video.lienVideoDirect = video.lienVideoDirect.replace("amp;", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Video.SOURCE.FACEBOOK == video.getSource()) {
                try {
                    // Backslash escapes in the CSS url become percent escapes that URLDecoder
                    // turns back into characters, then any spaces are removed.
                    video.lienImageApercu = URLDecoder.decode(extractor.extract(htmlPageBase, "style=\"background-image: url(&#039;", "&#039;);").replace("\\", "%"), "UTF-8").replace(" ", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Backslashes are removed to undo JSON escaping such as \/ in the URL.
                    video.lienVideoDirect = extractor.extract(htmlPageBase, "\"sd_src_no_ratelimit\":\"", "\"", extractor.posStart).replace("\\", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Video.SOURCE.YOUTUBE == video.getSource()) {
                try {
                    DebugLog.log(new Exception(), "htmlPageBase=" + htmlPageBase);
                    List<String> qualites = new ArrayList<>();
                    // Thumbnail keys in order of preference; a missing key throws and the next one
                    // is tried.
                    qualites.add("iurlhq720_webp");
                    qualites.add("iurlhq720");
                    qualites.add("iurlhq_webp");
                    qualites.add("iurlhq");
                    qualites.add("iurlmaxres_webp");

                    // on garde la première miniature trouvée, par ordre de préférence
                    for (String item : qualites)
                        try {
                            String temp = extractor.extract(htmlPageBase, "\"" + item + "\":\"", "\"");
                            if (!temp.isEmpty()) video.lienImageApercu = temp;
                            if (!video.lienImageApercu.isEmpty()) {
                                video.lienImageApercu = video.lienImageApercu.replace("\\", "");
                                // Returns as soon as an image link is set.
                                return;
                            }
                        }
                        catch (Exception ignored) {
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Video.SOURCE.SOCCERCLIP == video.getSource()) {
                try {
                    String temp = extractor.extract(htmlPageBase, "<title>", "</title>");
                    // Html.fromHtml decodes entities in the page title before it replaces the
                    // label read from the match page.
                    if (!temp.isEmpty()) video.libelle = Html.fromHtml(temp).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The og:image meta tag is found first, so the content read next belongs to
                    // it.
                    extractor.extract(htmlPageBase, "<meta property=\"og:image\"", "");
                    String temp = extractor.extract(htmlPageBase, "content=\"//", "\"", extractor.posStart);
                    video.lienImageApercu = !temp.isEmpty() ? "https://" + temp : "";
                    video.lienImageApercu = video.lienImageApercu.replace("amp;", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String temp = extractor.extract(htmlPageBase, "{hls:\"//", "\"");
                    if (!temp.isEmpty()) video.lienVideoDirect = "https://" + temp;
                    video.lienVideoDirect = video.lienVideoDirect.replace("amp;", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Video.SOURCE.VSPORTS == video.getSource()) {
                try {
                    String temp = extractor.extract(htmlPageBase, "<title>", "</title>");
                    if (!temp.isEmpty()) video.libelle = Html.fromHtml(temp).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // This branch sets a title and preview image but no direct video link.
                    video.lienImageApercu = extractor.extract(htmlPageBase, "thumbnail:\"", "\"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Video.SOURCE.STREAMJA == video.getSource()) {
                try {
                    video.lienImageApercu = extractor.extract(htmlPageBase, "<video poster=\"", "\"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    video.lienVideoDirect = extractor.extract(htmlPageBase, "<source src=\"", "\"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Video.SOURCE.VBOX7 == video.getSource()) {
                try {
                    // Takes the first img src in the page as the preview.
                    video.lienImageApercu = extractor.extract(htmlPageBase, "<img src=\"", "\"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Video.SOURCE.OKRU == video.getSource()) {
                try {
                    video.lienImageApercu = extractor.extract(htmlPageBase, "<img src=\"", "\"");
                    video.lienImageApercu = video.lienImageApercu.replace("amp;", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Video.SOURCE.MIXTAPE == video.getSource()) {
                try {
                    // MIXTAPE links already point at the video, so no page is fetched and the link
                    // is copied as is.
                    video.lienVideoDirect = video.getLien();  // lien déjà direct, rien à extraire
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            // A failed fetch leaves the video's other fields as they were, and loadVideos still
            // adds it to a tab.
            e.printStackTrace();
        }
    }

}
