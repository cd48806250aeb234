// Stand-in for the YouTube Android Player API, which no registry serves: a device that has the
// YouTube app. Its service answers available; nothing is fetched and nothing plays.
// A plain image view; initialize hands over a loader at once, whose setVideo shows a plain
// placeholder picture and which, once released, takes no more videos.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

	public YouTubeThumbnailView(Context context) {
		super(context);
	}

	/**
	 * The developerKey is ignored here, where the real view passes it to the YouTube service.
	 */
	public void initialize(String developerKey, OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
			private boolean released;

			@Override
			public void setVideo(String videoId) {
				if (released) {
					throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
				}
				setImageDrawable(new ColorDrawable(Color.DKGRAY));
			}

			@Override
			public void release() {
				released = true;
			}
		});
	}

	public interface OnInitializedListener {
		void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

		void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
	}
}
