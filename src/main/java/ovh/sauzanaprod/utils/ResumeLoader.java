/*
 * Loads one page of match summaries from the site and scrapes each entry into a Resume. videosPath
 * is kept between calls: loading page 1 of a menu ordered by date replaces it with the list prefix
 * found on that page, or with an empty value when none is found, and later pages append an offset
 * to it. Page 1 of a menu should therefore be loaded before its later pages, and setMenu(null)
 * restores the default prefix.
 */
package ovh.sauzanaprod.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.obtalin.ravenesslibrary.core.DebugLog;
import com.obtalin.ravenesslibrary.core.HttpClient;
import com.obtalin.ravenesslibrary.core.StringExtractor;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.objet.Resume;

public class ResumeLoader
{
	public final String baseUrl = System.getProperty("resumefoot.site", "https://www.ngolos.com");
	MenuLinearized menu = null;
	String videosPath;
	boolean debug = false;
	HttpClient dl;

	public ResumeLoader (Context context)
	{
		 dl = new HttpClient(context, System.getProperty("http.agent"));
		 dl.postMethod = false;
		 dl.followRedirects = true;
		resetVideosPath();
	}

	public void resetVideosPath ()
	{
		videosPath = "/videos/list-";
	}

	public void setMenu (MenuLinearized menu)
	{
		this.menu = menu;
		// A new non-null menu keeps the old videosPath until its page 1 is loaded ordered by date.
		if (menu==null) resetVideosPath();
	}

	/**
	 * Page 1 loads the menu link, or the home page when no menu is set. Later pages load
	 * videosPath plus an offset of 40 per page. A later page that cannot be fetched throws, so it
	 * can be asked for again. Any other failure is swallowed, so the list holds whatever was parsed
	 * before it and may be empty.
	 */
	public List<Resume> getResumes (int page, boolean orderByDate)
	{
		Log.i("MY_DEBUG", "getResumes.orderByDate="+orderByDate);
		List<Resume> resumes = new ArrayList<>(0);
		StringExtractor se = new StringExtractor();
		se.throwOnError = true;
		String pageBase = null;
		try {
			String URL = baseUrl;
			if (page>1 && videosPath.equals("")) {
				return resumes;
			} else {
				// With the default prefix, page 3 gives baseUrl + "/videos/list-80", as (3-1)*40 =
				// 80.
				if (page>1) URL=baseUrl+videosPath+((page-1)*40);
				else if (menu!=null && page==1) URL=baseUrl+menu.lien;
			}

            String cookies = "timezone=GMT; ";
			if (orderByDate) cookies = cookies+"orderby=date;";
            else cookies = cookies+"orderby=latest;";
            dl.cookie = cookies;
			pageBase = dl.get(URL);

			if (menu!=null && page==1 && orderByDate)
			{
				try {
					// The text between the first "/videos/list-" link and the next dash becomes
					// the prefix for later pages; the position then goes back to zero so entry
					// parsing starts at the top.
					se.extract(pageBase, "href=\"/videos/list-","-",0);
					videosPath = "/videos/list-"+se.lastResult+"-";
					se.setPosition(0);
				}
				catch (Exception e)
				{
					videosPath="";
					Log.i("MY_DEBUG", "pas de page suivante");
				}
			}

			// Same as orderByDate || page < 2: with latest ordering only page 1 is parsed, and
			// later pages are fetched but return an empty list.
			if (orderByDate || (!orderByDate && page<2))

			{
				se.extract(pageBase, "<div class=\"maincontent\">", "", se.posStart);
				// la boucle se termine quand l'extraction échoue
				while (true) {
					Resume resume = new Resume();

					// Fields are read in page order from the shared position, so reordering these
					// calls would pair values from different entries.
					se.extract(pageBase, "<a class=\"col-12", "", se.posStart);
					resume.lien = baseUrl+se.extract(pageBase, "href=\"", "\"", se.posStart);
					if (debug) DebugLog.log(new Exception(), "resume.lien="+ resume .lien);

					resume.drapeau = se.extract(pageBase, "class=\"sprite ", "\">", se.posStart);
					if (debug) DebugLog.log(new Exception(), "resume.drapeau="+ resume .drapeau);

					se.extract(pageBase, "class=\"match_date", "", se.posStart);
					resume.date = se.extract(pageBase, ">", "<", se.posStart);
					if (debug) DebugLog.log(new Exception(), "resume.date="+ resume .date);

					se.extract(pageBase, "class=\"match_title", "", se.posStart);
					resume.equipe1 = se.extract(pageBase, ">", "<", se.posStart);
					if (debug) DebugLog.log(new Exception(), "resume.equipe1="+ resume .equipe1);

					se.extract(pageBase, "class=\"match_result", "", se.posStart);
					resume.result = se.extract(pageBase, ">", "<", se.posStart);
					if (debug) DebugLog.log(new Exception(), "resume.result="+ resume .result);

					// The second team is the text of the tag right after the result, found with no
					// marker of its own.
					resume.equipe2 = se.extract(pageBase, ">", "<", se.posStart);
					if (debug) DebugLog.log(new Exception(), "resume.equipe2="+ resume .equipe2);

					// Unlike lien, this link is kept as it appears in the page, without baseUrl.
					resume.lienCompetition = se.extract(pageBase, "href=\"", "\"", se.posStart);
					if (debug) DebugLog.log(new Exception(), "resume.lienCompetition="+ resume .lienCompetition);

					se.extract(pageBase, "class=\"match_competition", "", se.posStart);
					resume.competition = se.extract(pageBase, ">", "<", se.posStart);
					if (debug) DebugLog.log(new Exception(), "resume.competition="+ resume .competition);

					resumes.add(resume);
				}
			}
		}
		catch (Exception e)
		{
			// Wrapped in a RuntimeException because the method declares no checked exception.
			if (pageBase == null && page > 1) throw new RuntimeException(e);
		}

		return resumes;
	}

}
