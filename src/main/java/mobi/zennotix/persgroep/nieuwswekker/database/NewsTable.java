/*
 * Defines the SQLite news table: a feed id, a numeric news type, title, short and long
 * descriptions, a picture URL with width and height, an article URL, a region name, a URL, the
 * hidden, removable and removed flags, a sequence and a timestamp. onCreate builds the table when
 * the database is created. onUpgrade drops it and builds it again, so stored news is cleared on
 * every version change.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class NewsTable {
    // Database vars
    public static final String TABLE_NAME = "news";

    // Table columns
    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_FEED_ID = "feed_id";
    /**
     * Numeric, so type codes compare and sort as numbers.
     */
    public static final String COLUMN_NEWS_TYPE = "news_type";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_SHORT_DESCRIPTION = "short_description";
    public static final String COLUMN_LONG_DESCRIPTION = "long_description";
    /**
     * The constant is named for a picture, but the column it names in the table is thumbnail_url;
     * raw SQL has to use that name.
     */
    public static final String COLUMN_PICTURE_URL = "thumbnail_url";
    /**
     * Width and height are numeric, so callers can divide them to get an aspect ratio, such as 800
     * and 600 giving 1.33.
     */
    public static final String COLUMN_PICTURE_WIDTH = "picture_width";
    public static final String COLUMN_PICTURE_HEIGHT = "picture_height";
    public static final String COLUMN_ARTICLE_URL = "article_url";
    /**
     * Region name kept as text in each news row, not as a key to another table.
     */
    public static final String COLUMN_NAME_REGION = "name_region";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_HIDDEN = "hidden";
    public static final String COLUMN_REMOVABLE = "removable";
    public static final String COLUMN_REMOVED = "removed";
    public static final String COLUMN_SEQUENCE = "sequence";
    /**
     * Numeric timestamp, so newer rows sort above older ones in a descending ORDER BY.
     */
    public static final String COLUMN_TIMESTAMP = "timestamp";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN__ID + " integer primary key autoincrement, " +
                    COLUMN_FEED_ID + " text, " +
                    COLUMN_NEWS_TYPE + " numeric, " +
                    COLUMN_TITLE + " text, " +
                    COLUMN_SHORT_DESCRIPTION + " text, " +
                    COLUMN_LONG_DESCRIPTION + " text, " +
                    COLUMN_PICTURE_URL + " text, " +
                    COLUMN_PICTURE_WIDTH + " numeric, " +
                    COLUMN_PICTURE_HEIGHT + " numeric, " +
                    COLUMN_ARTICLE_URL + " text, " +
                    COLUMN_NAME_REGION + " text, " +
                    COLUMN_URL + " text, " +
                    COLUMN_HIDDEN + " numeric, " +
                    COLUMN_REMOVABLE + " numeric, " +
                    COLUMN_REMOVED + " numeric, " +
                    COLUMN_SEQUENCE + " numeric, " +
                    COLUMN_TIMESTAMP + " numeric);";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        // IF NOT EXISTS makes repeated calls harmless but never changes an existing table's
        // columns.
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Both version arguments are ignored; dropping before creating is what puts new columns
        // into an existing database.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        // IF EXISTS prevents an error when the news table is absent.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
