/*
 * Sizes a blank view to the height of the system status bar, so it can pad or color the area
 * behind it. The height is read once from the platform's status_bar_height dimension. If that
 * resource is missing, the view measures to zero height.
 */
package mobi.zennotix.persgroep.common.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarBackgroundView extends View {

	private int height = 0;

	public StatusBarBackgroundView(Context context) {
		this(context, null);
	}

	public StatusBarBackgroundView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public StatusBarBackgroundView(Context context, AttributeSet attributeSet, int classNumber) {
		super(context, attributeSet, classNumber);

		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = getResources().getDimensionPixelSize(resourceId);
		}
	}

	public int getStatusBarHeight() {
		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Whatever the parent asks for, the height is forced to exactly the status bar height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
