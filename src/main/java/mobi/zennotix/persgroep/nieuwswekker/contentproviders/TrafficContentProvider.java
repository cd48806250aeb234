/*
 * Exposes the traffic table through a content provider whose only URI form is the authority
 * followed by one numeric segment, read as a timestamp. init has to be called first to build the
 * authority and matcher, and onCreate opens the shared writable database. query returns the rows
 * for that timestamp that are neither removed nor hidden, in sequence order. bulkInsert writes a
 * batch through ITPQueryHelper in one transaction and notifies observers, while delete empties the
 * table without notifying.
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

public class TrafficContentProvider extends ContentProvider {

    /**
     * Filled in by init together with CONTENT_URI and uriMatcher; all three are null before that
     * call.
     */
    public static String PROVIDER_NAME;
    public static Uri CONTENT_URI;
    private static final int TRAFFIC = 1;
    private static UriMatcher uriMatcher;

    protected DatabaseHelper databaseHelper;
    protected SQLiteDatabase database;

    /**
     * Must be called before query, bulkInsert or delete. Appending a number to CONTENT_URI, as in
     * ".../1700000000", gives the URI form that matches TRAFFIC.
     */
    public static final void init(String inPackageName) {
        PROVIDER_NAME = inPackageName + ".contentproviders.TrafficContentProvider";
        CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "#" accepts exactly one all-digit segment, so the bare CONTENT_URI and URIs with text or
        // extra segments do not match.
        uriMatcher.addURI(PROVIDER_NAME, "#", TRAFFIC);
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        // This one writable handle serves reads as well as writes; a null result makes onCreate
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
        // Rows are always sorted by ascending sequence; the caller's sortOrder, projection and
        // selection are ignored.
        StringBuilder sbOrderBy = new StringBuilder("sequence").append(" ASC");

        StringBuilder sbWhereTimestamp = new StringBuilder("timestamp").append(" = ? ");
        StringBuilder sbWhereRemoved = new StringBuilder("removed").append(" = ? ");
        StringBuilder sbWhereHidden = new StringBuilder("hidden").append(" = ? ");

        String[] whereArgs = null;

        Cursor cursor = null;

        // Read before matching; for a matched URI this is the digit string, e.g. "1700000000".
        String timestamp = uri.getLastPathSegment();

        switch (uriMatcher.match(uri)) {
            case TRAFFIC:

                // Chains the three conditions into "timestamp = ?  AND removed = ?  AND hidden = ?
                // ".
                sbWhereTimestamp.append(" AND ")
                        .append(sbWhereRemoved).append(" AND ")
                        .append(sbWhereHidden);

                // The arguments must follow the placeholder order: the URI timestamp, then "0" for
                // removed and "0" for hidden, so only rows with both flags at 0 come back.
                whereArgs = new String[] {
                    timestamp,
                    "0",
                    "0"
                };
                cursor = database.query("traffic", null, sbWhereTimestamp.toString(), whereArgs, null, null, sbOrderBy.toString());
                break;
        }

        if (cursor != null) {
            // A notifyChange on this URI, such as the one bulkInsert sends, then reaches the
            // cursor's observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        // Null when the URI lacks the numeric segment.
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int addedItems = 0;
        // Created before the URI is checked, and shared by every row of the batch.
        ITPQueryHelper queryHelper = new ITPQueryHelper(database, "traffic");

        switch (uriMatcher.match(uri)) {
            // The URI's numeric segment only selects this branch; each row supplies its own
            // timestamp value.
            case TRAFFIC:
                // Start a database transaction since we'll use multiple queries
                database.beginTransaction();

                // Process all new items
                try {
                    for (int i = 0; i < values.length; i++) {
                        ContentValues value = values[i];

                        // Each row prepares the statement again and binds seventeen columns.
                        queryHelper.prepareForReplace();
                        queryHelper.bind("feed_id", value.getAsString("feed_id"));
                        queryHelper.bind("traffic_from", value.getAsString("traffic_from"));
                        queryHelper.bind("traffic_to", value.getAsString("traffic_to"));
                        // A missing key makes getAsInteger return null, so intValue throws and the
                        // whole batch is rolled back. Every unboxed getter in this loop behaves
                        // the same way.
                        queryHelper.bind("actual_travel_time", value.getAsInteger("actual_travel_time").intValue());
                        queryHelper.bind("optimal_travel_time", value.getAsInteger("optimal_travel_time").intValue());
                        queryHelper.bind("delay", value.getAsInteger("delay").intValue());
                        queryHelper.bind("unit_delay", value.getAsString("unit_delay"));
                        queryHelper.bind("angle", value.getAsString("angle"));
                        queryHelper.bind("distance", value.getAsInteger("distance").intValue());
                        queryHelper.bind("unit_distance", value.getAsString("unit_distance"));
                        queryHelper.bind("severity", value.getAsString("severity"));
                        queryHelper.bind("hidden", value.getAsBoolean("hidden").booleanValue());
                        queryHelper.bind("url", value.getAsString("url"));
                        queryHelper.bind("removable", value.getAsBoolean("removable").booleanValue());
                        queryHelper.bind("removed", value.getAsBoolean("removed").booleanValue());
                        queryHelper.bind("timestamp", value.getAsLong("timestamp").longValue());
                        // sequence is the column that query sorts by.
                        queryHelper.bind("sequence", value.getAsInteger("sequence").intValue());

                        // A -1 result is left out of the count but does not abort the batch.
                        if (queryHelper.execute() != -1) {
                            addedItems++;
                        }
                    }

                    // Mark the transaction as successful
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                    // With setTransactionSuccessful skipped, endTransaction undoes all rows, so 0
                    // is returned.
                    addedItems = 0;
                } finally {
                    // End the transaction, committing all queries at once
                    database.endTransaction();

                    queryHelper.close();
                }

                if (addedItems > 0) {
                    // No notification is sent for an empty or failed batch.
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
            case TRAFFIC:
                // selection is ignored: a matching URI removes every traffic row, whatever
                // timestamp its segment carries.
                count = database.delete("traffic", null, null);
                break;
        }

        // No change notification is sent here, so cursors from query are not told about the
        // deletion.
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not supported and report zero rows.
        return 0;
    }
}
