// Stand-in for the YouTube Android Player API, which no registry serves: a device that has the
// YouTube app. Its service answers available; nothing is fetched and nothing plays.
// The activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Adds nothing to Activity here, unlike the real one.
 */
public class YouTubeBaseActivity extends Activity {
}
