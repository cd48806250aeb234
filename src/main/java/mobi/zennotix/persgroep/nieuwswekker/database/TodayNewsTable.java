/*
 * Defines the SQLite schema for the today_news table as public column-name constants and a private
 * CREATE statement built from those same constants. Callers use the constants to build queries and
 * ContentValues. onCreate and onUpgrade are static hooks to be called from the app's database
 * helper. onUpgrade ignores both version numbers, drops the table and recreates it, so every
 * stored row is lost on any version change.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TodayNewsTable {

    public static final String TABLE_NAME = "today_news";

    /**
     * Uses the BaseColumns "_id" name, which Android cursor adapters require for row ids.
     */
    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_FEED_ID = "feed_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_SHORT_DESCRIPTION = "short_description";
    public static final String COLUMN_LONG_DESCRIPTION = "long_description";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_DETAIL_URL = "detail_url";
    public static final String COLUMN_PICTURE_URL = "picture_url";
    public static final String COLUMN_PICTURE_WIDTH = "picture_width";
    public static final String COLUMN_PICTURE_HEIGHT = "picture_height";
    /**
     * hidden, removable and removed are flags stored in numeric-affinity columns, so SQLite keeps
     * them as numbers, typically 0 or 1.
     */
    public static final String COLUMN_HIDDEN = "hidden";
    public static final String COLUMN_REMOVABLE = "removable";
    public static final String COLUMN_REMOVED = "removed";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    /**
     * Thanks to IF NOT EXISTS, running onCreate against a database that already has the table does
     * nothing.
     */
    private static final String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME + '('
            + COLUMN__ID + " integer primary key autoincrement, "
            + COLUMN_FEED_ID + " text, "
            + COLUMN_TITLE + " text, "
            + COLUMN_SHORT_DESCRIPTION + " text, "
            + COLUMN_LONG_DESCRIPTION + " text, "
            + COLUMN_URL + " text, "
            + COLUMN_DETAIL_URL + " text, "
            + COLUMN_PICTURE_URL + " text, "
            + COLUMN_PICTURE_WIDTH + " numeric, "
            + COLUMN_PICTURE_HEIGHT + " numeric, "
            + COLUMN_HIDDEN + " numeric, "
            + COLUMN_REMOVABLE + " numeric, "
            + COLUMN_REMOVED + " numeric, "
            + COLUMN_TIMESTAMP + " numeric);";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * oldVersion and newVersion are not read, so a step from 1 to 2 wipes the table just as a step
     * from 1 to 5 does.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        drop(db);
        onCreate(db);
    }

    private static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
