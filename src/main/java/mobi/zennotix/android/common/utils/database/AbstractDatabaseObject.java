package mobi.zennotix.android.common.utils.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Subclasses convert to and from rows; _id stays 0 unless a subclass sets it.
 */
public abstract class AbstractDatabaseObject {

	// unique _id
	protected int _id = 0;
	
	/**
	 * Construct a Contentvalues object from this object
	 * @return ContentValues representing this object
	 */
	public abstract ContentValues getContentValues();
	
	/**
	 * Construct this object from a Cursor object
	 * @param inCursor Cursor to construct object from
	 */
	public abstract void constructFromCursor(Cursor inCursor);
	
}
