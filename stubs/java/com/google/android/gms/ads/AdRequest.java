// Stand-in for Google Mobile Ads' AdRequest (the API the app calls is not served in a version that
// works with the support library).
package com.google.android.gms.ads;

public class AdRequest {
    /** Answer to a request without an ad unit id. */
    static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** Answer to a request for no ads. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /** Test devices change nothing in the stand-in, which serves no real ads. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
