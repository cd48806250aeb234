package mobi.zennotix.persgroep.common.gallery.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.persgroep.common.general.models.BasePicture;

/**
 * Pairs a large and a small rendition of one picture, filled by Gson from the JSON keys "big" and
 * "small".
 */
public class BaseGalleryPicture<T extends BasePicture> extends AbstractDatabaseObject{

	@SerializedName("big")
	protected T bigPicture;

	@SerializedName("small")
	protected T smallPicture;

	/**
	 * @return the bigPicture
	 */
	public T getBigPicture() {
		return bigPicture;
	}

	/**
	 * @return the smallPicture
	 */
	public T getSmallPicture() {
		return smallPicture;
	}

	@Override
	public void constructFromCursor(Cursor cursor) {
		//Implement if you need to store this type of object in a sqlite database
	}

	/**
	 * Returns null, so this type yields no column values for storage.
	 */
	@Override
	public ContentValues getContentValues() {
		//Implement if you need to store this type of object in a sqlite database
		return null;
	}
}
