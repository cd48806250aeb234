/*
 * Serves the photo_album table through one numeric path under its authority. init must first build
 * the authority, CONTENT_URI and the static matcher. onCreate opens one writable database that all
 * calls share. query returns the visible rows for one timestamp in sequence order, bulkInsert
 * replaces a batch in one transaction, and delete empties the table; both write paths notify
 * observers of the URI they were given.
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

public class PhotoAlbumContentProvider extends ContentProvider {

	public static String PROVIDER_NAME;
	public static Uri CONTENT_URI;

	private static final int PHOTO_ALBUM = 1;

	private static UriMatcher uriMatcher;

	protected DatabaseHelper databaseHelper;
	protected SQLiteDatabase database;


	public static final void init(String inPackageName) {
		PROVIDER_NAME = inPackageName + ".contentproviders.PhotoAlbumContentProvider";
        CONTENT_URI = Uri.parse("content://"+ PROVIDER_NAME + "/");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The only pattern is one numeric segment, such as /1700, which query reads as a
        // timestamp.
        uriMatcher.addURI(PROVIDER_NAME, "#", PHOTO_ALBUM);

    }

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		// Opened once and shared by every later call; returning false signals that the provider
		// failed to start.
		database = databaseHelper.getWritableDatabase();
		return (database != null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		
		String timestamp = uri.getLastPathSegment();

		// Sort clause
		StringBuilder sortBuilder = new StringBuilder();
		sortBuilder.append("sequence");
		sortBuilder.append(" ASC");

		// Where clause
		StringBuilder clauseWhereTimestamp = new StringBuilder();
		clauseWhereTimestamp.append("timestamp");
		clauseWhereTimestamp.append(" = ? ");
		StringBuilder clauseWhereRemoved = new StringBuilder();
		clauseWhereRemoved.append("removed");
		clauseWhereRemoved.append(" = ? ");
		StringBuilder clauseWhereHidden = new StringBuilder();
		clauseWhereHidden.append("hidden");
		clauseWhereHidden.append(" = ? ");

		// The caller's projection, selection, arguments and sort order are ignored. For /1700 the
		// arguments become {"1700", "0", "0"}, which keeps rows that are neither removed nor
		// hidden; any other URI returns null.
		switch (uriMatcher.match(uri)) {
		case PHOTO_ALBUM:
			StringBuilder selectionBuilder2 = new StringBuilder();
			selectionBuilder2.append(clauseWhereTimestamp);
			selectionBuilder2.append(" AND ");
			selectionBuilder2.append(clauseWhereRemoved);
			selectionBuilder2.append(" AND ");
			selectionBuilder2.append(clauseWhereHidden);
			selectionArgs = new String[]{
					timestamp,
					"0", 
					"0"
			};


			StringBuilder sortBuilder2 = new StringBuilder();
			sortBuilder2.append("sequence");
			sortBuilder2.append(" ASC");

			cursor = database.query("photo_album",
					null,
					selectionBuilder2.toString(),
					selectionArgs,
					null,
					null,
					sortBuilder2.toString()
					);           


			break;
		default:   
			break;                                                                                   
		}

		if (cursor != null){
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
		// Unlike query and delete, this never consults the matcher, so any URI is accepted and
		// only decides which URI is notified.
		int affectedRows = 0;
		
		ITPQueryHelper insertOrReplace = new ITPQueryHelper(database, "photo_album");
		Log.v("TAG", "_bulkInsert " + uri);
		// The batch commits only if every row binds and executes without throwing. Any exception
		// skips setTransactionSuccessful, so endTransaction rolls back all rows and the count is
		// reset to 0.
		database.beginTransaction();
		try {               
			for (int i = 0; i < values.length; i++) {
				ContentValues cv = values[i];
				insertOrReplace.prepareForReplace();
				insertOrReplace.bind("feed_id", cv.getAsString("feed_id"));
				insertOrReplace.bind("feed_type", cv.getAsInteger("feed_type").intValue());
				insertOrReplace.bind("title", cv.getAsString("title"));
				insertOrReplace.bind("description", cv.getAsString("description"));
				insertOrReplace.bind("author", cv.getAsString("author"));
				insertOrReplace.bind("thumbnail_url", cv.getAsString("thumbnail_url"));
				// The picture sizes, amount_pictures, feed_type and sequence are unboxed from
				// Integer, and the flags from Boolean, so a row missing any of them throws and
				// aborts the whole batch.
				insertOrReplace.bind("picture_width", cv.getAsInteger("picture_width").intValue());
				insertOrReplace.bind("picture_height", cv.getAsInteger("picture_height").intValue());
				insertOrReplace.bind("picture_copyright", cv.getAsString("picture_copyright"));
				insertOrReplace.bind("detail_url", cv.getAsString("detail_url"));
				insertOrReplace.bind("amount_pictures", cv.getAsInteger("amount_pictures").intValue());
				insertOrReplace.bind("hidden", cv.getAsBoolean("hidden").booleanValue());
				insertOrReplace.bind("url", cv.getAsString("url"));
				insertOrReplace.bind("removable", cv.getAsBoolean("removable").booleanValue());
				insertOrReplace.bind("removed", cv.getAsBoolean("removed").booleanValue());
				insertOrReplace.bind("timestamp", cv.getAsLong("timestamp").longValue());
				insertOrReplace.bind("sequence", cv.getAsInteger("sequence").intValue());
				
				long insert = insertOrReplace.execute();

				// A -1 result from execute is left out of the count without stopping the batch.
				if (insert != -1){
					affectedRows++;
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("", e.getMessage());
			affectedRows = 0;
		} finally{
			database.endTransaction();
			insertOrReplace.close();
		}
		if (affectedRows > 0){
			getContext().getContentResolver().notifyChange(uri, null);
		}            

		return affectedRows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int affectedRows = 0;
		
		switch (uriMatcher.match(uri)) {
		case PHOTO_ALBUM:	
			
			// A null where clause removes every row, whatever the number in the URI; the caller's
			// selection is ignored.
			affectedRows = database.delete("photo_album", null, null);
			break;
		
		 default:
	            break;
		}
		
		// Notifies even when the URI did not match and nothing was removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return affectedRows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
