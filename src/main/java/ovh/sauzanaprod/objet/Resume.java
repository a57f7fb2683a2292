/*
 * One match summary whose getters turn raw strings into display pieces. The score splits on a dash
 * into one side per team, and the competition splits on " - " into a country part and a name part.
 * A missing part gives "/" or an empty string, not an error.
 */
package ovh.sauzanaprod.objet;

import android.content.Context;

import com.obtalin.ravenesslibrary.core.DateUtils;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

public class Resume extends ObjRecyclerView
{
    public String lien = "";
    public String date = "";
    public String equipe1 = "";
    public String equipe2 = "";
    public String result = "";
    public String competition = "";
    public String lienCompetition = "";
    public String drapeau = "";
    public String lienDrapeauEquipe1 = null;
    public String lienDrapeauEquipe2 = null;
    public String dateForAff = "";


    /**
     * Converts date once and caches it in dateForAff; " GMT" is appended so the raw text fits the
     * zone pattern "z". An empty conversion result is retried on the next call.
     */
    public String getDateForAff(Context context)
    {
        if(dateForAff.isEmpty())
        {
            dateForAff = DateUtils.convertDate(context, this.date + " GMT", "yyyy.MM.dd (HH:mm) z", "dd MMMM yyyy HH:mm", "MMMM dd yyyy HH:mm");
        }

        return dateForAff;
    }

    public String getResultEquipe1()
    {
        // Example: "2 - 1" gives "2". An empty result, a missing dash or a second dash gives "/".
        String[] split = this.result.split("-");
        if(split.length == 2)
        {
            return split[0].trim();
        }
        else
        {
            return "/";
        }
    }

    public String getResultEquipe2()
    {
        String[] split = this.result.split("-");
        if(split.length == 2)
        {
            return split[1].trim();
        }
        else
        {
            return "/";
        }
    }

    public String getPaysForDisplay()
    {
        String result = "";

        // Example: "England - Premier League" gives "England"; without " - " the result is empty.
        String[] split = this.competition.split(" - ");
        if(split.length > 1)
        {
            result = split[0].trim();
        }

        return result;
    }

    public String getCompetitionForDisplay()
    {
        String result = "";

        String[] split = this.competition.split(" - ");
        if(split.length > 1)
        {
            // The output is HTML. With a country the result is "&nbsp;- Premier League".
            result += "&nbsp;- " + split[1].trim();
        }
        else if(split.length == 1) //pas de pays pour la compétition
        {
            // No country part: the trimmed competition is returned without the "&nbsp;- " prefix.
            result += split[0].trim();
        }

        return result;
    }
}
