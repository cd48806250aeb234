/*
 * Feeds a grid of square picture thumbnails from a cursor. Subclasses supply getInstance, which
 * creates an empty picture model. getItem and bindView fill that model from the current cursor
 * row. Each cell is an ImageView loaded by Picasso from the shared base URL plus the small
 * picture's URL.
 */
package mobi.zennotix.persgroep.common.gallery.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.gallery.models.BaseGalleryPicture;
import mobi.zennotix.persgroep.common.general.utils.PicturePreferencesHelper;

public abstract class AbstractGalleryCursorAdapter<T extends BaseGalleryPicture> extends CursorAdapter {

    private LayoutInflater inflater;
	private int thumbSize;
	private String pictureBaseUrl;

	public AbstractGalleryCursorAdapter(Context context) {
		// Starts with no cursor and without auto-requery, so rows only appear once a cursor is
		// swapped in.
		super(context, null, false);
		this.inflater = LayoutInflater.from(context);
		this.pictureBaseUrl = PicturePreferencesHelper.getPictureBaseURL(context);
	}

	public void setThumbSize(int thumbSize) {
		// Read when each cell is created; it defaults to 0, so it must be set before the grid
		// builds views.
		this.thumbSize = thumbSize;
	}

	public abstract T getInstance();

    @Override
	public T getItem(int position) {
		// Null is returned when there is no cursor or the position is out of the cursor's range.
		T model = null;
		if (getCursor() != null && getCursor().moveToPosition(position)) {
			model = getInstance();
			model.constructFromCursor(getCursor());
		}

		return model;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final ImageView imageView = (ImageView) inflater.inflate(R.layout.griditem_imageview, null, false);
		imageView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));

		return imageView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
        // A new model is created for every bind, built from the row the adapter has already moved
        // the cursor to.
        T articlePictureContainer = getInstance();
		articlePictureContainer.constructFromCursor(cursor);
		final ImageView imageView = (ImageView) view;
		Picasso.with(context).load(pictureBaseUrl + articlePictureContainer.getSmallPicture().getURL()).into(imageView);
	}
}
