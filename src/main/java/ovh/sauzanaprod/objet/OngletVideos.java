/*
 * A tab of videos with its libelle, usable as an ObjRecyclerView item; printDebug logs the
 * libelle, then each Video's own fields in list order.
 */
package ovh.sauzanaprod.objet;

import com.obtalin.ravenesslibrary.core.DebugLog;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OngletVideos extends ObjRecyclerView
{
    public String libelle = "";
    public List<Video> videos = new ArrayList<Video>();


    public void printDebug()
    {
        DebugLog.log(new Exception(), "OngletVideos libelle=" + this.libelle);

        for(Video video:videos)
        {
            video.printDebug();
        }
    }
}
