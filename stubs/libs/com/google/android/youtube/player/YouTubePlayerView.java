// Stand-in for the YouTube Android Player API, which no registry serves: a device that has the
// YouTube app. Its service answers available; nothing is fetched and nothing plays.
// A plain view for layouts; initialize hands over a player at once, whose loadVideo keeps the video's
// id as the view's tag.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void loadVideo(String videoId) {
				setTag(videoId);
			}
		}, false);
	}
}
