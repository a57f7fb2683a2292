// Stand-in for Google Mobile Ads' VideoController (the API the app calls is not served in a version
// that works with the support library): the stand-in's native ads carry no video.
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
