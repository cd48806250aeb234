/*
 * Stores and reads birthday rows in the shared database through a single URI, the provider's
 * authority with no path. init builds the authority and registers that URI, and it must run before
 * any other call, since every method dispatches through the matcher it creates. bulkInsert writes
 * a whole batch in one transaction and notifies observers only when a row was written. query
 * passes the caller's selection straight to the birthday table, and delete clears the table.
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

public class BirthdayContentProvider extends ContentProvider {

    protected DatabaseHelper databaseHelper;

    /**
     * Writable connection opened in onCreate; bulkInsert and delete use it, while query asks the
     * helper for a readable one.
     */
    protected SQLiteDatabase database;

    public static Uri CONTENT_URI;

    public static String PROVIDER_NAME;


    private static final int BIRTHDAY = 1;


    private static UriMatcher uriMatcher;

    public static final void init(String inPackageName) {

        PROVIDER_NAME = inPackageName + ".contentproviders.BirthdayContentProvider";
        CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Registered with a null path, so only the bare authority URI maps to BIRTHDAY; any URI
        // with a further path segment gives NO_MATCH.
        uriMatcher.addURI(PROVIDER_NAME, null, BIRTHDAY);
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        database = databaseHelper.getWritableDatabase();
        return (database != null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Uses the caller's selection and its arguments but ignores the projection and sort order, so
     * all columns come back in table order.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Cursor cursor = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();

        switch( uriMatcher.match( uri ) ) {

            case BIRTHDAY:
                cursor = db.query("birthday", null, s, strings1, null, null, null);
                break;
        }

        // Needed because an unmatched URI leaves cursor null, and query then returns null instead
        // of throwing.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] contentValues) {
        int count = 0;

        // Created before the URI is checked, so a URI that does not match still constructs the
        // helper, writes nothing and returns 0.
        ITPQueryHelper queryHelper = new ITPQueryHelper(database, "birthday");

        switch (uriMatcher.match(uri)) {
            case BIRTHDAY:
                database.beginTransaction();

                try {
                    ContentValues tempContentValue;

                    for (int i = 0; i < contentValues.length; i++) {
                        tempContentValue = contentValues[i];

                        // The helper is prepared again before each row is bound, with no key
                        // column named.
                        queryHelper.prepareForReplace();

                        queryHelper.bind("feed_id", tempContentValue.getAsString("feed_id"));
                        queryHelper.bind("facebook_id", tempContentValue.getAsString("facebook_id"));
                        queryHelper.bind("avatar_url", tempContentValue.getAsString("avatar_url"));
                        queryHelper.bind("name", tempContentValue.getAsString("name"));
                        queryHelper.bind("last_name", tempContentValue.getAsString("last_name"));
                        // age, hidden, removable, removed, timestamp and sequence are required on
                        // every row. A missing key gives null, and the unboxing call throws.
                        queryHelper.bind("age", tempContentValue.getAsInteger("age").intValue());
                        queryHelper.bind("birthday_timestamp", tempContentValue.getAsString("birthday_timestamp"));
                        queryHelper.bind("hidden", tempContentValue.getAsBoolean("hidden").booleanValue());
                        queryHelper.bind("url", tempContentValue.getAsString("url"));
                        queryHelper.bind("removable", tempContentValue.getAsBoolean("removable").booleanValue());
                        queryHelper.bind("removed", tempContentValue.getAsBoolean("removed").booleanValue());
                        queryHelper.bind("timestamp", tempContentValue.getAsLong("timestamp").longValue());
                        queryHelper.bind("sequence", tempContentValue.getAsInteger("sequence").intValue());

                        long insertId = queryHelper.execute();

                        if (insertId != -1L) {
                            count++;
                        }
                    }

                    // Reached only if no row threw; otherwise endTransaction rolls back every row
                    // in the batch.
                    database.setTransactionSuccessful();

                } catch (Exception e) {
                    Log.e("", e.getMessage());
                    // Reset so that a rolled-back batch reports 0 and skips the notification.
                    count = 0;
                } finally {
                    database.endTransaction();
                    queryHelper.close();
                }

                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }

                break;

        }

        return count;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        int deletedRows = 0;

        switch (uriMatcher.match(uri)) {

            case BIRTHDAY:
                // Removes every row of the table; the caller's selection and its arguments are
                // ignored, and a URI that does not match deletes nothing.
                deletedRows = database.delete("birthday", null, null);
                break;

        }

        return deletedRows;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        // Writes nothing and always returns 0.
        return 0;
    }
}
