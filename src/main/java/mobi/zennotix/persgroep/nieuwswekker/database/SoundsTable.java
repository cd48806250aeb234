package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Sound names with their url, keyed only by the autoincrement _id; names are not unique.
 */
public class SoundsTable {
    // Database vars
    public static final String TABLE_NAME = "sounds";

    // Table columns
    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_URL = "url";

    // Database creation sql statement
    private static final String CREATE_TABLE =
            "create table IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN__ID + " integer primary key autoincrement, " +
                    COLUMN_NAME + " text, " +
                    COLUMN_URL + " text);";

    // Method is called during creation of database
    public static void onCreate(SQLiteDatabase database){
        database.execSQL(CREATE_TABLE);
    }

    // Method is called during an upgrade of the database, when version changes
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drop comes first because of IF NOT EXISTS in the create; all rows are discarded on
        // upgrade.
        drop(database);
        onCreate(database);
    }

    private static void drop(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
