/*
 * Serves the weather table through a content provider that recognises two URI forms. The bare
 * authority is used only for deleting, while the authority plus a numeric timestamp segment is
 * used for reading and batch writing. init must run first to build the authority and matcher, and
 * onCreate opens the shared writable database. query returns one timestamp's rows that are neither
 * removed nor hidden, in sequence order, and bulkInsert writes a batch through ITPQueryHelper in
 * one transaction. bulkInsert, when it counts any row, and delete notify observers of the URI they
 * were called with.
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

public class WeatherContentProvider extends ContentProvider {

    /**
     * Null until init runs, as are CONTENT_URI and uriMatcher.
     */
    public static String PROVIDER_NAME;
    public static Uri CONTENT_URI;
    /**
     * Two codes let one matcher tell the URI forms apart: WEATHER_TIMESTAMP for
     * "authority/<digits>" and WEATHER for the bare authority.
     */
    private static final int WEATHER_TIMESTAMP = 1;
    private static final int WEATHER = 2;
    private static UriMatcher uriMatcher;

    protected DatabaseHelper databaseHelper;
    protected SQLiteDatabase database;

    public static final void init(String inPackageName) {
        PROVIDER_NAME = inPackageName + ".contentproviders.WeatherContentProvider";
        CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The null path matches only the root and "#" only a single all-digit segment; any other
        // path yields NO_MATCH.
        uriMatcher.addURI(PROVIDER_NAME, null, WEATHER);
        uriMatcher.addURI(PROVIDER_NAME, "#", WEATHER_TIMESTAMP);
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        // The handle is shared by query, bulkInsert and delete; a null result makes onCreate
        // report failure.
        database = databaseHelper.getWritableDatabase();

        return database != null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rows always come back by ascending sequence; the caller's projection, selection and
        // sortOrder are ignored.
        StringBuilder sbOrderBy = new StringBuilder("sequence").append(" ASC");

        StringBuilder sbWhereTimestamp = new StringBuilder("timestamp").append(" = ? ");
        StringBuilder sbWhereRemoved = new StringBuilder("removed").append(" = ? ");
        StringBuilder sbWhereHidden = new StringBuilder("hidden").append(" = ? ");

        String[] whereArgs = null;

        Cursor cursor = null;

        // For the bare-authority form there is no segment and this is null, but the value is used
        // only in the timestamp branch.
        String timestamp = uri.getLastPathSegment();

        switch (uriMatcher.match(uri)) {
            case WEATHER_TIMESTAMP:

                // Chains the clauses into "timestamp = ?  AND removed = ?  AND hidden = ? ".
                sbWhereTimestamp.append(" AND ")
                        .append(sbWhereRemoved).append(" AND ")
                        .append(sbWhereHidden);

                // The arguments must follow the placeholder order: the timestamp, then "0" for
                // removed and "0" for hidden.
                whereArgs = new String[] {
                        timestamp,
                        "0",
                        "0"
                };
                // Only the timestamp form is read. A bare-authority URI matches WEATHER, which has
                // no case here, so query returns null.
                cursor = database.query("weather", null, sbWhereTimestamp.toString(), whereArgs, null, null, sbOrderBy.toString());
                break;
        }

        if (cursor != null) {
            // This lets notifyChange on the same URI from bulkInsert reach the cursor's observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Single inserts are not handled; rows come in only through bulkInsert.
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int addedItems = 0;
        // One helper is shared by every row and is closed in the finally block.
        ITPQueryHelper queryHelper = new ITPQueryHelper(database, "weather");

        switch (uriMatcher.match(uri)) {
            // Batch writes need the timestamp form; a bulkInsert on the bare CONTENT_URI returns 0
            // without touching the table.
            case WEATHER_TIMESTAMP:
                // Start a database transaction since we'll use multiple queries
                database.beginTransaction();

                // Process all new items
                try {
                    for (int i = 0; i < values.length; i++) {
                        ContentValues value = values[i];

                        // Each row prepares the statement again and binds seventeen fixed columns,
                        // plus regionName when it is present.
                        queryHelper.prepareForReplace();
                        queryHelper.bind("feed_id", value.getAsString("feed_id"));
                        // A missing key makes getAsInteger return null, and intValue then throws.
                        // Like every unboxed getter in this loop, that aborts and rolls back the
                        // batch.
                        queryHelper.bind("weather_time", value.getAsInteger("weather_time").intValue());
                        queryHelper.bind("time_day", value.getAsInteger("time_day").intValue());
                        queryHelper.bind("weather_type", value.getAsInteger("weather_type").intValue());
                        queryHelper.bind("temperature_min", value.getAsInteger("temperature_min").intValue());
                        queryHelper.bind("temperature_max", value.getAsInteger("temperature_max").intValue());
                        // precipitation and wind_speed are read with getAsDouble, so a missing
                        // value fails the batch in the same way.
                        queryHelper.bind("precipitation", value.getAsDouble("precipitation").doubleValue());
                        queryHelper.bind("precipitation_unity", value.getAsString("precipitation_unity"));
                        queryHelper.bind("wind_speed", value.getAsDouble("wind_speed").doubleValue());
                        queryHelper.bind("wind_speed_unity", value.getAsString("wind_speed_unity"));
                        queryHelper.bind("wind_direction", value.getAsString("wind_direction"));
                        queryHelper.bind("hidden", value.getAsBoolean("hidden").booleanValue());
                        queryHelper.bind("url", value.getAsString("url"));
                        queryHelper.bind("removable", value.getAsBoolean("removable").booleanValue());
                        queryHelper.bind("removed", value.getAsBoolean("removed").booleanValue());
                        queryHelper.bind("timestamp", value.getAsLong("timestamp").longValue());
                        queryHelper.bind("sequence", value.getAsInteger("sequence").intValue());

                        // regionName is the only optional column: it is bound only when the key
                        // exists, so rows without it still go through.
                        if (value.containsKey("regionName")) {
                            queryHelper.bind("regionName", value.getAsString("regionName"));
                        }
                        // Results other than -1 are counted; a -1 does not stop the loop.
                        if (queryHelper.execute() != -1) {
                            addedItems++;
                        }
                    }

                    // Mark the transaction as successful
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                    // endTransaction rolls back every row because setTransactionSuccessful was
                    // skipped, so the count is reset to 0.
                    addedItems = 0;
                } finally {
                    // End the transaction, committing all queries at once
                    database.endTransaction();

                    queryHelper.close();
                }

                if (addedItems > 0) {
                    // Observers are notified only when the batch counted at least one row.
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
            // Clearing works only with the bare-authority form; a timestamp URI matches
            // WEATHER_TIMESTAMP and deletes nothing. selection is ignored, so the whole table
            // goes.
            case WEATHER:
                count = database.delete("weather", null, null);
                break;
        }

        // The notification is sent even when nothing matched or nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not supported and report zero changed rows.
        return 0;
    }

}
