/*
 * Holds the whole menu tree and flattens it into a single list of MenuLinearized rows, each tagged
 * with one flag for its level. Main leagues come first, then every continent. Only a continent
 * whose libelle equals the given continent is expanded to its countries, and only a matching
 * country to its leagues.
 */
package ovh.sauzanaprod.objet;

import java.util.ArrayList;
import java.util.List;

public class MenuComplet
{
    public List<MenuLeague> mainLeague = new ArrayList<MenuLeague>();
    public List<MenuContinent> continents = new ArrayList<MenuContinent>();


    /**
     * Both arguments must be non-null because equals is called on them; a value that matches no
     * libelle leaves everything collapsed. Example: continent "Europe" and pays "France" give the
     * main leagues, all continents, Europe's countries right after Europe, and France's leagues
     * right after France.
     */
    public List<MenuLinearized> getLinearized(String continent, String pays)
    {
        List<MenuLinearized> result = new ArrayList<MenuLinearized>();

        //compétions majeures
        for(MenuLeague league:mainLeague)
        {
            MenuLinearized m = league.toLinearized();
            m.isMainleague = true;

            result.add(m);
        }

        for(MenuContinent menuContinent:continents)
        {
            MenuLinearized m = menuContinent.toLinearized();
            m.isContinent = true;

            result.add(m);

            if(continent.equals(menuContinent.libelle))
            {
                for(MenuPays menuPays:menuContinent.pays)
                {
                    MenuLinearized mPays = menuPays.toLinearized();
                    mPays.isPays = true;

                    result.add(mPays);

                    if(pays.equals(menuPays.libelle))
                    {
                        for(MenuLeague menuLeague:menuPays.league)
                        {
                            MenuLinearized mLeague = menuLeague.toLinearized();
                            mLeague.isLeague = true;

                            result.add(mLeague);
                        }
                    }
                }
            }
        }

        return result;
    }
}
