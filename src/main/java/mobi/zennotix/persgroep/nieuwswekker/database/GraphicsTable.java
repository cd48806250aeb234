/*
 * Defines the SQLite graphics table, where each row holds a feed id, a numeric graphic type,
 * thumbnail and resource URLs, a URL, the hidden, removable and removed flags, a sequence and a
 * timestamp. The column constants let other code build queries without repeating the names.
 * onCreate creates the table if it is missing, and onUpgrade drops and recreates it, losing its
 * rows.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class GraphicsTable {
    // Database vars
    public static final String TABLE_NAME = "graphics";

    // Table columns
    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_FEED_ID = "feed_id";
    /**
     * Numeric, so a type code passed as the string "2" is stored as the integer 2.
     */
    public static final String COLUMN_GRAPHIC_TYPE = "graphic_type";
    public static final String COLUMN_THUMBNAIL_URL = "thumbnail_url";
    /**
     * A second URL column, kept apart from thumbnail_url so both images of one graphic can be
     * stored in the same row.
     */
    public static final String COLUMN_RESOURCE_URL = "resource_url";
    public static final String COLUMN_URL = "url";
    /**
     * SQLite has no boolean type; this and the removable and removed flags are stored in numeric
     * columns.
     */
    public static final String COLUMN_HIDDEN = "hidden";
    public static final String COLUMN_REMOVABLE = "removable";
    public static final String COLUMN_REMOVED = "removed";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN__ID + " integer primary key autoincrement, " +
                    COLUMN_FEED_ID + " text, " +
                    COLUMN_GRAPHIC_TYPE + " numeric, " +
                    COLUMN_THUMBNAIL_URL + " text, " +
                    COLUMN_RESOURCE_URL + " text, " +
                    COLUMN_URL + " text, " +
                    COLUMN_HIDDEN + " numeric, " +
                    COLUMN_REMOVABLE + " numeric, " +
                    COLUMN_REMOVED + " numeric, " +
                    COLUMN_SEQUENCE + " numeric, " +
                    COLUMN_TIMESTAMP + " numeric);";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        // With IF NOT EXISTS this changes nothing when the table already exists, even if it has
        // different columns.
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Dropping first is what lets schema changes in CREATE_TABLE reach an existing install;
        // the cost is that all graphics rows are deleted.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        // IF EXISTS lets this run on a database where the table was never created.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
