// Stand-in for the YouTube Android Player API, which no registry serves: the YouTube app's player
// service is not on this machine, so it is reported missing and the callers' fallbacks run.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

	void setVideo(String videoId);

	void release();
}
