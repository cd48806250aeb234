/*
 * Shows a video block as a 16:9 tile with a centred play button. YouTube blocks use a YouTube
 * thumbnail view when there is an id and the API service is available. Its loader arrives
 * asynchronously and is reused by later binds while the first child is still a thumbnail view.
 * Otherwise the tile shows a static YouTube thumbnail fetched with Picasso, or a subclass-chosen
 * placeholder colour. The loader is released whenever children are removed or the view is
 * detached.
 */
package mobi.zennotix.persgroep.common.article.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.android.youtube.player.YouTubeThumbnailView.OnInitializedListener;
import com.squareup.picasso.Picasso;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.interfaces.ArticleViewInterface;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.common.article.utils.VideoApiController;
import mobi.zennotix.persgroep.common.article.utils.VideoApiController.ThumbnailFormat;

public abstract class AbstractArticleVideoView extends RelativeLayout implements ArticleViewInterface<BaseArticleContainer>, OnInitializedListener {
	private YouTubeThumbnailLoader youTubeThumbnailLoader;
	/**
	 * Kept so onInitializationSuccess, which arrives later, loads the id from the most recent
	 * bind.
	 */
	private String youTubeID;
	private int padding;

	public AbstractArticleVideoView(Context context) {
		super(context);
		
		padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_xxlarge);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases the thumbnail loader when the view leaves the window; the next bind sets up a
		// new one.
		if (youTubeThumbnailLoader != null) {
			youTubeThumbnailLoader.release();
			youTubeThumbnailLoader = null;
		}

		super.onDetachedFromWindow();
	}

	@Override
	public void bindView(BaseArticleContainer data) {
		switch (data.getVideoType()) {
		case YOUTUBE:
			addYouTubeView(data);
			break;
		default:
			addDefaultImageView(data);
			break;
		}
	}
	
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced from the width plus padding: for example, a width of 1000 px and a
		// padding of 40 px give (1040 * 9 / 16) = 585 px.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec((int)((MeasureSpec.getSize(widthMeasureSpec) + padding) * 9d / 16d), MeasureSpec.EXACTLY)
				);
	}

	
	
	@Override
	public void removeAllViews() {
		// Releasing and clearing the loader here means the next YouTube bind builds a fresh
		// thumbnail view and loader instead of calling a loader whose view is gone.
		if (youTubeThumbnailLoader != null) {
			youTubeThumbnailLoader.release();
			youTubeThumbnailLoader = null;
		}

		super.removeAllViews();
	}

	/**
	 * Accepts any ImageView, including YouTubeThumbnailView, so every tile gets the same top and
	 * side margins and a play button.
	 */
	private void addView(ImageView imageView) {
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		params.topMargin = padding;
		params.leftMargin = padding;
		params.rightMargin = padding;
		addView(imageView, params);

		ImageView playbuttonView = new ImageView(getContext());
		playbuttonView.setImageResource(R.drawable.general_btn_video_play);
		LayoutParams params2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// Added after the image, so the play button is drawn on top of it.
		addView(playbuttonView, params2);
	}
	
	private void addYouTubeView(BaseArticleContainer data) {
		youTubeID = data.getVideoId();

		// init youtube if the youtube-api is available and there's no active thumbnail-loader
		// or the current view is not a thumbnail-view
		if (youTubeID != null
				&& YouTubeApiServiceUtil
						.isYouTubeApiServiceAvailable(getContext()) == YouTubeInitializationResult.SUCCESS) {
			// A new thumbnail view is built when no loader exists yet or the first child is
			// another kind of view. Otherwise the existing loader is reused.
			if (youTubeThumbnailLoader == null || !(this.getChildAt(0) instanceof YouTubeThumbnailView)) {
				removeAllViews();
				YouTubeThumbnailView youTubeThumbnailView = new YouTubeThumbnailView(
						getContext());
				youTubeThumbnailView.setBackgroundColor(Color.BLACK);
				String youTubeApiKey = getContext().getString(R.string.youtube_api_key);
				// An empty key resource fails at bind time rather than silently showing nothing.
				if(TextUtils.isEmpty(youTubeApiKey)) {
					throw new IllegalArgumentException("Add a valid youtube api key with id 'youtube_api_key' in your settings.xml");
				}
				// Initialisation is asynchronous and reports back to this view's callbacks.
				youTubeThumbnailView.initialize(youTubeApiKey, this);
				addView(youTubeThumbnailView);
			
			// setvideo when thumbnailloader is active 
			// AND 
			// the current view is a thumbnailloader
			} else {
				// This path is reached only with a live loader on a thumbnail view, so it only
				// switches the video.
				youTubeThumbnailLoader.setVideo(youTubeID);
			}
		
		// show place-holder if there is no youtube-id or 
		// if youtube is not available
		} else {
			removeAllViews();
			ImageView imageView = new ImageView(getContext());
			addView(imageView);

			// large_default selects image 0. The id is used when present; otherwise the id is
			// parsed from the URL. An empty video URL yields "" and therefore the placeholder
			// colour.
			String thumbURL = VideoApiController.getYoutubeThumbnailUrl(
					data.getVideoURL(),
					ThumbnailFormat.large_default,
					data.getVideoId());
			if(!TextUtils.isEmpty(thumbURL)) {
				Picasso.with(getContext()).load(thumbURL).fit().centerCrop().into(imageView);
			} else {
				imageView.setBackgroundColor(getPlaceholderColor(data));
			}
		}
	}

	@Override
	public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
		// Storing the loader lets later binds go through the setVideo branch instead of
		// re-initialising.
		this.youTubeThumbnailLoader = youTubeThumbnailLoader;
		this.youTubeThumbnailLoader.setVideo(youTubeID);
	}

	@Override
	public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
	}

	public abstract int getPlaceholderColor(BaseArticleContainer inData);
	
	public void addDefaultImageView(BaseArticleContainer data) {
		// Every non-YouTube source replaces whatever was shown, including a YouTube loader, with a
		// plain coloured tile and play button.
		removeAllViews();
		ImageView imageView = new ImageView(getContext());
		imageView.setBackgroundColor(getPlaceholderColor(data));
		addView(imageView);
	}
}
