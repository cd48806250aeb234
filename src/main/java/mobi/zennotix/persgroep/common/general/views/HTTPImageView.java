/*
 * An ImageView that also stores a picture URL string; it loads nothing itself and measures exactly
 * as ImageView does.
 */
package mobi.zennotix.persgroep.common.general.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HTTPImageView extends ImageView {

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private String pictureUrl;

	public HTTPImageView(Context context) {
		this(context, null);
	}

	public HTTPImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HTTPImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public String getPictureUrl() {
		return pictureUrl;
	}
	
	public void setPictureUrl(String pictureUrlString) {
		pictureUrl = pictureUrlString;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
