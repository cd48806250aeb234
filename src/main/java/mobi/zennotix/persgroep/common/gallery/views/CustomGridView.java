/*
 * Watches touch events for a downward pull at the grid's top and calls the listener once per
 * gesture. Every event is still passed on to GridView for normal scrolling and clicks.
 */
package mobi.zennotix.persgroep.common.gallery.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * GridView that reports a dismiss when it is pulled down while already scrolled to its top.
 */
public class CustomGridView extends GridView {

	public interface OnDismissListener {
		void onDismiss();
	}

	private OnDismissListener onDismissListener;
	/**
	 * Minimum pull in pixels from the system settings, so the jitter of a tap never counts as a
	 * pull.
	 */
	private int touchSlop;
	private float downY;
	private boolean dismissed;

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				// A new gesture re-arms the dismiss.
				dismissed = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Once per gesture: a pull down by more than the slop while the first row is fully shown.
				boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
				// The distance is measured from the down point. With a slop of 16, moving from y
				// 100 to 120 gives 20, which dismisses; a pull that began mid-list counts once the
				// top is reached.
				if (!dismissed && atTop && event.getY() - downY > touchSlop && onDismissListener != null) {
					dismissed = true;
					onDismissListener.onDismiss();
				}
				break;
		}
		// The event always reaches GridView, also after a dismiss.
		return super.onTouchEvent(event);
	}
}
