/*
 * A continent node of the menu tree with its countries; toLinearized copies only libelle and
 * drapeau, so lien stays empty and every flag stays false.
 */
package ovh.sauzanaprod.objet;

import java.util.ArrayList;
import java.util.List;

public class MenuContinent
{
    public List<MenuPays> pays = new ArrayList<MenuPays>();

    public String libelle = "";
    public String drapeau = "";

    public MenuLinearized toLinearized()
    {
        MenuLinearized result = new MenuLinearized();
        result.drapeau = this.drapeau;
        result.libelle = this.libelle;

        return result;
    }
}
