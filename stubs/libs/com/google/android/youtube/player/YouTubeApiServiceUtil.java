// Stand-in for the YouTube Android Player API, which no registry serves: a device that has the
// YouTube app. Its service answers available; nothing is fetched and nothing plays.
package com.google.android.youtube.player;

import android.content.Context;

public class YouTubeApiServiceUtil {

	public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
		return YouTubeInitializationResult.SUCCESS;
	}
}
