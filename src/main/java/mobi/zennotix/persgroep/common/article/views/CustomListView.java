/*
 * Extends ListView to report vertical scroll direction and the header's scroll offset to one
 * listener. The list registers itself as its own scroll listener, so onScroll receives every
 * scroll callback. Direction is judged from how far the first visible child's top has moved since
 * the last report, within the same first visible position. Vertical over-scroll is also switched
 * off.
 */
package mobi.zennotix.persgroep.common.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnScrollChangedListener {
		void onScrollDown();

		void onScrollUp();

		void onScrollChanged(int scrollY);
	}

	private OnScrollChangedListener onScrollChangedListener;
	/**
	 * Position and the two offsets are reset whenever the first visible item changes, so movement
	 * is only compared within one item.
	 */
	private int position, scrollY, tempScrollY, scrollMovement;
	/**
	 * Minimum change in pixels of the first child's offset before a direction is reported.
	 */
	private int slop = 100;

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOnScrollListener(this);
	}

	public CustomListView(Context context) {
		this(context, null);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// disable vertical over scrolling
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 0,
				isTouchEvent);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
		this.onScrollChangedListener = onScrollChangedListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastItemPosition = listView.getChildCount() - 1;

		View lastView = listView.getChildAt(lastItemPosition);
		if (getAdapter() == null || lastView == null) {
			return;
		}

		int position = listView.getFirstVisiblePosition();
		View v = listView.getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();

		if (this.position != position) {
			scrollMovement = 0;
			this.position = position;
			tempScrollY = 0;
		}

		// Example: after a reset, a top of -150 gives a change of 150 > 100, but tempScrollY is 0,
		// so nothing fires. A later top of -260 gives 110 > 100, and 150 < 260, so onScrollDown
		// fires.
		if (Math.abs(scrollMovement - Math.abs(top)) > slop) {
			scrollMovement = Math.abs(top);
			if (tempScrollY > scrollMovement) {
				if (onScrollChangedListener != null) {
					onScrollChangedListener.onScrollUp();
				}
			} else if (tempScrollY > 0) {
				if (onScrollChangedListener != null) {
					onScrollChangedListener.onScrollDown();
				}
			}
			tempScrollY = Math.abs(top);
		}

		// The offset is only reported while the first item is at the top, so it tracks how far
		// that first row has scrolled off.
		if (position == 0) {
			this.position = position;
			scrollY = Math.abs(top);
			if (onScrollChangedListener != null) {
				onScrollChangedListener.onScrollChanged(scrollY);
			}
		}
	}
}
