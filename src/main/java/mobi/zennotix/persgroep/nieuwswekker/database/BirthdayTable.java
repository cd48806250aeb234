/*
 * Describes the SQLite birthday table: a feed id, social and avatar fields, name parts, an age and
 * a birthday timestamp, a URL, the hidden, removable and removed flags, a sequence and a
 * timestamp. onCreate builds the table if it is absent. onUpgrade drops it and recreates it, so
 * every stored entry is discarded on any version change.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class BirthdayTable {
    // Database vars
    public static final String TABLE_NAME = "birthday";

    // Table columns
    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_FEED_ID = "feed_id";
    public static final String COLUMN_FACEBOOK_ID = "facebook_id";
    public static final String COLUMN_AVATAR_URL = "avatar_url";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LAST_NAME = "last_name";
    /**
     * Numeric column, so an age written as "34" is stored as the integer 34.
     */
    public static final String COLUMN_AGE = "age";
    /**
     * Stored with numeric affinity; the schema does not fix the unit, and callers must agree on
     * it.
     */
    public static final String COLUMN_BIRTHDAY_TIMESTAMP = "birthday_timestamp";
    public static final String COLUMN_URL = "url";
    /**
     * hidden, removable and removed are numeric columns, and SQLite has no boolean type, so these
     * flags are stored as numbers.
     */
    public static final String COLUMN_HIDDEN = "hidden";
    public static final String COLUMN_REMOVABLE = "removable";
    public static final String COLUMN_REMOVED = "removed";
    /**
     * Numeric, so ordering by sequence is numeric: 10 sorts after 9, not before 2 as text would.
     */
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN__ID + " integer primary key autoincrement, " +
                    COLUMN_FEED_ID + " text, " +
                    COLUMN_FACEBOOK_ID + " text, " +
                    COLUMN_AVATAR_URL + " text, " +
                    COLUMN_NAME + " text, " +
                    COLUMN_LAST_NAME + " text, " +
                    COLUMN_AGE + " numeric, " +
                    COLUMN_BIRTHDAY_TIMESTAMP + " numeric, " +
                    COLUMN_URL + " text, " +
                    COLUMN_HIDDEN + " numeric, " +
                    COLUMN_REMOVABLE + " numeric, " +
                    COLUMN_REMOVED + " numeric, " +
                    COLUMN_SEQUENCE + " numeric, " +
                    COLUMN_TIMESTAMP + " numeric);";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        // IF NOT EXISTS keeps this from failing if the table is already there.
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Ignores both version numbers; every upgrade wipes the table and rebuilds it from
        // CREATE_TABLE.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        // IF EXISTS avoids an error when the table is missing.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
