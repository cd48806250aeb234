/*
 * Shows an article's header: the title over a main picture, with a caption line and an optional
 * picture counter. Binding records the picture URL and raises a flag, and the next layout pass
 * loads the image through Picasso using a subclass-supplied transformation that needs the measured
 * image and title heights. A fading colour placeholder covers a missing or failed picture. Layout
 * changes report the title's top to a scroll listener, and pager-scroll callbacks shift the
 * picture sideways for a parallax effect.
 */
package mobi.zennotix.persgroep.common.article.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.interfaces.ArticleViewInterface;
import mobi.zennotix.persgroep.common.article.interfaces.OnMaxScrollPositionChangedListener;
import mobi.zennotix.persgroep.common.article.interfaces.OnViewPagerScrolledListener;
import mobi.zennotix.persgroep.common.article.models.BaseArticle;
import mobi.zennotix.persgroep.common.general.utils.PicturePreferencesHelper;
import mobi.zennotix.persgroep.common.general.views.ScaledImageView;

public abstract class AbstractArticleMetaDataView extends RelativeLayout implements ArticleViewInterface<BaseArticle>, OnViewPagerScrolledListener {

	/**
	 * Every bind resets the picture to this fixed ratio; the picture's own size is not used.
	 */
	private static final double DEFAULT_IMAGE_RATIO = 0.90625;
	private static final int BLUR_RADIUS = 10;

	protected ScaledImageView imageViewPicture;
	private TextView textviewCaption;
	private TextView textViewTitle;
	protected TextView textViewPictureCount;

	private OnMaxScrollPositionChangedListener listener;
	private ColorDrawable placeholder;

	private String pictureURL;
	private String pictureBaseURL;
	private double pictureRatio;
	/**
	 * Set by bindView and cleared in onLayout, so the picture loads once per bind, and only after
	 * the title has a measured height.
	 */
	private boolean onTextChanged = false;
	private int maxParallaxTranslationPicture;
	private int padding;

	public AbstractArticleMetaDataView(Context context) {
		super(context);

		// The layout chosen by getLayoutResourceId must contain the picture, caption and title
		// views looked up below, and a picture count view when showPictureCounter is true.
		inflate(context, getLayoutResourceId(), this);

		imageViewPicture = (ScaledImageView) findViewById(R.id.imageView_picture);
		textviewCaption = (TextView) findViewById(R.id.textView_picture_caption);
		textViewTitle = (TextView) findViewById(R.id.textView_title);
		textViewPictureCount = (TextView)findViewById(R.id.textView_picture_count);
		padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_xxlarge);

		pictureBaseURL = PicturePreferencesHelper.getPictureBaseURL(getContext());


