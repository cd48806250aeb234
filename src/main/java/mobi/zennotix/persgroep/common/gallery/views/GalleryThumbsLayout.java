/*
 * Forces its own height to an exact value chosen in onMeasure. When the offered width is below the
 * offered height, that value is the smaller of setHeight's value and 70% of screen height;
 * otherwise it is the smaller of setHeight's value and the offered height minus the action bar.
 * Until setHeight is called, newHeight is 0, so the layout measures 0 pixels tall.
 */
package mobi.zennotix.persgroep.common.gallery.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.zennotix.android.common.utils.DeviceUtils;
import mobi.zennotix.persgroep.common.R;

public class GalleryThumbsLayout extends RelativeLayout {
	
	private int actionbarHeight;
	
	private int newHeight;
	private int height;

	public GalleryThumbsLayout(Context context) {
		this(context, null);
	}

	public GalleryThumbsLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GalleryThumbsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		height = (int) (DeviceUtils.getScreenSize(context).y * 0.7);
		actionbarHeight = context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height);
	}

	/**
	 * Stores the requested height and triggers a new measure pass, where it is capped as
	 * described.
	 */
	public void setHeight(int height){
		newHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		if(measuredWidth < measuredHeight){
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Math.min(height, newHeight), View.MeasureSpec.EXACTLY));
		}else{
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Math.min(newHeight, measuredHeight - actionbarHeight), View.MeasureSpec.EXACTLY));
		}
	}
}
