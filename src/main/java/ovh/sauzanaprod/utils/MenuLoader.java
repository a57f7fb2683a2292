/*
 * Fetches the site's home page and scrapes it into a MenuComplet: first the main leagues block,
 * then the competitions sidebar as continents, each holding countries that each hold leagues. One
 * StringExtractor with throwOnError set walks the page, and every list ends when a search throws
 * rather than at a known count. Its position is shared by all the loops, so each call resumes
 * where the last stopped and the call order must follow the page layout.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;

import com.obtalin.ravenesslibrary.core.DebugLog;
import com.obtalin.ravenesslibrary.core.HttpClient;
import com.obtalin.ravenesslibrary.core.StringExtractor;
import ovh.sauzanaprod.objet.MenuComplet;
import ovh.sauzanaprod.objet.MenuContinent;
import ovh.sauzanaprod.objet.MenuLeague;
import ovh.sauzanaprod.objet.MenuPays;

public class MenuLoader
{
	/**
	 * Read once per instance from the resumefoot.site system property, so the site can be changed
	 * without touching this class.
	 */
	public final String baseUrl = System.getProperty("resumefoot.site", "https://www.ngolos.com");
	HttpClient httpClient;
	boolean debug = false;
	public MenuLoader (Context context)
	{
		httpClient = new HttpClient(context, System.getProperty("http.agent"));
	}

	/**
	 * Any failure after the fetch returns what was built so far. A failed fetch throws, so the
	 * caller keeps its stored menu.
	 */
	public MenuComplet loadMenu() throws Exception
	{
		MenuComplet menuComplet = new MenuComplet();
		StringExtractor extractor = new StringExtractor();
		extractor.throwOnError = true;

		String htmlPageBase = null;
		String maindivFavoris;

		try {
			httpClient.cookie = "timezone=GMT;";
			htmlPageBase = httpClient.get(baseUrl);

			maindivFavoris = extractor.extract(htmlPageBase, "<div class=\"mainleagues\">", "<div class=\"competitions\">", extractor.posStart);
			// The slice has its own offsets, so the position must go back to zero before the
			// league loop searches it.
			extractor.setPosition(0);
			MenuLeague ligne;
			try {
				while (true)
				{
					// A league is added only after its link, sprite class and label were all read,
					// so a partial match at the end of the slice is dropped.
					ligne = new MenuLeague();
					ligne.lien = extractor.extract(maindivFavoris, "href=\"", "\"", extractor.posStart);
					ligne.drapeau = extractor.extract(maindivFavoris, "class=\"sprite ", "\"", extractor.posStart);
					ligne.libelle = extractor.extract(maindivFavoris, "</i>", "</a>", extractor.posStart);
					menuComplet.mainLeague.add(ligne);
					if (debug) DebugLog.log(new Exception(), "ligne.drapeau="+ ligne .drapeau+ " ligne.libelle="+ ligne .libelle);
				}
			} catch (Exception e) {
				// plus aucune ligue principale à lire
			}

			extractor.setPosition(0);

			// Moves the position to the competitions div so the continent loop below starts there;
			// if either marker is missing, the catch returns only the main leagues.
			extractor.extract(htmlPageBase, "<div class=\"competitions_sidebar\">", "", extractor.posStart);
			extractor.extract(htmlPageBase, "<div class=\"competitions\">", "", extractor.posStart);
		} catch (Exception e)
		{
			e.printStackTrace();
			// A null page means the fetch itself failed.
			if (htmlPageBase == null) throw e;
			return menuComplet;
		}
		while (true)
		{
			try {
				MenuContinent ligneContinent = new MenuContinent();
				ligneContinent.drapeau = extractor.extract(htmlPageBase, "<a class=\"card-title\"><i class=\"sprite ", "\"", extractor.posStart);
				ligneContinent.libelle = extractor.extract(htmlPageBase, "</i>", "</a>", extractor.posStart).trim();
				if (debug) DebugLog.log(new Exception(), "ligne.drapeau="+ ligneContinent.drapeau+ " ligne.libelle="+ ligneContinent.libelle);
				extractor.extract(htmlPageBase, "data-parent=\".competitions\"", "\"", extractor.posStart);

				if  (ligneContinent.libelle.equals("Clubs")) {
					if (debug) DebugLog.log(new Exception(), "debug="+ ligneContinent.libelle);
				}
				// un pays par tour, jusqu'à ce que l'extraction échoue
				while (true) {
					MenuPays ligne = new MenuPays();
					try {
						// A missing link is swallowed here, so the country is still read with its
						// link left unassigned.
						ligne.lien = extractor.extractBetween(htmlPageBase, "<a class=\"card-title\" href=\"", "\"", extractor.posStart, "data-parent=\".competitions\"");
					} catch (Exception e) {
					}

					try {
						boolean formatAncien = false;

						// A missing sprite ends this continent's countries through the break
						// below.
						ligne.drapeau = extractor.extractBetween(htmlPageBase, "<i class=\"sprite ", "\"", extractor.posStart, "data-parent=\".competitions\"").trim();

						try {
							ligne.libelle = extractor.extractBetween(htmlPageBase, "</i>", "</a>", extractor.posStart, "</div>");
						} catch (Exception e) {
							// No </a> before </div> marks the older layout, which changes how this
							// country's leagues are read below.
							ligne.libelle = extractor.extractBetween(htmlPageBase, "</i>", "</div>", extractor.posStart, "data-parent=\".competitions\"").trim();
							formatAncien = true;
						}
						if (debug) DebugLog.log(new Exception(), "ligne.libelle="+ ligne.libelle);

						extractor.extract(htmlPageBase, "<div id=\"", "\"", extractor.posStart);

						try {
							while (true) {
								MenuLeague menuLeague = new MenuLeague();
								menuLeague.lien = extractor.extractBetween(htmlPageBase, "<a href=\"", "\"", extractor.posStart, "<div class");

								if (formatAncien) {
									menuLeague.drapeau = extractor.extract(htmlPageBase, "i class=\"sprite ", "\"", extractor.posStart);
									menuLeague.libelle = extractor.extract(htmlPageBase, "i>", "</a>", extractor.posStart).trim();
								} else {
									// In the newer layout a league has no sprite; its label is the
									// text of the next div.
									extractor.extract(htmlPageBase, "<div class=", "", extractor.posStart);
									menuLeague.libelle = extractor.extract(htmlPageBase, ">", "</div>", extractor.posStart).trim();
								}
								if (debug) DebugLog.log(new Exception(), "ligne.drapeau="+ menuLeague.drapeau + " ligne.libelle="+ menuLeague.libelle);
								ligne.league.add(menuLeague);
								if (formatAncien) {
									// Only moves on; it throws, ending the leagues, when the next "<div" is a "<div class".
									extractor.extractBetween(htmlPageBase, "<div", "", extractor.posStart, "<div class");
								}
							}
						} catch (Exception e) {
							// The country is added once its league loop throws, even when it read
							// no league.
							ligneContinent.pays.add(ligne);
						}

					} catch (Exception e) {
						break;
					}
				}
				// The continent is kept even if it has no country, except the one labelled Other
				// Sports.
				if (!ligneContinent.libelle.equals("Other Sports")) menuComplet.continents.add(ligneContinent);

			} catch (Exception e) {
				break;
			}
		}
		return menuComplet;
	}
}
