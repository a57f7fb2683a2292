/*
 * Each test fills plain objects through setters or public fields and compares the getters' results
 * with literal text. Several values are often joined into one string, so that a single
 * assertEquals shows them all. The helpers at the end build menu trees and clubs field by field.
 * rows() writes each linearized entry as its kind letters and label, for example "P England", so a
 * whole menu compares as one list. The logo test takes the site root from the resumefoot.site
 * system property, so it depends on that being set.
 */
package ovh.sauzanaprod.objet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The rules of the objects the screens show: a video's link and host kind, a match's score and
 * competition split, the flattened drawer menu and a club's logo.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {

    @Test
    public void setLienAddsTheSchemeAndKeepsYoutubeOnHttps() {
        Video video = new Video();
        // Spaces on both sides and a link with no scheme: the test expects them trimmed and http:
        // added.
        video.setLien("  //streamable.com/e/abc ");
        assertEquals("http://streamable.com/e/abc", video.getLien());
        // A YouTube link gets https: instead.
        video.setLien("//www.youtube.com/embed/xyz");
        assertEquals("https://www.youtube.com/embed/xyz", video.getLien());
        // The id is the segment after /embed/.
        assertEquals("xyz", video.getIdYoutube());
    }

    @Test
    public void sourceFirstMatchWinsAndDecidesHowItPlays() {
        // One link per kind. The first two also name another host in their query, and the expected
        // kinds show that such a mention does not decide the source. example.org matches no host
        // and falls to the last kind.
        String[] links = {"https://streamable.com/e/1?from=youtube.com", "https://www.youtube.com/embed/1?r=facebook.com",
                "http://soccerclips.videostreamlet.net/embed/1", "https://www.facebook.com/plugins/video.php?href=1",
                "https://www.vsports.pt/embed/1", "https://streamja.com/embed/1", "https://my.mixtape.moe/1.mp4",
                "https://ok.ru/videoembed/1", "https://www.vbox7.com/emb/1", "https://v.blesk.cz/1", "https://example.org/1"};
        List<String> kinds = new ArrayList<>();
        for (String link : links) {
            Video video = new Video();
            video.setLien(link);
            // Builds "SOURCE", with " native" and " tab" added when those flags hold.
            kinds.add(video.getSource() + (video.isNativeVideo() ? " native" : "") + (video.isChromeTab() ? " tab" : ""));
        }
        // source, then "native" for the ExoPlayer screen, "tab" for a Custom Tab
        assertEquals("[STREAMABLE native, YOUTUBE, SOCCERCLIP native, FACEBOOK native, VSPORTS, STREAMJA native, "
                + "MIXTAPE native, OKRU tab, VBOX7, VBLESK, PROUT]", kinds.toString());
    }

    @Test
    public void resumeSplitsScoreAndCompetition() {
        Resume resume = new Resume();
        resume.result = "3 - 1";
        resume.competition = "England - Premier League";
        assertEquals("3|1|England|&nbsp;- Premier League", String.join("|", resume.getResultEquipe1(),
                resume.getResultEquipe2(), resume.getPaysForDisplay(), resume.getCompetitionForDisplay()));
        // With a bracketed shoot-out, the test expects both scores as "/". With no " - " in the
        // competition, the country is empty and the name is unchanged.
        resume.result = "1 - 1 (4-3)";
        resume.competition = "Champions League";
        assertEquals("/|/||Champions League", String.join("|", resume.getResultEquipe1(),
                resume.getResultEquipe2(), resume.getPaysForDisplay(), resume.getCompetitionForDisplay()));
    }

    @Test
    public void linearizedOpensOnlyTheChosenContinentAndCountry() {
        MenuComplet menu = new MenuComplet();
        menu.mainLeague.add(league("Champions League"));
        MenuContinent europe = continent("Europe", country("England", "Premier League", "Championship"),
                country("Spain", "La Liga"));
        menu.continents.add(europe);
        // A second England under Africa shows that a country opens only beneath the chosen
        // continent.
        menu.continents.add(continent("Africa", country("England", "Other")));
        assertEquals("[M Champions League, C Europe, P England, L Premier League, L Championship, P Spain, C Africa]",
                rows(menu.getLinearized("Europe", "England")));
        // An empty country opens Europe's countries but none of their leagues.
        assertEquals("[M Champions League, C Europe, P England, P Spain, C Africa]",
                rows(menu.getLinearized("Europe", "")));
        // With no continent chosen, the country argument changes nothing and only top leagues and
        // continents remain.
        assertEquals("[M Champions League, C Europe, C Africa]", rows(menu.getLinearized("", "England")));
    }

    @Test
    public void logoByUrlThenNameOrAliasElseNone() {
        TabClubJson clubs = new TabClubJson();
        clubs.data.add(club("Manchester United", "Man Utd", "manchesterunited", "manutd.png"));
        clubs.data.add(club("Qingdao Huanghai", "", "qingdaohuanghai", "qingdao.png"));
        // Every expected URL is this root plus the club's logo file.
        String logos = System.getProperty("resumefoot.site") + "/assets/images/logos/";
        assertEquals(logos + "manutd.png", clubs.getUrlLogoTeam("Manchester United", "England", "Premier League"));
        // The test expects a trailing " (3)" after the name still to find the club.
        assertEquals(logos + "qingdao.png", clubs.getUrlLogoTeam("Qingdao Huanghai (3)", "China", "Super League"));
        // The alias finds the same club as the full name.
        assertEquals(logos + "manutd.png", clubs.getUrlLogoTeam("Man Utd", "England", "Premier League"));
        // Same alias, but with another country and competition the test expects no logo.
        assertEquals("", clubs.getUrlLogoTeam("Man Utd", "Chile", "Primera"));
        assertEquals("", clubs.getUrlLogoTeam("Man Utd", "", "Euro 2024 Qualifying"));
        // Lower case finds nothing, so the match is case-sensitive.
        assertEquals("", clubs.getUrlLogoTeam("man utd", "England", "Premier League"));
    }

    private static MenuLeague league(String name) {
        MenuLeague league = new MenuLeague();
        league.libelle = name;
        return league;
    }

    private static MenuPays country(String name, String... leagues) {
        MenuPays country = new MenuPays();
        country.libelle = name;
        for (String l : leagues) {
            country.league.add(league(l));
        }
        return country;
    }

    private static MenuContinent continent(String name, MenuPays... countries) {
        MenuContinent continent = new MenuContinent();
        continent.libelle = name;
        for (MenuPays p : countries) {
            continent.pays.add(p);
        }
        return continent;
    }

    private static String rows(List<MenuLinearized> rows) {
        List<String> texts = new ArrayList<>();
        for (MenuLinearized m : rows) {
            // One letter for each flag set, so an entry with no flag gets only the space before
            // its label.
            String kind = (m.isMainleague ? "M" : "") + (m.isContinent ? "C" : "") + (m.isPays ? "P" : "") + (m.isLeague ? "L" : "");
            texts.add(kind + " " + m.libelle);
        }
        return texts.toString();
    }

    private static ClubJson club(String name, String alias, String url, String logo) {
        ClubJson club = new ClubJson();
        club.name = name;
        club.alias = alias;
        club.url = url;
        club.logo = logo;
        return club;
    }
}
