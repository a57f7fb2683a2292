package com.obtalin.ravenesslibrary.gestionapp.autopromo.objet;

/**
 * A house promotion as the management API sends it. Every text defaults to "", so a missing
 * field shows as empty rather than null.
 */
public class Campagne {
    public String icone = "";
    private String media = "";
    /**
     * Opened when the promotion is tapped.
     */
    public String link = "";
    /**
     * Called once when the promotion is first shown.
     */
    public String link_impression = "";
    public PromoNative promo_native = new PromoNative();

    /**
     * The cover image, "" when the campaign has none.
     */
    public String getMedia() {
        return media == null ? "" : media;
    }

    public static class PromoNative {
        public String titre = "";
        public String description = "";
        public String callToAction = "";
    }
}