		maxParallaxTranslationPicture = context.getResources().getDimensionPixelSize(R.dimen.max_parallax_translation_picture);
	}

	public int getLayoutResourceId() {
		return R.layout.listitem_base_article_metadata_view;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// The load waits for layout because the transformation uses measured heights. With an
		// empty URL the flag stays set, but nothing loads.
		if (!TextUtils.isEmpty(pictureURL) && onTextChanged) {
			onTextHeightMeasured();
			onTextChanged = false;
		}
		
		// Only bound changes are reported, so the listener hears the title's new top after resizes
		// rather than on every pass.
		if (changed && listener != null) {
			listener.onMaxScrollPositionChanged(getMaxScrollPosition());
		}
	}

	/*
	 * loads the picture with a transformation based on the measured height of the title
	 */
	public void onTextHeightMeasured() {
		// Needs RelativeLayout params on the title. For example, a measured height of 120 px with
		// a bottom margin of 16 px gives 136 px.
		int textHeightPx = textViewTitle.getMeasuredHeight() + ((RelativeLayout.LayoutParams) textViewTitle.getLayoutParams()).bottomMargin;
		int offsetPx = padding;
		
		if(!TextUtils.isEmpty(pictureURL)) {
			// The full URL is the preference-stored base URL with the article's relative picture
			// path appended.
			Picasso.with(getContext()).load(pictureBaseURL + pictureURL).transform(this.getPictureTransformation(imageViewPicture.getMeasuredHeight(), textHeightPx, offsetPx, BLUR_RADIUS)).into(imageViewPicture, new Callback() {
				@Override
				public void onSuccess() {
					
				}

				@Override
				public void onError() {
					// On failure the placeholder fades in over 200 ms, but only if a placeholder
					// colour was set beforehand.
					if(AbstractArticleMetaDataView.this.placeholder != null) {
						TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {new ColorDrawable(Color.TRANSPARENT), AbstractArticleMetaDataView.this.placeholder});
						AbstractArticleMetaDataView.this.imageViewPicture.setImageDrawable(transitionDrawable);
						transitionDrawable.startTransition(200);
					}
				}
			});
		}
	}
	
	@Override
	public void bindView(BaseArticle data) {
		onTextChanged = true;
		textViewTitle.setText(data.getTitle());

		// The article's picture object must be non-null here and below.
		pictureURL = data.getPicture().getURL();
		// The placeholder is shown only when there is no URL and the view shows nothing yet, so an
		// image already displayed is kept.
		if(TextUtils.isEmpty(pictureURL) && imageViewPicture.getDrawable() == null && placeholder != null) {
			TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {new ColorDrawable(Color.TRANSPARENT), placeholder});
			imageViewPicture.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(200);
		}
		
		pictureRatio = DEFAULT_IMAGE_RATIO;
		
		imageViewPicture.setRatio(pictureRatio);

		StringBuilder captionBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(data.getPicture().getCaption())) {
			captionBuilder.append(data.getPicture().getCaption()).append(" ");
		}
		if (!TextUtils.isEmpty(data.getPicture().getCopyright())) {
			captionBuilder.append(data.getPicture().getCopyright());
		}

		if (captionBuilder.length() == 0) {
			textviewCaption.setVisibility(View.GONE);
		} else {
			textviewCaption.setVisibility(View.VISIBLE);
			textviewCaption.setText(captionBuilder.toString());
		}
		
		// A subclass that opts in must supply the count view or binding throws. A count of 0 or 1
		// hides it.
		if(showPictureCounter()) {
			if(textViewPictureCount != null) {
	            //if there are multiple pictures, display a counter on the main-picture
	            if (data.getPictureCount() > 1) {
	            	textViewPictureCount.setText(String.valueOf(data.getPictureCount()));
	            	textViewPictureCount.setVisibility(View.VISIBLE);
	            } else {
	            	textViewPictureCount.setVisibility(View.GONE);
	            }
				
			} else {
				throw new IllegalStateException("You have to provide a textview with id 'textView_picture_count'");
			}
		}

	}

	public void setPlaceholderColor(int inColor) {
		this.placeholder = new ColorDrawable(inColor);
	}
	
	public void setMaxScrollPositionChangedListener(OnMaxScrollPositionChangedListener listener) {
		this.listener = listener;
	}

	public int getMaxScrollPosition() {
		// The maximum scroll position is the title's top within this view, so it is only
		// meaningful after layout.
		return textViewTitle.getTop();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onViewPagerScrolled(float positionOffset) {
		// The offset runs from 0 to 1, so the shift grows from 0 to the maximum. For example, a
		// maximum of 100 px and an offset of 0.5 give 50 px.
		imageViewPicture.setTranslationX(
				maxParallaxTranslationPicture * positionOffset);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onViewPagerNextScrolled(float positionOffset) {
		// The incoming page starts shifted by minus the maximum and reaches 0 at offset 1. For
		// example, a maximum of 100 px and an offset of 0.25 give -75 px.
		imageViewPicture.setTranslationX(
				-maxParallaxTranslationPicture + maxParallaxTranslationPicture *  positionOffset);
	}

	
	/**
	 * True if the picture counter should be shown; the layout then has to include a view with id R.id.textView_picture_count
	 */
	public abstract boolean showPictureCounter();
	
	/**									
	 * Get a {@link Transformation} to draw a blurred background behind the metadata
	 * 
	 * @param inImageHeightPx
	 *            the measured height of the picture
	 * @param inTextHeightPx
	 *            the height of the title including its bottom margin
	 * @param inOffsetPx
	 *            the offset, equal to {@link #padding}
	 * @param inRadius
	 *            the blur radius
	 */	
	public abstract Transformation getPictureTransformation(int inImageHeightPx, int inTextHeightPx, int inOffsetPx, int inRadius);
}
