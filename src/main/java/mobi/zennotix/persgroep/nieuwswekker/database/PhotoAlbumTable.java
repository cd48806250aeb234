package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class PhotoAlbumTable {
    // Database vars
    public static final String TABLE_NAME = "photo_album";

    // Table columns
    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_FEED_ID = "feed_id";
    /**
     * Numeric column, so feed type codes are compared as numbers.
     */
    public static final String COLUMN_FEED_TYPE = "feed_type";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_AUTHOR = "author";
    /**
     * As in the news table, this picture constant names the thumbnail_url column; queries written
     * by hand must use that column name.
     */
    public static final String COLUMN_PICTURE_URL = "thumbnail_url";
    public static final String COLUMN_PICTURE_WIDTH = "picture_width";
    public static final String COLUMN_PICTURE_HEIGHT = "picture_height";
    public static final String COLUMN_PICTURE_COPYRIGHT = "picture_copyright";
    /**
     * Numeric, so a count written as "12" is stored as 12 and can be used in arithmetic in SQL.
     */
    public static final String COLUMN_AMOUNT_PICTURES = "amount_pictures";
    /**
     * The detail_url column is separate from url, so one album row can hold two different links.
     */
    public static final String COLUMN_DETAIL_URL = "detail_url";
    /**
     * The hidden column comes before url in CREATE_TABLE; code that reads by column index must
     * follow the order there, not the order of these constants.
     */
    public static final String COLUMN_HIDDEN = "hidden";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_REMOVABLE = "removable";
    public static final String COLUMN_REMOVED = "removed";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN__ID + " integer primary key autoincrement, " +
                    COLUMN_FEED_ID + " text, " +
                    COLUMN_FEED_TYPE + " numeric, " +
                    COLUMN_TITLE + " text, " +
                    COLUMN_DESCRIPTION + " text, " +
                    COLUMN_AUTHOR + " text, " +
                    COLUMN_PICTURE_URL + " text, " +
                    COLUMN_PICTURE_WIDTH + " numeric, " +
                    COLUMN_PICTURE_HEIGHT + " numeric, " +
                    COLUMN_PICTURE_COPYRIGHT + " text, " +
                    COLUMN_AMOUNT_PICTURES + " numeric, " +
                    COLUMN_DETAIL_URL + " text, " +
                    COLUMN_HIDDEN + " numeric, " +
                    COLUMN_URL + " text, " +
                    COLUMN_REMOVABLE + " numeric, " +
                    COLUMN_REMOVED + " numeric, " +
                    COLUMN_SEQUENCE + " numeric, " +
                    COLUMN_TIMESTAMP + " numeric);";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        // IF NOT EXISTS means calling this on an existing database neither fails nor changes the
        // table.
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Runs on any version change and ignores the numbers: the old table and all its rows are
        // dropped before the new schema is created.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        // IF EXISTS keeps the drop from failing when the table was never made.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
