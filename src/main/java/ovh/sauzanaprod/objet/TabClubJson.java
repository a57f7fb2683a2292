/*
 * Holds the club list and turns a team name into a logo URL, using a site base read from the
 * resumefoot.site system property. An exact match on a normalised url key is tried over all clubs
 * before a looser substring match.
 */
package ovh.sauzanaprod.objet;

import com.obtalin.ravenesslibrary.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TabClubJson
{
    public List<ClubJson> data = new ArrayList<ClubJson>();

    public String getUrlLogoTeam(String team, String pays, String competition)
    {
        // Teams from Chile and competitions starting with "Euro 20" get no logo, and no lookup is
        // made.
        if(pays.equals("Chile"))return "";

        //"Euro 2021 Qualifying"
        if(competition.startsWith("Euro 20")) return "";

        String teamUrl = team.toLowerCase();

        //Beijing Sinobo Guoan
        //Qingdao Huanghai(3),Qingdao Youth,Qingdao Youth(3),Qingdao Red Lions,Qingdao Zhongneng
        //Shandong Taian(3)

        teamUrl = teamUrl.replaceAll( " ", "" );
        teamUrl = StringUtils.replaceBetween(teamUrl, "(", ")");

        for(ClubJson jsonTeam:data)
        {
            if(jsonTeam.url.equals(teamUrl))
            {
                return System.getProperty("resumefoot.site", "https://www.ngolos.com") + "/assets/images/logos/" + jsonTeam.logo;
            }
        }

        //sinon on cherche le nom d'origine dans le nom ou l'alias
        for(ClubJson jsonTeam:data)
        {
            // The fallback uses the raw team argument, case-sensitive; the first club in list
            // order whose name or alias contains it wins.
            if(jsonTeam.name.contains(team) || jsonTeam.alias.contains(team))
            {
                return System.getProperty("resumefoot.site", "https://www.ngolos.com") + "/assets/images/logos/" + jsonTeam.logo;
            }

        }

        return "";
    }
}
