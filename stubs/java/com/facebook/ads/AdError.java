// Stand-in for Facebook Audience Network's AdError (5.6.0 is served, but its dex core cannot load
// on the JVM): why a request failed.
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Answer to a request without a placement id. */
    static AdError noPlacement() {
        return new AdError(1002, "No placement id");
    }
}
