/*
 * Schema for the traffic_axes table, which holds from/to pairs keyed by a text axis id. onUpgrade
 * drops and recreates the table, so its rows do not survive a version change.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TrafficAxesTable {

    public static final String TABLE_NAME = "traffic_axes";

    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_TRAFFIC_AXES_ID = "traffic_axes_id";
    /**
     * Carries a traffic_ prefix because bare "from" and "to" are SQL keywords and would need
     * quoting in every query.
     */
    public static final String COLUMN_FROM = "traffic_from";
    public static final String COLUMN_TO = "traffic_to";

    private static final String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME + '('
            + COLUMN__ID + " integer primary key autoincrement, "
            + COLUMN_TRAFFIC_AXES_ID + " text, "
            + COLUMN_FROM + " text, "
            + COLUMN_TO + " text);";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        drop(db);
        onCreate(db);
    }

    private static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
