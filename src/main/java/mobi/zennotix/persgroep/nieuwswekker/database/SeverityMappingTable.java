package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Pairs of severity and color, both stored as text with no unique constraint on severity.
 */
public class SeverityMappingTable {
    // Database vars
    public static final String TABLE_NAME = "severity_mapping";

    // Table columns
    public static final String COLUMN__ID = BaseColumns._ID;
    /**
     * Text affinity, so lookups compare strings: "2" and "02" are different keys.
     */
    public static final String COLUMN_SEVERITY = "severity";
    public static final String COLUMN_COLOR = "color";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN__ID + " integer primary key autoincrement, " +
                    COLUMN_SEVERITY + " text, " +
                    COLUMN_COLOR + " text);";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drop before create, since the create skips an existing table; upgrading clears every
        // mapping.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
