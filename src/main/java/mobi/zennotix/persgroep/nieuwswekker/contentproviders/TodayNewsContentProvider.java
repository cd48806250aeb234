/*
 * Serves the today_news table of the app's SQLite database through Android's content-provider
 * interface. The static init call must run first, since it derives the authority and the URI
 * matcher from the package name; onCreate then opens the database through DatabaseHelper. query
 * reads rows, bulkInsert writes a batch through ITPQueryHelper inside one transaction, and delete
 * clears the table, with both writes notifying observers of the URI so cursors from query can
 * refresh. Single insert and update do nothing.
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

public class TodayNewsContentProvider extends ContentProvider {

    /**
     * Set only by init, like CONTENT_URI and uriMatcher; all three stay null until that call.
     */
    public static String PROVIDER_NAME;
    public static Uri CONTENT_URI;
    private static final int TODAY_NEWS = 1;
    private static UriMatcher uriMatcher;

    protected DatabaseHelper databaseHelper;
    protected SQLiteDatabase database;

    /**
     * Must run before query, bulkInsert or delete, because they all consult uriMatcher. For a
     * package "a.b" the authority becomes "a.b.contentproviders.TodayNewsContentProvider".
     */
    public static final void init(String inPackageName) {
        PROVIDER_NAME = inPackageName + ".contentproviders.TodayNewsContentProvider";
        CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A null path registers the bare authority, so only the root URI maps to TODAY_NEWS; a URI
        // with any path segment gives NO_MATCH.
        uriMatcher.addURI(PROVIDER_NAME, null, TODAY_NEWS);
    }

    @Override
    public boolean onCreate() {
        // The writable handle is kept for bulkInsert and delete; returning false when it is null
        // reports that the provider could not start.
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
        // Reads take their own handle from the helper instead of the cached writable one.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        switch (uriMatcher.match(uri)) {
            case TODAY_NEWS:
                // projection and sortOrder are ignored, so every column comes back with no ORDER
                // BY; only selection and selectionArgs narrow the rows.
                cursor = db.query("today_news", null, selection, selectionArgs, null, null, null);
                break;
        }

        if (cursor != null) {
            // Registering the URI lets the notifyChange calls in bulkInsert and delete reach this
            // cursor's observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        // An unmatched URI falls through the switch, so the result is null.
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Single-row inserts are not handled; rows arrive only through bulkInsert.
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int addedItems = 0;
        // One helper, tied to the shared writable database and the today_news table, is reused for
        // every row.
        ITPQueryHelper queryHelper = new ITPQueryHelper(database, "today_news");

        switch (uriMatcher.match(uri)) {
            case TODAY_NEWS:
                // Start a database transaction since we'll use multiple queries
                database.beginTransaction();

                // Process all new items
                try {
                    for (int i = 0; i < values.length; i++) {
                        ContentValues value = values[i];

                        // The statement is prepared again for each row before its thirteen columns
                        // are bound.
                        queryHelper.prepareForReplace();
                        queryHelper.bind("feed_id", value.getAsString("feed_id"));
                        queryHelper.bind("title", value.getAsString("title"));
                        queryHelper.bind("short_description", value.getAsString("short_description"));
                        queryHelper.bind("long_description", value.getAsString("long_description"));
                        queryHelper.bind("detail_url", value.getAsString("detail_url"));
                        queryHelper.bind("picture_url", value.getAsString("picture_url"));
                        // getAsInteger returns null when the key is absent, so a row without
                        // picture_width throws here. The same holds for every unboxed getter
                        // below, and the catch block then discards the whole batch.
                        queryHelper.bind("picture_width", value.getAsInteger("picture_width").intValue());
                        queryHelper.bind("picture_height", value.getAsInteger("picture_height").intValue());
                        queryHelper.bind("hidden", value.getAsBoolean("hidden").booleanValue());
                        queryHelper.bind("url", value.getAsString("url"));
                        queryHelper.bind("removable", value.getAsBoolean("removable").booleanValue());
                        queryHelper.bind("removed", value.getAsBoolean("removed").booleanValue());
                        queryHelper.bind("timestamp", value.getAsLong("timestamp").longValue());

                        // Only results other than -1 are counted; a -1 neither stops the loop nor
                        // undoes earlier rows.
                        if (queryHelper.execute() != -1) {
                            addedItems++;
                        }
                    }

                    // Mark the transaction as successful
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                    // setTransactionSuccessful was skipped, so endTransaction rolls back every
                    // row; resetting the count to 0 keeps the return value in line with that.
                    addedItems = 0;
                } finally {
                    // End the transaction, committing all queries at once
                    database.endTransaction();

                    queryHelper.close();
                }

                if (addedItems > 0) {
                    // Observers hear of the batch only if something was counted. For example,
                    // three rows with one -1 result notify and return 2.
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
            case TODAY_NEWS:
                // selection and selectionArgs are ignored, so every today_news row is removed.
                count = database.delete("today_news", null, null);
                break;
        }

        // The notification is sent even when the URI did not match and nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
