/*
 * One club record that Gson fills; TabClubJson looks team names up against these fields.
 */
package ovh.sauzanaprod.objet;

public class ClubJson
{
    public String name = "";
    public String alias = "";
    public String logo = "";
    public String location = "";
    public String url = "";
}
