/*
 * Serves the local news table to content resolvers, splitting rows into national and regional by
 * the news_type column. init must run before any query, bulkInsert or delete, because it builds
 * the authority, the public URIs and the static matcher, and every one of those calls routes
 * through that matcher. onCreate opens one writable database that all later calls share. Reads
 * return the rows for one timestamp in sequence order and skip removed or hidden ones. Writes
 * replace a whole batch in one transaction, deletes clear one feed type, and both then notify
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
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;

public class NewsContentProvider extends ContentProvider {

	public static String PROVIDER_NAME;
	public static Uri CONTENT_URI;
	public static Uri NATIONAL_URI;
	public static Uri REGIONAL_URI;

	private static final int NEWS_TIMESTAMP = 1;
	private static final int NATIONAL_NEWS_TIMESTAMP = 2;
	private static final int REGIONAL_NEWS_TIMESTAMP = 3;
	private static final int NATIONAL_NEWS = 4;
	private static final int REGIONAL_NEWS = 5;

	/**
	 * Stays null until init runs; it maps paths under the authority to the codes above, and #
	 * matches one numeric segment.
	 */
	private static UriMatcher uriMatcher;

	protected DatabaseHelper databaseHelper;
	protected SQLiteDatabase database;


	public static final void init(String inPackageName) {
		PROVIDER_NAME = inPackageName + ".contentproviders.NewsContentProvider";
        CONTENT_URI = Uri.parse("content://"+ PROVIDER_NAME + "/");
        NATIONAL_URI = Uri.parse("content://"+ PROVIDER_NAME + "/national");
        REGIONAL_URI = Uri.parse("content://"+ PROVIDER_NAME + "/regional");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, "#", NEWS_TIMESTAMP);
        uriMatcher.addURI(PROVIDER_NAME, "national", NATIONAL_NEWS);
        uriMatcher.addURI(PROVIDER_NAME, "national/#", NATIONAL_NEWS_TIMESTAMP);
        uriMatcher.addURI(PROVIDER_NAME, "regional", REGIONAL_NEWS);
        uriMatcher.addURI(PROVIDER_NAME, "regional/#", REGIONAL_NEWS_TIMESTAMP);

    }

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		// Opened once here and kept for the provider's life; returning false when it is null tells
		// the platform the provider failed to start.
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
		
		// For the timestamped paths this is the number that matched #, so national/1700 gives
		// "1700", which is bound as text against the timestamp column.
		String timestamp = uri.getLastPathSegment();

		// Sort clause
		StringBuilder sortBuilder = new StringBuilder();
		sortBuilder.append("sequence");
		sortBuilder.append(" ASC");

		// Where clause
		StringBuilder clauseWhereType = new StringBuilder();
		clauseWhereType.append("news_type");
		clauseWhereType.append(" = ? ");
		StringBuilder clauseWhereTimestamp = new StringBuilder();
		clauseWhereTimestamp.append("timestamp");
		clauseWhereTimestamp.append(" = ? ");
		StringBuilder clauseWhereRemoved = new StringBuilder();
		clauseWhereRemoved.append("removed");
		clauseWhereRemoved.append(" = ? ");
		StringBuilder clauseWhereHidden = new StringBuilder();
		clauseWhereHidden.append("hidden");
		clauseWhereHidden.append(" = ? ");
		StringBuilder selectionBuilder = new StringBuilder();
		selectionBuilder.append(clauseWhereType);
		selectionBuilder.append(" AND ");
		selectionBuilder.append(clauseWhereTimestamp);
		selectionBuilder.append(" AND ");
		selectionBuilder.append(clauseWhereRemoved);
		selectionBuilder.append(" AND ");
		selectionBuilder.append(clauseWhereHidden);

		// The caller's projection, selection, arguments and sort order are overwritten or ignored;
		// each case fills every placeholder of its own clause, and an unmatched URI leaves cursor
		// null.
		switch (uriMatcher.match(uri)) {
		case NEWS_TIMESTAMP:
			// A bare timestamp URI such as /1700 drops the news_type test, so national and
			// regional rows for that timestamp come back together, with arguments {"1700", "0",
			// "0"}.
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

			cursor = database.query("news",
					null,
					selectionBuilder2.toString(),
					selectionArgs,
					null,
					null,
					sortBuilder2.toString()
					);           


			break;
		case NATIONAL_NEWS_TIMESTAMP:
			// Four arguments in the order of selectionBuilder's four placeholders; the feed type
			// is compared as the enum's ordinal, so reordering FeedType changes which rows match.
			selectionArgs = new String[]{
					String.valueOf(FeedItem.FeedType.NATIONAL.ordinal()), 
					String.valueOf(timestamp), 
					"0", 
					"0"
			};

			cursor = database.query("news",
					null,
					selectionBuilder.toString(),
					selectionArgs,
					null,
					null,
					sortBuilder.toString()
					);           
			break;
		case REGIONAL_NEWS_TIMESTAMP:
			selectionArgs = new String[]{
					String.valueOf(FeedItem.FeedType.REGIONAL.ordinal()), 
					String.valueOf(timestamp), 
					"0", 
					"0"
			};
			cursor = database.query("news",
					null,
					selectionBuilder.toString(),
					selectionArgs,
					null,
					null,
					sortBuilder.toString()
					);           
			break;
		default:   
			break;                                                                                   
		}

		// Only a real cursor is tied to the URI, so that a later notifyChange on it can prompt
		// observers to requery.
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

		// Only the timestamped national and regional paths accept batches. The number in the URI
		// does not filter anything, because each row binds its own timestamp and news_type; the
		// URI only decides what is notified.
		switch (uriMatcher.match(uri)){
		case NATIONAL_NEWS_TIMESTAMP:
			result = _bulkInsert(uri, values);
			break;
		case REGIONAL_NEWS_TIMESTAMP:
			result = _bulkInsert(uri, values);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		return result;
	}

	private int _bulkInsert(Uri uri, ContentValues[] values) {
		int affectedRows = 0;
		
		// One helper on the news table serves the whole batch and is closed in finally;
		// prepareForReplace is called before each row's bindings and execute after them.
		ITPQueryHelper insertOrReplace = new ITPQueryHelper(database, "news");
		Log.v("TAG", "_bulkInsert " + uri);
		// All rows go in one transaction. If any row throws, for example when news_type, hidden,
		// removable, removed, timestamp or sequence is missing and unboxed from null, the exception
		// is logged. setTransactionSuccessful is then skipped, so the whole batch is rolled back.
		database.beginTransaction();
		try {               
			for (int i = 0; i < values.length; i++) {
				ContentValues cv = values[i];
				insertOrReplace.prepareForReplace();
				insertOrReplace.bind("feed_id", cv.getAsString("feed_id"));
				// The numeric and boolean getters return boxed values that are unboxed at once,
				// while the string getters return null for a missing key and pass it to bind as
				// is.
				insertOrReplace.bind("news_type", cv.getAsInteger("news_type").intValue());
				insertOrReplace.bind("title", cv.getAsString("title"));
				insertOrReplace.bind("short_description", cv.getAsString("short_description"));
				insertOrReplace.bind("long_description", cv.getAsString("long_description"));
				insertOrReplace.bind("thumbnail_url", cv.getAsString("thumbnail_url"));
				insertOrReplace.bind("picture_width", cv.getAsString("picture_width"));
				insertOrReplace.bind("picture_height", cv.getAsString("picture_height"));
				insertOrReplace.bind("article_url", cv.getAsString("article_url"));
				insertOrReplace.bind("name_region", cv.getAsString("name_region"));
				insertOrReplace.bind("hidden", cv.getAsBoolean("hidden").booleanValue());
				insertOrReplace.bind("url", cv.getAsString("url"));
				insertOrReplace.bind("removable", cv.getAsBoolean("removable").booleanValue());
				insertOrReplace.bind("removed", cv.getAsBoolean("removed").booleanValue());
				insertOrReplace.bind("timestamp", cv.getAsLong("timestamp").longValue());
				insertOrReplace.bind("sequence", cv.getAsInteger("sequence").intValue());

				
				long insert = insertOrReplace.execute();

				// A result of -1 is left out of the count, so the total can be below values.length
				// even when the batch commits.
				if (insert != -1){
					affectedRows++;
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("", e.getMessage());
			// Reset so that a rolled-back batch reports 0 and sends no notification.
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
		
		// The caller's selection is ignored; a delete removes every row of one feed type, whatever
		// its timestamp.
		StringBuilder selectionBuilder = new StringBuilder();
		selectionBuilder.append("news_type");
		selectionBuilder.append(" = ? ");
		
		
		// Only the bare national and regional paths delete; a timestamped or unknown URI removes
		// nothing and returns 0.
		switch (uriMatcher.match(uri)) {
		case NATIONAL_NEWS:	
			selectionArgs = new String[]{String.valueOf(FeedItem.FeedType.NATIONAL.ordinal())};
			affectedRows = database.delete("news", selectionBuilder.toString(), selectionArgs);
			break;
		case REGIONAL_NEWS:
			selectionArgs = new String[]{String.valueOf(FeedItem.FeedType.REGIONAL.ordinal())};
			affectedRows = database.delete("news", selectionBuilder.toString(), selectionArgs);
			break;
		 default:
	            break;
		}
		
		// Runs on every path, including those that deleted nothing.
		getContext().getContentResolver().notifyChange(uri, null);
		return affectedRows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
