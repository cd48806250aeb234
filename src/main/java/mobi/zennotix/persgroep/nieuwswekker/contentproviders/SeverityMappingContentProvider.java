/*
 * Provider over the severity_mapping table, which pairs a severity with a colour. bulkInsert
 * writes all pairs in one transaction and then notifies the URI. query returns cursors that
 * observe that URI. delete empties the table.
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
 * Exposes the severity_mapping table from the config; queries take the caller's selection. init must run before use.
 */
public class SeverityMappingContentProvider extends ContentProvider {

	public static String PROVIDER_NAME;
	public static Uri CONTENT_URI;
	private static final int SEVERITY_MAPPING = 1;
	private static UriMatcher uriMatcher;

	protected DatabaseHelper databaseHelper;
	protected SQLiteDatabase database;

	public static final void init(String inPackageName) {
		// For example, init("x.y") gives the authority
		// "x.y.contentproviders.SeverityMappingContentProvider". Until init runs, uriMatcher is
		// null and every matching call throws NullPointerException.
		PROVIDER_NAME = inPackageName + ".contentproviders.SeverityMappingContentProvider";
		CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/");

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only the bare CONTENT_URI matches. A path such as "/1" gets the NO_MATCH result: a null
		// cursor and zero counts.
		uriMatcher.addURI(PROVIDER_NAME, null, SEVERITY_MAPPING);
	}

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		database = databaseHelper.getWritableDatabase();
		return database != null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		switch (uriMatcher.match(uri)) {
			case SEVERITY_MAPPING:
				// The query asks for all columns with no ordering, because projection and
				// sortOrder are not forwarded.
				cursor = database.query("severity_mapping", null, selection, selectionArgs, null, null, null);
				break;
		}

		if (cursor != null) {
			// Lets the notifyChange in bulkInsert prompt cursors opened here to reload.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int addedItems = 0;
		ITPQueryHelper queryHelper = new ITPQueryHelper(database, "severity_mapping");

		switch (uriMatcher.match(uri)) {
			case SEVERITY_MAPPING:
				database.beginTransaction();
				try {
					for (ContentValues value : values) {
						queryHelper.prepareForReplace();
						// Both columns are bound as strings; getAsString turns any number the
						// caller stored into its text form.
						queryHelper.bind("severity", value.getAsString("severity"));
						queryHelper.bind("color", value.getAsString("color"));
						if (queryHelper.execute() != -1) {
							addedItems++;
						}
					}
					// Skipped if any row throws. endTransaction then discards every row of the
					// batch, and the catch sets the count to 0.
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("", e.getMessage());
					addedItems = 0;
				} finally {
					database.endTransaction();
					queryHelper.close();
				}

				if (addedItems > 0) {
					// Observers are told only when at least one row went in.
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
			case SEVERITY_MAPPING:
				// Clears the whole table whatever the selection is, and sends no notification.
				count = database.delete("severity_mapping", null, null);
				break;
		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
