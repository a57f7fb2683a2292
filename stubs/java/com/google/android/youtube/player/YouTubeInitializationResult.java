// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by any
// registry): the stand-in always initialises, so no failure is named.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
