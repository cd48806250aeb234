package mobi.zennotix.persgroep.common.gallery.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import mobi.zennotix.android.common.utils.DeviceUtils;
import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.gallery.models.BaseGalleryPicture;
import mobi.zennotix.persgroep.common.general.utils.OnChangePictureControlsListener;
import mobi.zennotix.persgroep.common.general.utils.PicturePreferencesHelper;
import mobi.zennotix.persgroep.common.general.utils.SDKUtils;

public abstract class AbstractPictureView<T extends BaseGalleryPicture> extends RelativeLayout implements OnClickListener{

	/**
	 * Fraction of the slide offset used by onPanelSlide; the ramps there are scaled by 1 / (1 -
	 * 0.6) = 2.5.
	 */
	private static final float TRANSLATION_THRESHOLD = 0.6f;
	private static final int BLUR_RADIUS = 10;

	private T articlePicture;
	private Context context;

	/**
	 * Pixel heights of the system bars; each stays 0 when its theme attribute or platform dimen is
	 * not found.
	 */
	private int actionbarHeight;
	private int statusbarHeight;
	private int navigationbarHeight;
	/**
	 * Sum of the three bars; in portrait without thumbs it caps the height of a tall image.
	 */
	private int totalBarHeight;

	/**
	 * Set by onPanelSlide, true for any offset below 1; the landscape layout restores the caption
	 * alpha only when it is true.
	 */
	private boolean panelOpen = false;

	private ImageView imageView;
	private ImageView imageViewBlurred;
	private ProgressBar progressBar;
	private RelativeLayout layoutCaption;
	private TextView textViewCopyright;
	private TextView textViewCaption;
	private View viewTransparentOverlay;

	private String pictureBaseURL;

	private OnChangePictureControlsListener onClickListener;

