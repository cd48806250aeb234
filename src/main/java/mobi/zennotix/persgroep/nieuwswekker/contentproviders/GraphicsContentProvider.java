/*
 * Stores advertisement and cartoon graphics in one graphics table, where a graphic_type column
 * holding the ordinal of a FeedItem.FeedType value tells them apart. init registers
 * advertisement/# and cartoon/#, where the number is a timestamp, and must run before any other
 * call. query returns the visible, non-removed graphics of one type and timestamp, sorted by
 * sequence. bulkInsert sends both types through one shared transactional writer that takes
 * graphic_type from each row, not from the URI, and delete clears every graphic of the matched
 * type.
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

public class GraphicsContentProvider extends ContentProvider {

    protected DatabaseHelper databaseHelper;

    /**
     * Writable connection opened in onCreate and used by the inserts and deletes; query reads
     * through a readable one from the helper.
     */
    protected SQLiteDatabase database;

    /**
     * CONTENT_URI matches neither pattern; ADVERTISEMENT_URI and CARTOON_URI match only after a
     * numeric segment is appended.
     */
    public static Uri CONTENT_URI;

    public static Uri ADVERTISEMENT_URI;

    public static Uri CARTOON_URI;

    public static String PROVIDER_NAME;


    private static final int ADVERTISEMENT_GRAPHIC = 1;

    private static final int CARTOON_GRAPHIC = 2;


    private static UriMatcher uriMatcher;

    public static final void init(String inPackageName) {

        PROVIDER_NAME = inPackageName + ".contentproviders.GraphicsContentProvider";
        CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/");
        ADVERTISEMENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/advertisement");
        CARTOON_URI = Uri.parse("content://" + PROVIDER_NAME + "/cartoon");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "#" accepts only digits, so the segment after the type must be numeric; query reads it
        // as the timestamp.
        uriMatcher.addURI(PROVIDER_NAME, "advertisement/#", ADVERTISEMENT_GRAPHIC);
        uriMatcher.addURI(PROVIDER_NAME, "cartoon/#", CARTOON_GRAPHIC);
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

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Cursor cursor = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();

        StringBuilder orderBy = new StringBuilder();
        orderBy.append("sequence").append(" ASC");

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("graphic_type").append(" = ? ");

        StringBuilder whereClauseTimestamp = new StringBuilder();
        whereClauseTimestamp.append("timestamp").append(" = ? ");

        StringBuilder whereClauseRemoved = new StringBuilder();
        whereClauseRemoved.append("removed").append(" = ? ");

        StringBuilder whereClauseHidden = new StringBuilder();
        whereClauseHidden.append("hidden").append(" = ? ");

        String timestamp = uri.getLastPathSegment();

        // Builds "graphic_type = ?  AND timestamp = ?  AND removed = ?  AND hidden = ? ". The
        // appends extend whereClause itself, so it is not reused afterwards.
        String where = whereClause.append(" AND ").append(whereClauseTimestamp).append(" AND ").append(whereClauseRemoved).append(" AND ").append(whereClauseHidden).toString();

        // Example: cartoon/1500 gives the arguments CARTOON's ordinal, "1500", "0" and "0", so
        // only graphics with that timestamp that are neither removed nor hidden come back, by
        // ascending sequence. The caller's projection, selection and sort order are ignored.
        switch( uriMatcher.match( uri ) ) {

            case ADVERTISEMENT_GRAPHIC:
                cursor = db.query("graphics", null, where, new String[] {String.valueOf( FeedItem.FeedType.ADVERTISEMENT.ordinal()), String.valueOf(timestamp), "0", "0"}, null, null, orderBy.toString());
                break;

            case CARTOON_GRAPHIC:
                cursor = db.query("graphics", null, where, new String[]{String.valueOf(FeedItem.FeedType.CARTOON.ordinal()), String.valueOf(timestamp), "0", "0"}, null, null, orderBy.toString());
                break;

        }

        // Unmatched URIs leave cursor null, and query then returns null.
        if( cursor != null ) {
            cursor.setNotificationUri( getContext().getContentResolver(), uri );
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

        // Both types share one writer, and the match serves only to reject other URIs with an
        // exception.
        switch( uriMatcher.match( uri ) ) {

            case ADVERTISEMENT_GRAPHIC:
                count = _bulkInsert( uri, contentValues );
                break;

            case CARTOON_GRAPHIC:
                count = _bulkInsert( uri, contentValues );
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);

        }

        return count;
    }

    /**
     * Writes every row in one transaction. Any exception rolls back the whole batch. graphic_type,
     * hidden, removable, removed, timestamp and sequence must be present in each row, or unboxing
     * throws.
     */
    private int _bulkInsert( Uri uri, ContentValues[] contentValues ) {

        int count = 0;

        // A new helper is made for each call and closed in the finally block below.
        ITPQueryHelper queryHelper = new ITPQueryHelper( database, "graphics" );

        database.beginTransaction();

        try {
            ContentValues tempContentValue;

            for( int i=0; i<contentValues.length; i++ ) {
                tempContentValue = contentValues[i];

                // The helper is prepared again before each row's values are bound.
                queryHelper.prepareForReplace();

                queryHelper.bind("feed_id", tempContentValue.getAsString("feed_id"));
                queryHelper.bind("graphic_type", tempContentValue.getAsInteger("graphic_type").intValue());
                queryHelper.bind("thumbnail_url", tempContentValue.getAsString("thumbnail_url"));
                queryHelper.bind("resource_url", tempContentValue.getAsString("resource_url"));
                queryHelper.bind("hidden", tempContentValue.getAsBoolean("hidden").booleanValue());
                queryHelper.bind("url", tempContentValue.getAsString("url"));
                queryHelper.bind("removable", tempContentValue.getAsBoolean("removable").booleanValue());
                queryHelper.bind("removed", tempContentValue.getAsBoolean("removed").booleanValue());
                queryHelper.bind("timestamp", tempContentValue.getAsLong("timestamp").longValue());
                queryHelper.bind("sequence", tempContentValue.getAsInteger("sequence").intValue());

                long insertId = queryHelper.execute();

                // A row counts only when execute returns something other than -1.
                if (insertId != -1L) {
                    count++;
                }

            }

            database.setTransactionSuccessful();

        } catch( Exception e ) {
            Log.e("", e.getMessage());
            // Reset so that a rolled-back batch returns 0 and skips the notification below.
            count = 0;
        } finally {
            database.endTransaction();
            queryHelper.close();
        }

        // Notifies the exact URI passed in, for example cartoon/1500, once per batch when any row
        // was written.
        if( count > 0 ) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {

        int deletedRows = 0;

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("graphic_type").append(" = ? ");

        // The timestamp segment is ignored, so every graphic of the matched type is deleted
        // whatever its timestamp, hidden or removed value; the caller's selection is not used, and
        // unmatched URIs delete nothing.
        switch( uriMatcher.match( uri ) ) {

            case ADVERTISEMENT_GRAPHIC:
                deletedRows = database.delete("graphics", whereClause.toString(), new String[]{ String.valueOf(FeedItem.FeedType.ADVERTISEMENT.ordinal())});
                break;

            case CARTOON_GRAPHIC:
                deletedRows = database.delete("graphics", whereClause.toString(), new String[]{ String.valueOf( FeedItem.FeedType.CARTOON.ordinal()) });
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
