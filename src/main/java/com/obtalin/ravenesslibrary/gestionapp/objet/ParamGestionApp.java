package com.obtalin.ravenesslibrary.gestionapp.objet;

/**
 * The app settings served by the management API (param/get) and stored between runs. The field
 * names are the JSON keys. A fresh object shows no ad and no page until the settings ask for them.
 */
public class ParamGestionApp {
    // networks: ADINCUBE, FACEBOOK, FACEBOOK2, ADMOB or AUTOPROMO
    private String REGIE_BANNER = "ADINCUBE";
    private String REGIE_INTER = "ADINCUBE";
    private String REGIE_NATIVE = "ADINCUBE";

    public boolean BANNER_ACTIVATE = false;
    /**
     * TOP, MIDDLE, anything else is the bottom.
     */
    public String BANNIERE_POSITION = "BOTTOM";
    public boolean BANNER_IF_NO_NATIVE_ACTIVATE = false;
    public boolean INTER_ACTIVATE = false;
    public int INTER_FIRST = 0;
    public int INTER_RECURRENT = 0;
    public boolean NATIVE_ACTIVATE = false;
    public boolean MULTIPLE_NATIVE = false;
    public boolean NATIVE_INTER_ACTIVATE = false;
    public boolean NATIVE_INTER_AT_LAUNCH = false;
    public int POSITION_FIRST_NATIVE = 3;
    private int POSITION_NEXT_NATIVE = 10;
    public int NB_LAUNCH_MIN_FOR_DISPLAYING_BANNER = 0;
    public int NB_LAUNCH_MIN_FOR_DISPLAYING_INTER = 0;
    public int NB_LAUNCH_MIN_FOR_DISPLAYING_NATIVE = 0;
    /**
     * 0 or less turns the switch to the house promotion off.
     */
    public int NB_LAUNCH_WITHOUT_CLICK_PUB = 0;

    public String ADINCUBE_APP_KEY = "";
    public boolean ADINCUBE_BANNER_ENABLED = false;
    public boolean ADINCUBE_INTER_ENABLED = false;
    public boolean ADINCUBE_NATIVE_ENABLED = false;
    public boolean ADINCUBE_INTER_AT_LAUNCH = false;
    public boolean ADINCUBE_GRPD = false;
    public int ADINCUBE_MAX_NATIVE = 1;

    public String ADMOB_BANNER = "";
    public String ADMOB_INTER = "";
    public String ADMOB_NATIVE = "";
    public boolean ADMOB_INTER_AT_LAUNCH = false;
    public int ADMOB_MAX_NATIVE = 1;

    public String FACEBOOK_BANNER = "";
    public String FACEBOOK_INTER = "";
    public String FACEBOOK_NATIVE = "";
    public String FACEBOOK_BANNER_2 = "";
    public String FACEBOOK_INTER_2 = "";
    public String FACEBOOK_NATIVE_2 = "";
    public boolean FACEBOOK_INTER_AT_LAUNCH = false;

    public boolean AUTO_PROMO_ACTIVATE = false;

    /**
     * The rating is due at launch RATING_FIRST and at every multiple of RATING_RECURRENT, which
     * must not be 0; the defaults never make it due.
     */
    public int RATING_FIRST = 0;
    public int RATING_RECURRENT = Integer.MAX_VALUE;

    public boolean UPDATE_APP_SPLASH = false;
    /**
     * A blocking update page has no close button.
     */
    public boolean UPDATE_APP_SPLASH_BLOCK = false;
    public boolean UPDATE_APP_NATIVE = false;
    public String UPDATE_APP_TITRE = "";
    public String UPDATE_APP_MESSAGE = "";
    public String UPDATE_APP_BUTTON = "";
    public String UPDATE_APP_CLOSE = "";
    public String UPDATE_APP_NEW_LINK = "";

    public NotreGrpd NOTRE_GRPD = new NotreGrpd();

    public String getRegieBanner() {
        return REGIE_BANNER;
    }

    public String getRegieInter() {
        return REGIE_INTER;
    }

    public String getRegieNative() {
        return REGIE_NATIVE;
    }

    public void setRegieNative(String regie) {
        REGIE_NATIVE = regie;
    }

    /**
     * Rows between two native slots.
     */
    public int getPositionNextNative() {
        return POSITION_NEXT_NATIVE;
    }

    /**
     * The app's own consent pages: page 1 offers accept and more, page 2 (the form) accept and
     * refuse.
     */
    public static class NotreGrpd {
        public boolean ENABLED = false;
        public String TITRE_PAGE_1 = "";
        public String MESSAGE_PAGE_1 = "";
        public String BUTTON_MORE = "";
        public String TITRE_PAGE_2 = "";
        public String MESSAGE_PAGE_2 = "";
        public String BUTTON_REFUSE = "";
        public String BUTTON_ACCEPT = "";
    }
}