	@SuppressLint("NewApi")
	public AbstractPictureView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.viewpageritem_picture, this);
		imageView = (ImageView) findViewById(R.id.imageView_picture);
		imageViewBlurred = (ImageView) findViewById(R.id.imageView_picture_blurred);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		layoutCaption = (RelativeLayout) findViewById(R.id.layout_caption);
		textViewCopyright = (TextView) findViewById(R.id.textView_copyright);
		textViewCaption = (TextView) findViewById(R.id.textView_caption);
		viewTransparentOverlay = findViewById(R.id.view_transparent_overlay);
		
		// Get the picture base URL
		pictureBaseURL = PicturePreferencesHelper.getPictureBaseURL(getContext());
		

		// The theme attribute gives the action bar height in pixels, or 0 when the theme does not
		// define it; the TypedArray must be recycled after reading.
		TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
		actionbarHeight = (int)styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();

		// getIdentifier returns 0 when the platform has no such dimen, which is why the result is
		// checked before reading it.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusbarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			navigationbarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		totalBarHeight = actionbarHeight+statusbarHeight+navigationbarHeight;

		// articlePicture is still null here, so this only sets margins, from the bar heights
		// above, and loads no image.
		updateViewsToConfiguration(context.getResources().getConfiguration().orientation);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateViewsToConfiguration(newConfig.orientation);
	}

	/**
	 * Only landscape and portrait are handled; any other orientation value leaves the layout
	 * untouched. imageViewBlurred gets the same LayoutParams object as imageView, so both images
	 * are always placed identically.
	 */
	private void updateViewsToConfiguration(int orientation){
		if(orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT){
			RelativeLayout.LayoutParams paramsCaption = (RelativeLayout.LayoutParams) layoutCaption.getLayoutParams();
			RelativeLayout.LayoutParams paramsImageView = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			// In landscape the image is centred with no margins, and any translation or alpha left
			// over from onPanelSlide is reset so the picture shows unshifted and unblurred.
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				paramsCaption.bottomMargin = 0;
				paramsImageView.topMargin = 0;
				paramsImageView.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);

				//Set translations to a correct state
				if(SDKUtils.areAnimationsAvailable()){
					if(panelOpen){
						layoutCaption.setAlpha(1);
					}
					viewTransparentOverlay.setAlpha(0);
					imageView.setTranslationY(0);
					imageViewBlurred.setTranslationY(0);
					imageViewBlurred.setAlpha(0);
				}
			}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
				RelativeLayout.LayoutParams paramsProgress = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
				// Without thumbs, the image and spinner are centred; addRule with 0 removes the
				// ALIGN_TOP rule set by the other branch.
				if(isThumbsEnabled == false){
					paramsCaption.bottomMargin = 0;
					paramsImageView.topMargin = 0;
					paramsImageView.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
					paramsProgress.topMargin = 0;
					paramsProgress.addRule(RelativeLayout.ALIGN_TOP,0);
					paramsProgress.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
				}else{
					// With thumbs, the caption sits above the thumbs teaser and the image starts
					// one action bar below the top. The spinner is aligned to the image top and
					// offset by the theme's action bar height.
					paramsCaption.bottomMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.common_picture_thumbs_teaser_height);
					paramsImageView.topMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height);
					paramsImageView.addRule(RelativeLayout.CENTER_VERTICAL,0);
					paramsProgress.topMargin = actionbarHeight;
					paramsProgress.addRule(RelativeLayout.ALIGN_TOP,imageView.getId());
					paramsProgress.addRule(RelativeLayout.CENTER_VERTICAL,0);
				}
				progressBar.setLayoutParams(paramsProgress);
			}  
			layoutCaption.setLayoutParams(paramsCaption);
			imageView.setLayoutParams(paramsImageView);
			imageViewBlurred.setLayoutParams(paramsImageView);
			// Image sizes depend on screen orientation, so a bound picture is reloaded after every
			// margin change.
			if(articlePicture != null){
				reloadPictures(articlePicture);
			}
		}
	}

	public boolean isThumbsEnabled = true;
	/**
	 * Switches between the thumbs and no-thumbs portrait layout and re-applies the layout for the
	 * current orientation at once.
	 */
	public void updateCaptionMargins(boolean enabled){
		isThumbsEnabled = enabled;
		updateViewsToConfiguration(context.getResources().getConfiguration().orientation);
	}

	/**
	 * Works out the target size from the big picture's ratio, used as height/width. For example,
	 * portrait 1080x1920 with ratio 1.5 gives 1080x1620; without thumbs and with totalBarHeight
	 * 400, 1620 > 1520, so it becomes 1013x1520. Landscape 1920x1080 with ratio 1.5 gives
	 * 720x1080. A ratio below 1 in landscape fits into the screen height minus the action bar.
	 */
	private void reloadPictures(T articlePicture){

		Point screenSize = DeviceUtils.getScreenSize(imageView.getContext());

		setPadding(0, 0, 0, 0);

		int width, height;
		if(articlePicture.getBigPicture().getRatio() >= 1){
			if(screenSize.x < screenSize.y){
				width = screenSize.x;
				height = (int) (screenSize.x * articlePicture.getBigPicture().getRatio());
				if(isThumbsEnabled == false && height > (screenSize.y - totalBarHeight)){
					width = (int) ((screenSize.y - totalBarHeight) / articlePicture.getBigPicture().getRatio());
					height = screenSize.y - totalBarHeight;
				}
			}else{
				width = (int) ((screenSize.y) / articlePicture.getBigPicture().getRatio());
				height = screenSize.y;
			}
		}else{
			if(screenSize.x < screenSize.y){
				width = screenSize.x;
				height = (int) (screenSize.x * articlePicture.getBigPicture().getRatio()); 
			}else{
				width = (int) ((screenSize.y - actionbarHeight) / articlePicture.getBigPicture().getRatio());
				height = screenSize.y - actionbarHeight;
			}
		}

		String url;
		// A leading slash is dropped before appending to pictureBaseURL, so "/a.jpg" and "a.jpg"
		// produce the same URL.
		if(articlePicture.getBigPicture().getURL().startsWith("/")) {
			url = pictureBaseURL + articlePicture.getBigPicture().getURL().substring(1);
		} else {
			url = pictureBaseURL + articlePicture.getBigPicture().getURL();
		}
		// Both loads use the same URL and size; whichever succeeds first hides the spinner, and on
		// errors it stays visible.
		Picasso.with(getContext()).load(url).resize(width, height).into(imageView, new Callback(){

			@Override
			public void onSuccess() {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
			}
		});
		// The blur transformation gets the blurred view's current measured height, which is 0 if
		// that view has not been measured yet.
		Picasso.with(getContext()).load(url).resize(width, height).transform(getBlurTransformation(imageViewBlurred.getContext(), imageViewBlurred.getMeasuredHeight(), BLUR_RADIUS)).into(imageViewBlurred, new Callback(){

			@Override
			public void onSuccess() {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
			}
		});
	}

	public void bindView(T articlePicture){
		// Registers this view as its own View click listener, so taps reach onClick below and are
		// forwarded to the stored listener.
		setOnClickListener(this);
		this.articlePicture = articlePicture;
		reloadPictures(this.articlePicture);
		// Empty texts are cleared as well as hidden, because shouldCaptionBeVisible reads the
		// TextView text, not its visibility.
		if(TextUtils.isEmpty(articlePicture.getBigPicture().getCopyright())){
			textViewCopyright.setVisibility(View.GONE);
			textViewCopyright.setText("");
		}else{
			textViewCopyright.setText(articlePicture.getBigPicture().getCopyright());
			textViewCopyright.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(articlePicture.getBigPicture().getCaption())){
			textViewCaption.setVisibility(View.GONE);
			textViewCaption.setText("");
		}else{
			textViewCaption.setText(articlePicture.getBigPicture().getCaption());
			textViewCaption.setVisibility(View.VISIBLE);
		}
		// Throws if setOnClickListener(OnChangePictureControlsListener) was not called first; the
		// initial state is applied without animation.
		if(onClickListener.controlsEnabled() && shouldCaptionBeVisible()){
			showCaption(false);
		}else{
			hideCaption(false);
		}
	}

	public abstract Transformation getBlurTransformation(Context context, int height, int blurRadius);

	public boolean shouldCaptionBeVisible(){
		return !TextUtils.isEmpty(textViewCopyright.getText()) || !TextUtils.isEmpty(textViewCaption.getText());
	}

	public void setControlsEnabled(boolean enabled){
		if(enabled && shouldCaptionBeVisible()){
			showCaption(true);
		}else{
			hideCaption(true);
		}
	}

	@SuppressLint("NewApi")
	public void hideCaption(boolean animated){
		if(SDKUtils.areAnimationsAvailable()){
			if(animated){
				layoutCaption.animate().translationYBy(layoutCaption.getMeasuredHeight() + (getMeasuredHeight() - layoutCaption.getBottom())).start();
			}else{
				layoutCaption.setTranslationY(layoutCaption.getMeasuredHeight() + (getMeasuredHeight() - layoutCaption.getBottom()));
			}
		}else{
			layoutCaption.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("NewApi")
	public void showCaption(boolean animated){
		if(SDKUtils.areAnimationsAvailable()){
			if(animated){
				layoutCaption.animate().translationY(0).start();
			}else{
				layoutCaption.setTranslationY(0);
			}
		}else{
			layoutCaption.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The listener is used both to forward clicks and, in bindView, to ask whether the controls
	 * are enabled.
	 */
	public void setOnClickListener(OnChangePictureControlsListener onClickListener){
		this.onClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		if(onClickListener != null){
			onClickListener.onClick(v);
		}
	}

	@SuppressLint("NewApi")
	public void onPanelSlide(float slideOffset){
		if(SDKUtils.areAnimationsAvailable()){
			float translationY = Math.max(-((RelativeLayout.LayoutParams) imageView.getLayoutParams()).topMargin, -((RelativeLayout.LayoutParams) imageView.getLayoutParams()).topMargin * ((1 - slideOffset) / (1 - TRANSLATION_THRESHOLD)));
			imageView.setTranslationY(translationY);
			imageViewBlurred.setTranslationY(translationY);
			imageViewBlurred.setAlpha(Math.min((1 - slideOffset) < (TRANSLATION_THRESHOLD) ? 0 : 1 - slideOffset / (1 - TRANSLATION_THRESHOLD), 1));
			viewTransparentOverlay.setAlpha(1 - slideOffset);
			if(shouldCaptionBeVisible()){
				layoutCaption.setAlpha(slideOffset);
			}
			if(slideOffset >= 1){
				panelOpen = false;
			}else{
				panelOpen = true;
			}
		}
	}
}
