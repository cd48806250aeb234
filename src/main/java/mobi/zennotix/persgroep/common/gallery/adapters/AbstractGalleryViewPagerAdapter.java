/*
 * Pages through gallery pictures held in a cursor, creating one picture view per page. Subclasses
 * supply the view through getPictureView and the empty model through getInstance. instantiateItem
 * fills the model from the cursor row at the page's position. swapCursor replaces the data and
 * asks the pager to rebuild, and setPrimaryItem records which page is currently shown.
 */
package mobi.zennotix.persgroep.common.gallery.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import mobi.zennotix.persgroep.common.gallery.models.BaseGalleryPicture;
import mobi.zennotix.persgroep.common.gallery.views.AbstractPictureView;
import mobi.zennotix.persgroep.common.general.utils.OnChangePictureControlsListener;

public abstract class AbstractGalleryViewPagerAdapter<T extends BaseGalleryPicture> extends PagerAdapter {

    private Cursor cursor;
    /**
     * Null until the pager first reports a primary page.
     */
    private View currentView;

    /**
     * This flag and the click listener are read only in instantiateItem, so changing them affects
     * only pages created afterwards.
     */
    private boolean isCaptionEnabled = false;
    private OnChangePictureControlsListener onClickListener;

    public abstract AbstractPictureView getPictureView(Context context);

    public void swapCursor(Cursor inCursor) {
        this.cursor = inCursor;

        if (cursor != null) {
            cursor.moveToFirst();
        }

        // Because getItemPosition always answers POSITION_NONE, this makes the pager discard and
        // recreate every existing page from the new cursor.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        T model = null;

        // Moving the shared cursor here also changes its position for any other reader; the result
        // is null if the position is out of range or there is no cursor.
        if (this.cursor != null && this.cursor.moveToPosition(position)) {
            model = getInstance();
            model.constructFromCursor(this.cursor);
        }

        return model;
    }

    @Override
    public int getCount() {
        // A null cursor means zero pages, so the pager shows nothing until swapCursor receives a
        // cursor.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // create and bind the picture view
        AbstractPictureView pictureArticleView = getPictureView(container.getContext());
        pictureArticleView.updateCaptionMargins(isCaptionEnabled);
        pictureArticleView.setOnClickListener(onClickListener);
        T articlePictureContainer = getItem(position);
        pictureArticleView.bindView(articlePictureContainer);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity and destroyItem removes it directly.
        container.addView(pictureArticleView);
        return pictureArticleView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }

    public void setOnClickListener(OnChangePictureControlsListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setCaptionEnabled(boolean isCaptionEnabled) {
        this.isCaptionEnabled = isCaptionEnabled;
    }

    public abstract T getInstance();
}
