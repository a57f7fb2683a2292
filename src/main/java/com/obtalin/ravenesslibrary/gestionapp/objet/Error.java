package com.obtalin.ravenesslibrary.gestionapp.objet;

/**
 * The error fields that any API answer may carry; an answer without them reads as no error.
 */
public class Error {
    private boolean ERROR = false;
    private String ERROR_MESSAGE = "";
    private int ERROR_CODE = 0;

    public boolean isERROR() {
        return ERROR;
    }

    /**
     * Never null, so callers can compare it with "" directly.
     */
    public String getERROR_MESSAGE() {
        return ERROR_MESSAGE == null ? "" : ERROR_MESSAGE;
    }

    public int getERROR_CODE() {
        return ERROR_CODE;
    }
}
