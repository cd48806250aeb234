/*
 * A ViewPager adapter that shows one page per cursor row. Subclasses build page views in newView
 * and fill them from the cursor in bindView. Views removed by destroyItem go to a recycle bin, and
 * instantiateItem reuses them before creating new ones. swapCursor replaces the cursor; because
 * getItemPosition returns POSITION_NONE, every page is then rebuilt and rebound.
 */
package mobi.zennotix.android.common.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class CursorPagerAdapter extends PagerAdapter {
    private Cursor cursor;
    /**
     * Detached page views waiting for reuse; any of them may be rebound to any row.
     */
    private final ArrayList<View> recycleBin;

    public CursorPagerAdapter(Context inContext, Cursor inCursor) {
        this.cursor = inCursor;
        this.recycleBin = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null cursor gives zero pages.
        return cursor == null ? 0 : cursor.getCount();
    }

    public final void swapCursor(Cursor inCursor) {
        this.cursor = inCursor;
        this.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view;

        if(this.recycleBin.size() > 0) {
            view = this.recycleBin.remove(0);
        }
        else {
            // newView receives the cursor before it is moved to this page's row.
            view = this.newView(container.getContext(), cursor, container);
        }

        container.addView(view);

        // If the cursor cannot reach the position, the view stays unbound and a recycled view
        // keeps its old content.
        if(this.cursor.moveToPosition(position)) {
            this.bindView(view, container.getContext(), cursor);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is kept rather than dropped, so the next instantiateItem can reuse it.
        this.recycleBin.add(view);
    }

    @Override
    public boolean isViewFromObject(View inView, Object inObject) {
        return inView == (View) inObject;
    }

    @Override
    public int getItemPosition(Object object) {
        //every page is recreated on notifyDataSetChanged()
        return POSITION_NONE;
    }

    protected abstract void bindView(View view, Context context, Cursor cursor);

    protected abstract View newView(Context context, Cursor cursor, ViewGroup parent);
}
