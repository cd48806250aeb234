/*
 * Defines the SQLite teasers table, where each row holds a timestamp, title, numeric type, a
 * picture URL with width and height, and text content. onCreate builds it on first creation of the
 * database. onUpgrade drops and rebuilds it, clearing all teasers whenever the version changes.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TeaserTable {
    // Database vars
    public static final String TABLE_NAME = "teasers";

    // Table columns
    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_TIMESTAMP = "timestamp";
    /**
     * The constant is COLUMN_TITLE, but the column in the table is named titleTeaser; raw SQL must
     * use titleTeaser.
     */
    public static final String COLUMN_TITLE = "titleTeaser";
    /**
     * Numeric, so a type given as text digits is stored as a number.
     */
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_PICTURE_URL = "picture_url";
    public static final String COLUMN_PICTURE_WIDTH = "picture_width";
    public static final String COLUMN_PICTURE_HEIGHT = "picture_height";
    public static final String COLUMN_CONTENT = "content";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN__ID + " integer primary key autoincrement, " +
                    COLUMN_TIMESTAMP + " numeric, " +
                    COLUMN_TITLE + " text, " +
                    COLUMN_TYPE + " numeric, " +
                    COLUMN_PICTURE_URL + " text, " +
                    COLUMN_PICTURE_WIDTH + " numeric, " +
                    COLUMN_PICTURE_HEIGHT + " numeric, " +
                    COLUMN_CONTENT + " text);";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        // Skipped silently by IF NOT EXISTS when the table already exists.
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Dropping before creating is what lets a changed CREATE_TABLE take effect; without it the
        // old table would stay.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
