/*
 * Provider that writes and clears the sounds table of name and url pairs. bulkInsert stores a
 * whole batch in one transaction and notifies the URI. delete empties the table. query on this
 * provider always returns null.
 */
package mobi.zennotix.persgroep.nieuwswekker.contentproviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.android.common.utils.database.ITPQueryHelper;
import mobi.zennotix.persgroep.nieuwswekker.database.DatabaseHelper;

/**
 * Holds the sounds table from the config. init must run before use.
 */
public class SoundsContentProvider extends ContentProvider {

	public static String PROVIDER_NAME;
	public static Uri CONTENT_URI;
	private static final int SOUNDS = 1;
	private static UriMatcher uriMatcher;

	protected DatabaseHelper databaseHelper;
	protected SQLiteDatabase database;

	public static final void init(String inPackageName) {
		PROVIDER_NAME = inPackageName + ".contentproviders.SoundsContentProvider";
		CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/");

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Matches only the authority with no path segments. Other URIs leave bulkInsert and delete
		// returning 0.
		uriMatcher.addURI(PROVIDER_NAME, null, SOUNDS);
	}

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		database = databaseHelper.getWritableDatabase();
		// Reports success only when a database was opened; each provider opens its own
		// DatabaseHelper.
		return database != null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int addedItems = 0;
		ITPQueryHelper queryHelper = new ITPQueryHelper(database, "sounds");

		switch (uriMatcher.match(uri)) {
			case SOUNDS:
				database.beginTransaction();
				try {
					for (ContentValues value : values) {
						// Each row binds name and url as strings. A row counts unless execute
						// returns -1.
						queryHelper.prepareForReplace();
						queryHelper.bind("name", value.getAsString("name"));
						queryHelper.bind("url", value.getAsString("url"));
						if (queryHelper.execute() != -1) {
							addedItems++;
						}
					}
					// Marks the batch for commit only after every row is written. An exception
					// rolls all rows back, and the catch returns 0.
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("", e.getMessage());
					addedItems = 0;
				} finally {
					database.endTransaction();
					queryHelper.close();
				}

				if (addedItems > 0) {
					// A batch that added nothing sends no change notification.
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;
		}

		return addedItems;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
			case SOUNDS:
				// Deletes all rows; selection and selectionArgs play no part.
				count = database.delete("sounds", null, null);
				break;
		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
