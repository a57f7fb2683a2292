/*
 * A league menu entry; toLinearized copies its three strings into a fresh row whose flag the
 * caller sets.
 */
package ovh.sauzanaprod.objet;

public class MenuLeague
{
    public String lien = "";
    public String libelle = "";
    public String drapeau = "";

    public MenuLinearized toLinearized()
    {
        MenuLinearized result = new MenuLinearized();
        result.drapeau = this.drapeau;
        result.libelle = this.libelle;
        result.lien = this.lien;

        return result;
    }
}
