// Stand-in for the YouTube Android Player API, which no registry serves: the YouTube app's player
// service is not on this machine, so it is reported missing and the callers' fallbacks run.
// The activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
