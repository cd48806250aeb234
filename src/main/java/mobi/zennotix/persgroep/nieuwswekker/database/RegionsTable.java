package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Regions keyed only by row id; none of the columns are unique, so the same city can appear more
 * than once.
 */
public class RegionsTable {
    // Database vars
    public static final String TABLE_NAME = "regions";

    // Table columns
    public static final String COLUMN_CITY = "city";
    /**
     * Text affinity keeps leading zeros: "0800" stays "0800", where a numeric column would store
     * 800.
     */
    public static final String COLUMN_POSTAL_CODE = "postalCode";
    public static final String COLUMN_REGION_NAME = "regionName";
    public static final String COLUMN_REGION_ID = "regionId";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + " (" +
                    BaseColumns._ID + " integer primary key autoincrement, " +
                    COLUMN_CITY + " text, " +
                    COLUMN_POSTAL_CODE + " text, " +
                    COLUMN_REGION_NAME + " text, " +
                    COLUMN_REGION_ID + " text " +
                    ");";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrading drops and recreates the table, so every region row is lost.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
