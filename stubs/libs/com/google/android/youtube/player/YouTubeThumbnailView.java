// Stand-in for the YouTube Android Player API, which no registry serves: a device that has the
// YouTube app. Its service answers available; nothing is fetched and nothing plays.
// A plain image view; initialize hands over a loader at once, whose setVideo shows a plain
// placeholder picture.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

	public YouTubeThumbnailView(Context context) {
		super(context);
	}

	public void initialize(String developerKey, OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
			@Override
			public void setVideo(String videoId) {
				setImageDrawable(new ColorDrawable(Color.DKGRAY));
			}

			@Override
			public void release() {
			}
		});
	}

	public interface OnInitializedListener {
		void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

		void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
	}
}
