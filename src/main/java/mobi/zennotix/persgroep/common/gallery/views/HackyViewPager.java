/*
 * Touch interception runs only while paging is enabled; when it is disabled, or when the support
 * ViewPager throws, the pager reports no interception.
 */
package mobi.zennotix.persgroep.common.gallery.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import mobi.zennotix.android.common.utils.Log;

/**
 * ViewPager that swallows IllegalArgumentExceptions thrown while intercepting touch events
 * and allows paging to be switched off.
 */
public class HackyViewPager extends ViewPager {

	private boolean enabled = true;

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HackyViewPager(Context context) {
		this(context, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (enabled) return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Log.e(getClass().getSimpleName(), e.getMessage());
		}
		return false;
	}

	/**
	 * When false, onInterceptTouchEvent returns false without consulting ViewPager.
	 */
	public void setPagingEnabled(boolean enabled){
		this.enabled = enabled;
	}
}
