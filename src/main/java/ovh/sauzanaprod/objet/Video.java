/*
 * Holds one video link and classifies it by host. setLien normalises the link on the way in, and
 * every other method reads that stored value. getSource matches known host fragments, isChromeTab
 * and isNativeVideo derive booleans from that source, and getHost and getIdYoutube pull parts out
 * of the link.
 */
package ovh.sauzanaprod.objet;

import com.obtalin.ravenesslibrary.core.DebugLog;

import java.net.MalformedURLException;
import java.net.URL;

public class Video
{
    public enum SOURCE
    {
        /**
         * PROUT is the fallback getSource returns when the link contains none of the known host
         * fragments.
         */
        PROUT, STREAMABLE, YOUTUBE, SOCCERCLIP, FACEBOOK, VSPORTS, STREAMJA
        , MIXTAPE, OKRU, VBOX7, VBLESK
    }

    public String lienImageApercu = "";
    public String libelle = "";
    public String lienVideoDirect = "";
    /**
     * Private so that every write goes through setLien; it starts empty, so the getters work
     * before any set.
     */
    private String lien = "";

    public String getLien()
    {
        return lien;
    }

    public void setLien(String lien)
    {
        lien = lien.trim();
        if(lien.length()>2)
        {
            //lien sans protocole : il faut ajouter le http
            if(lien.substring(0, 2).equals("//"))
            {
                lien = "http:" + lien;
            }
        }
        //youtube toujours en https
        lien = lien.replace("http://www.youtube.com", "https://www.youtube.com");

        this.lien = lien;
    }

    public String getHost()
    {
        try
        {
            URL url = new URL(lien);

            return url.getHost().replace("www.", "");
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Checks run in order and the first contained fragment wins, so a youtube.com link whose query
     * mentions streamable.com is reported as STREAMABLE.
     */
    public SOURCE getSource()
    {
        if(lien.contains("streamable.com"))
        {
            return SOURCE.STREAMABLE;
        }
        else if(lien.contains("youtube.com"))
        {
            return SOURCE.YOUTUBE;
        }
        else if(lien.contains("soccerclips.videostreamlet.net"))
        {
            return SOURCE.SOCCERCLIP;
        }
        else if(lien.contains("facebook.com"))
        {
            return SOURCE.FACEBOOK;
        }
        else if(lien.contains("vsports.pt"))
        {
            return SOURCE.VSPORTS;
        }
        else if(lien.contains("streamja.com"))
        {
            return SOURCE.STREAMJA;
        }
        else if(lien.contains("my.mixtape.moe"))
        {
            return SOURCE.MIXTAPE;
        }
        else if(lien.contains("ok.ru"))
        {
            return SOURCE.OKRU;
        }
        else if(lien.contains("vbox7.com"))
        {
            return SOURCE.VBOX7;
        }
        else if(lien.contains("v.blesk.cz"))
        {
            return SOURCE.VBLESK;
        }

        return SOURCE.PROUT;
    }

    public void printDebug()
    {
        DebugLog.log(new Exception(), "Video libelle=" + this.libelle);
        DebugLog.log(new Exception(), "Video lien=" + this.lien);
        DebugLog.log(new Exception(), "Video lienImageApercu=" + this.lienImageApercu);
        DebugLog.log(new Exception(), "Video lienVideoDirect=" + this.lienVideoDirect);
    }

    public boolean isChromeTab()
    {
        if(this.getSource() == Video.SOURCE.OKRU)
        {
            return true;
        }

        return false;
    }

    /**
     * True for STREAMABLE, FACEBOOK, STREAMJA, MIXTAPE and SOCCERCLIP; each branch calls getSource
     * again.
     */
    public boolean isNativeVideo()
    {
        if(this.getSource() == Video.SOURCE.STREAMABLE)
        {
            return true;
        }
        else if(this.getSource() == Video.SOURCE.FACEBOOK)
        {
            return true;
        }
        else if(this.getSource() == Video.SOURCE.STREAMJA)
        {
            return true;
        }
        else if(this.getSource() == Video.SOURCE.MIXTAPE)
        {
            return true;
        }
        else if (this.getSource() == Video.SOURCE.SOCCERCLIP)
        {
            return true;
        }

        return false;
    }

    public String getIdYoutube()
    {
        String result = "";

        try
        {
            String[] split = lien.split("/");
            // Takes the last slash-separated segment, e.g. ".../embed/abc" gives "abc". A link
            // made only of slashes splits to an empty array, and the caught index error leaves "".
            result = split[split.length - 1];
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
