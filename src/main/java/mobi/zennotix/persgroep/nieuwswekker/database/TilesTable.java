/*
 * Defines the SQLite tiles table with a tile id, numeric feed type, URL, hidden flag, sequence and
 * timestamp. onCreate creates the table only when it does not exist yet, and onUpgrade drops it
 * and recreates it empty on any version change.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TilesTable {
    // Database vars
    public static final String TABLE_NAME = "tiles";

    // Table columns
    public static final String COLUMN__ID = BaseColumns._ID;
    /**
     * Tile id is a text column kept apart from the autoincrement _id row key, so the schema does
     * not stop duplicates.
     */
    public static final String COLUMN_TILE_ID = "tile_id";
    /**
     * Numeric, so feed type codes compare as numbers.
     */
    public static final String COLUMN_FEED_TYPE = "feed_type";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_HIDDEN = "hidden";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN__ID + " integer primary key autoincrement, " +
                    COLUMN_TILE_ID + " text, " +
                    COLUMN_FEED_TYPE + " numeric, " +
                    COLUMN_URL + " text" + " ," +
                    COLUMN_HIDDEN + " numeric, " +
                    COLUMN_SEQUENCE + " sequence, " +
                    COLUMN_TIMESTAMP + " numeric);";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        // IF NOT EXISTS leaves an existing tiles table and its rows alone.
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Both version numbers are ignored; every upgrade removes all tiles before the table is
        // created again.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
