/*
 * Stores SSO and regional teasers in one table and tells them apart by a type column that holds a
 * FeedItem.FeedType ordinal. init must run before any call, because it builds the authority, the
 * public URIs and the static matcher that query, bulkInsert and delete all use. onCreate opens one
 * writable database shared by all calls. Reads pick the rows for one timestamp, optionally limited
 * to one type. Batch writes replace rows in one transaction, deletes clear one type, and each
 * write notifies the URI it was given.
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
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;

public class TeaserContentProvider extends ContentProvider {

	public static String PROVIDER_NAME;
	public static Uri CONTENT_URI;
	public static Uri SSO_URI;
	public static Uri REGION_URI;

	private static final int TEASER_TIMESTAMP = 1;
	private static final int TEASER_SSO_TIMESTAMP = 2;
	private static final int TEASER_REGIO_TIMESTAMP= 3;
	private static final int TEASER_SSO = 4;
	private static final int TEASER_REGIO = 5;

	private static UriMatcher uriMatcher;

	protected DatabaseHelper databaseHelper;
	protected SQLiteDatabase database;


	public static final void init(String inPackageName) {
		PROVIDER_NAME = inPackageName + ".contentproviders.TeaserContentProvider";
        CONTENT_URI = Uri.parse("content://"+ PROVIDER_NAME + "/");
        SSO_URI = Uri.parse("content://"+ PROVIDER_NAME + "/sso");
        REGION_URI = Uri.parse("content://"+ PROVIDER_NAME + "/region");

        // # matches one numeric segment, so sso/1700 yields TEASER_SSO_TIMESTAMP while a bare sso
        // yields TEASER_SSO; the regional paths are spelled region.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, "#", TEASER_TIMESTAMP);
        uriMatcher.addURI(PROVIDER_NAME, "sso/#", TEASER_SSO_TIMESTAMP);
        uriMatcher.addURI(PROVIDER_NAME, "sso", TEASER_SSO);
        uriMatcher.addURI(PROVIDER_NAME, "region/#", TEASER_REGIO_TIMESTAMP);
        uriMatcher.addURI(PROVIDER_NAME, "region", TEASER_REGIO);

    }

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		// Opened once and kept for every later call; returning false tells the platform the
		// provider failed to start.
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
		
		// For the timestamped paths this is the number that matched #, for example "1700" from
		// region/1700.
		String timestamp = uri.getLastPathSegment();

		// Where clause
		StringBuilder clauseWhereType = new StringBuilder();
		clauseWhereType.append("type");
		clauseWhereType.append(" = ? ");
		StringBuilder clauseWhereTimestamp = new StringBuilder();
		clauseWhereTimestamp.append("timestamp");
		clauseWhereTimestamp.append(" = ? ");
		StringBuilder selectionBuilder = new StringBuilder();
		selectionBuilder.append(clauseWhereType);
		selectionBuilder.append(" AND ");
		selectionBuilder.append(clauseWhereTimestamp);

		// The caller's selection and arguments are replaced, and no removed or hidden filter and
		// no sort order are applied here; an unmatched URI returns null.
		switch (uriMatcher.match(uri)) {
		case TEASER_TIMESTAMP:
			// A bare /1700 matches on timestamp alone and returns teasers of every type for that
			// timestamp.
			StringBuilder selectionBuilder2 = new StringBuilder();
			selectionBuilder2.append(clauseWhereTimestamp);
			selectionArgs = new String[]{
					timestamp
			};

			cursor = database.query("teasers",
					null,
					selectionBuilder2.toString(),
					selectionArgs,
					null,
					null,
					null
					);           


			break;
		case TEASER_SSO_TIMESTAMP:
			// Two arguments line up with type = ? AND timestamp = ?; for sso/1700 they are the
			// SSOTEASER ordinal and "1700".
			selectionArgs = new String[]{
					String.valueOf(FeedItem.FeedType.SSOTEASER.ordinal()), 
					String.valueOf(timestamp)
			};

			cursor = database.query("teasers",
					null,
					selectionBuilder.toString(),
					selectionArgs,
					null,
					null,
					null
					);           
			break;
		case TEASER_REGIO_TIMESTAMP:
			selectionArgs = new String[]{
					String.valueOf(FeedItem.FeedType.REGIOTEASER.ordinal()), 
					String.valueOf(timestamp)
			};
			cursor = database.query("teasers",
					null,
					selectionBuilder.toString(),
					selectionArgs,
					null,
					null,
					null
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
		int result;

		// Only sso/# and region/# take batches. The number in the URI is not used, because each
		// row binds its own timestamp and type, so rows are stored with whatever type they carry,
		// whichever path they were sent to.
		switch (uriMatcher.match(uri)){
		case TEASER_SSO_TIMESTAMP:
			result = _bulkInsert(uri, values);
			break;
		case TEASER_REGIO_TIMESTAMP:
			result = _bulkInsert(uri, values);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		return result;
	}

	private int _bulkInsert(Uri uri, ContentValues[] values) {
		int affectedRows = 0;
		
		ITPQueryHelper insertOrReplace = new ITPQueryHelper(database, "teasers");
		Log.v("TAG", "_bulkInsert " + uri);
		// A row that throws, such as one missing timestamp, type or a picture size (each unboxed
		// straight from its getter), skips setTransactionSuccessful, so the whole batch rolls back
		// and reports 0.
		database.beginTransaction();
		try {               
			for (int i = 0; i < values.length; i++) {
				ContentValues cv = values[i];
				insertOrReplace.prepareForReplace();
				insertOrReplace.bind("timestamp", cv.getAsLong("timestamp").longValue());
				insertOrReplace.bind("type", cv.getAsInteger("type").intValue());
				insertOrReplace.bind("picture_url", cv.getAsString("picture_url"));
				insertOrReplace.bind("picture_height", cv.getAsInteger("picture_height").intValue());
				insertOrReplace.bind("picture_width", cv.getAsInteger("picture_width").intValue());
				insertOrReplace.bind("titleTeaser", cv.getAsString("titleTeaser"));
				insertOrReplace.bind("content", cv.getAsString("content"));


				long insert = insertOrReplace.execute();

				// A -1 result from execute is not counted but does not stop the batch.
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
		// An empty or rolled-back batch sends no notification.
		if (affectedRows > 0){
			getContext().getContentResolver().notifyChange(uri, null);
		}            

		return affectedRows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int affectedRows = 0;
		
		StringBuilder selectionBuilder = new StringBuilder();
		selectionBuilder.append("type");
		selectionBuilder.append(" = ? ");
		
		
		// Only the bare sso and region paths delete, removing every teaser of that type across all
		// timestamps; other URIs remove nothing.
		switch (uriMatcher.match(uri)) {
		case TEASER_SSO:	
			selectionArgs = new String[]{String.valueOf(FeedItem.FeedType.SSOTEASER.ordinal())};
			affectedRows = database.delete("teasers", selectionBuilder.toString(), selectionArgs);
			break;
		case TEASER_REGIO:
			selectionArgs = new String[]{String.valueOf(FeedItem.FeedType.REGIOTEASER.ordinal())};
			affectedRows = database.delete("teasers", selectionBuilder.toString(), selectionArgs);
			break;
		 default:
	            break;
		}
		
		// Sent even when nothing matched.
		getContext().getContentResolver().notifyChange(uri, null);
		return affectedRows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
