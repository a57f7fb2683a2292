/*
 * A country node of the menu tree holding its leagues; toLinearized copies libelle, lien and
 * drapeau but not the league list, which getLinearized expands separately.
 */
package ovh.sauzanaprod.objet;

import java.util.ArrayList;
import java.util.List;

public class MenuPays
{
    public String libelle = "";
    public String lien = "";

    public String drapeau = "";
    public List<MenuLeague> league = new ArrayList<MenuLeague>();

    public MenuLinearized toLinearized()
    {
        MenuLinearized result = new MenuLinearized();
        result.drapeau = this.drapeau;
        result.libelle = this.libelle;
        result.lien = this.lien;

        return result;
    }
}
