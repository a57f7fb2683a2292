/*
 * Holds all video tabs; printDebug walks the tabs in order and lets each one log itself and its
 * videos.
 */
package ovh.sauzanaprod.objet;

import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TabOngletVideos extends ObjRecyclerView
{
    public List<OngletVideos> ongletVideos = new ArrayList<OngletVideos>();

    public void printDebug()
    {
        for(OngletVideos ongletVideo:ongletVideos)
        {
            ongletVideo.printDebug();
        }
    }
}
