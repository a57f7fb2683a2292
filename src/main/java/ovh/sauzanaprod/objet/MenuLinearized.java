/*
 * One row of the flattened menu; getLinearized sets exactly one of the four flags on each row.
 */
package ovh.sauzanaprod.objet;

public class MenuLinearized
{
    public String lien = "";
    public String libelle = "";
    public String drapeau = "";
    public boolean isMainleague = false;
    public boolean isContinent = false;
    public boolean isPays = false;
    public boolean isLeague = false;
}
