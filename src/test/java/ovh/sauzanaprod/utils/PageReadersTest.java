/*
 * Runs MenuLoader, ResumeLoader and VideoLoader against pages of the local server and checks the
 * objects they build: the menu with both country layouts, the paging of the match lists, each
 * host's preview and direct links, and what happens when a page is missing. The site address comes
 * from the resumefoot.site system property; the loaders read the same property, since changing it
 * makes a fetch fail.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ovh.sauzanaprod.objet.MenuComplet;
import ovh.sauzanaprod.objet.MenuContinent;
import ovh.sauzanaprod.objet.MenuLeague;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.objet.MenuPays;
import ovh.sauzanaprod.objet.OngletVideos;
import ovh.sauzanaprod.objet.Resume;
import ovh.sauzanaprod.objet.TabOngletVideos;
import ovh.sauzanaprod.objet.Video;
import ovh.sauzanaprod.resumefoot.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The site readers on the stand-in's pages: the menu, the match list pages and a match's video
 * tabs with each host's details.
 */
@RunWith(RobolectricTestRunner.class)
public class PageReadersTest {
    /**
     * Read once when the class loads; expected links are built from it.
     */
    private static final String SITE = System.getProperty("resumefoot.site");
    private Context context;

    @Before
    public void setUp() {
        // Starts the local server before each test; every loader reads from it.
        AppHarness.server();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void menuReadsMainLeaguesAndBothCountryLayoutsOrThrows() throws Exception {
        MenuComplet menu = new MenuLoader(context).loadMenu();
        assertEquals("[/league/1 sprite-England Premier League, /league/3 sprite-Spain La Liga, "
                + "/league/7 sprite-ChampionsLeague Champions League]", leagues(menu.mainLeague));
        assertEquals(2, menu.continents.size());
        MenuContinent europe = menu.continents.get(0);
        assertEquals("sprite-UEFA Europe", europe.drapeau + " " + europe.libelle);
        assertEquals("South America", menu.continents.get(1).libelle);
        assertEquals(3, europe.pays.size());
        MenuPays england = europe.pays.get(0);
        assertEquals("/country/england sprite-England England", england.lien + " " + england.drapeau + " " + england.libelle);
        // Leagues in this layout have no flag of their own, so each shows an empty flag between
        // two spaces.
        assertEquals("[/league/1  Premier League, /league/2  Championship]", leagues(england.league));
        // the older layout: a title closed by a div, leagues with their own flag
        MenuPays italy = europe.pays.get(2);
        // The older layout gives the country no link, so the line starts with a space.
        assertEquals(" sprite-Italy Italy", italy.lien + " " + italy.drapeau + " " + italy.libelle);
        assertEquals("[/league/4 sprite-Italy Serie A]", leagues(italy.league));
        assertEquals("Argentina", menu.continents.get(1).pays.get(1).libelle);
        // a failed fetch throws, so the caller keeps its stored menu
        String site = System.setProperty("resumefoot.site", "http://127.0.0.1:" + AppHarness.PORT + "/missing");
        try {
            new MenuLoader(context).loadMenu();
            fail("no exception");
        } catch (Exception expected) {
        } finally {
            System.setProperty("resumefoot.site", site);
        }
    }

    @Test
    public void homePagesFollowOneAnotherInDateOrder() {
        ResumeLoader loader = new ResumeLoader(context);
        List<Resume> all = new ArrayList<>();
        // Pages 1 to 5 give 40, 40, 40, 8 and 0 rows, 128 in all.
        for (int page = 1; page <= 5; page++) {
            List<Resume> rows = loader.getResumes(page, true);
            assertEquals(page < 4 ? 40 : page == 4 ? 8 : 0, rows.size());
            all.addAll(rows);
        }
        Resume first = all.get(0);
        assertEquals(SITE + "/match/101", first.lien);
        assertEquals("sprite-England|2024.05.19 (16:00)|Arsenal|3 - 1|Chelsea|/league/1|England - Premier League",
                String.join("|", first.drapeau, first.date, first.equipe1, first.result, first.equipe2,
                        first.lienCompetition, first.competition));
        Set<String> links = new HashSet<>();
        for (int i = 0; i < all.size(); i++) {
            // Dates are compared as strings, which matches time order because they are written
            // year first with fixed widths.
            assertTrue(i == 0 || all.get(i - 1).date.compareTo(all.get(i).date) >= 0);
            links.add(all.get(i).lien);
        }
        // 128 distinct links for 128 rows, so no row repeats across pages.
        assertEquals(128, links.size());
    }

    @Test
    public void aLeagueKeepsItsNextPagePathOnlyWhenThePageHasOne() {
        ResumeLoader loader = new ResumeLoader(context);
        // League 1 has a next page, so its path is kept and page 2 gives 16 more rows from the
        // same competition.
        loader.setMenu(link("/league/1"));
        assertEquals(40, loader.getResumes(1, true).size());
        assertEquals("/videos/list-1-", loader.videosPath);
        List<Resume> second = loader.getResumes(2, true);
        assertEquals(16, second.size());
        for (Resume r : second) {
            assertEquals("England - Premier League", r.competition);
        }
        // League 3 has no next page, so the path is emptied and page 2 is empty; setMenu(null)
        // restores the home path.
        loader.setMenu(link("/league/3"));
        assertEquals(12, loader.getResumes(1, true).size());
        assertEquals("", loader.videosPath);
        assertEquals(0, loader.getResumes(2, true).size());
        loader.setMenu(null);
        assertEquals("/videos/list-", loader.videosPath);
    }

    @Test
    public void latestOrderListsTheLastAddedFirstOnOnePage() {
        ResumeLoader loader = new ResumeLoader(context);
        // false asks for latest-added order: 40 links counting down from match 228 to 189, and no
        // second page.
        List<Resume> rows = loader.getResumes(1, false);
        assertEquals(40, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(SITE + "/match/" + (228 - i), rows.get(i).lien);
        }
        assertEquals(0, loader.getResumes(2, false).size());
    }

    @Test
    public void matchPageGivesThreeTabsAndEachHostsDetails() throws Exception {
        TabOngletVideos tabs = new VideoLoader(context).loadVideos(SITE + "/match/101");
        assertEquals(3, tabs.ongletVideos.size());
        String img = SITE + "/img/";
        String https = "https" + SITE.substring(4);
        OngletVideos highlights = tabs.ongletVideos.get(0);
        assertEquals("Highlights", highlights.libelle);
        // This host has no direct link, so its direct field is empty; the click then opens the
        // player rather than a direct file.
        assertVideo(highlights.videos.get(0), "Extended Highlights", "youtube.com/embed/101-highlights-1",
                img + "youtube.com/101-highlights-1.png", "");
        assertVideo(highlights.videos.get(1), "Short Highlights", "streamable.com/e/101-highlights-2",
                https + "/img/streamable.com/101-highlights-2.png?w=640&h=360",
                https + "/streamable.com/media/101-highlights-2.mp4?token=101-highlights-2&e=1");
        assertVideo(highlights.videos.get(2), "Highlights HD", "my.mixtape.moe/101-highlights-3.mp4",
                "", SITE + "/my.mixtape.moe/101-highlights-3.mp4");
        OngletVideos goals = tabs.ongletVideos.get(1);
        assertEquals("Goals", goals.libelle);
        assertVideo(goals.videos.get(0), "Saka 12'", "streamja.com/embed/101-goals-1",
                img + "streamja.com/101-goals-1.png", SITE + "/streamja.com/media/101-goals-1.mp4");
        assertVideo(goals.videos.get(1), "Goals 2 - Arsenal vs Chelsea", "soccerclips.videostreamlet.net/embed/101-goals-2",
                https + "/img/soccerclips.videostreamlet.net/101-goals-2.png",
                https + "/soccerclips.videostreamlet.net/media/101-goals-2.m3u8");
        // This cell has no label, so libelle is empty rather than missing.
        assertVideo(goals.videos.get(2), "", "facebook.com/plugins/video/101-goals-3",
                img + "facebook.com/101-goals-3.png", SITE + "/facebook.com/media/101-goals-3.mp4");
        OngletVideos full = tabs.ongletVideos.get(2);
        assertEquals("Full Match", full.libelle);
        assertVideo(full.videos.get(0), "First Half", "ok.ru/videoembed/101-full_match-1",
                img + "ok.ru/101-full_match-1.png?size=1&v=101-full_match-1", "");
        assertVideo(full.videos.get(1), "Second Half - Arsenal vs Chelsea", "vsports.pt/embed/101-full_match-2",
                img + "vsports.pt/101-full_match-2.png", "");
        assertVideo(full.videos.get(2), "Full Match Replay", "vbox7.com/emb/101-full_match-3",
                img + "vbox7.com/101-full_match-3.png", "");
    }

    @Test
    public void tabsWithoutHighlightsNoneOrAFailedRead() throws Exception {
        VideoLoader loader = new VideoLoader(context);
        // Match 102 has only a goals tab, match 103 has no tabs, and match 9999 has no page, which
        // throws.
        TabOngletVideos goalsOnly = loader.loadVideos(SITE + "/match/102");
        assertEquals(1, goalsOnly.ongletVideos.size());
        assertEquals("Goals", goalsOnly.ongletVideos.get(0).libelle);
        assertEquals("Salah 30'", goalsOnly.ongletVideos.get(0).videos.get(0).libelle);
        assertEquals(0, loader.loadVideos(SITE + "/match/103").ongletVideos.size());
        try {
            loader.loadVideos(SITE + "/match/9999");
            fail("no exception");
        } catch (Exception expected) {
        }
    }

    /**
     * Compares one video with expected values; the link is given relative to SITE and read through
     * getLien.
     */
    private static void assertVideo(Video video, String label, String link, String preview, String direct) {
        assertEquals(label, video.libelle);
        assertEquals(SITE + "/" + link, video.getLien());
        assertEquals(preview, video.lienImageApercu);
        assertEquals(direct, video.lienVideoDirect);
    }

    private static MenuLinearized link(String lien) {
        MenuLinearized menu = new MenuLinearized();
        menu.lien = lien;
        return menu;
    }

    /**
     * Formats each league as link, flag and label joined by spaces, so an empty field shows as a
     * double space.
     */
    private static String leagues(List<MenuLeague> leagues) {
        List<String> texts = new ArrayList<>();
        for (MenuLeague l : leagues) {
            texts.add(l.lien + " " + l.drapeau + " " + l.libelle);
        }
        return texts.toString();
    }
}
