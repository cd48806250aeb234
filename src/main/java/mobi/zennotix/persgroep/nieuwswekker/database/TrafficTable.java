/*
 * Schema for the traffic table, where each row is one traffic item of a feed. The rows carry
 * travel times, a delay and a distance, each value with its own text unit column. The hidden,
 * removable and removed flags, the sequence and the timestamp match the columns of the news and
 * weather tables. As in the other table classes, onUpgrade drops the table and recreates it, so
 * cached traffic rows are discarded on every schema version change.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TrafficTable {

    public static final String TABLE_NAME = "traffic";

    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_FEED_ID = "feed_id";
    /**
     * Uses the same traffic_from and traffic_to names as TrafficAxesTable, which avoids the SQL
     * keywords from and to.
     */
    public static final String COLUMN_FROM = "traffic_from";
    public static final String COLUMN_TO = "traffic_to";
    public static final String COLUMN_ACTUAL_TRAVEL_TIME = "actual_travel_time";
    public static final String COLUMN_OPTIMAL_TRAVEL_TIME = "optimal_travel_time";
    /**
     * The delay is stored as a bare number, and its unit sits beside it in unit_delay. Readers
     * must pair the two columns, because the number alone does not say minutes or seconds.
     */
    public static final String COLUMN_DELAY = "delay";
    public static final String COLUMN_UNIT_DELAY = "unit_delay";
    /**
     * Declared int, so SQLite gives it INTEGER affinity, unlike the other numeric columns.
     */
    public static final String COLUMN_ANGLE = "angle";
    public static final String COLUMN_DISTANCE = "distance";
    public static final String COLUMN_UNIT_DISTANCE = "unit_distance";
    public static final String COLUMN_TRAFFIC_SEVERITY = "severity";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_HIDDEN = "hidden";
    public static final String COLUMN_REMOVABLE = "removable";
    public static final String COLUMN_REMOVED = "removed";
    /**
     * sequence is stored numerically, so ORDER BY on it sorts as numbers and not as text.
     */
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_TIMESTAMP = "timestamp";


    private static final String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME + '('
            + COLUMN__ID + " integer primary key autoincrement, "
            + COLUMN_FEED_ID + " text, "
            + COLUMN_FROM + " text, "
            + COLUMN_TO + " text, "
            + COLUMN_ACTUAL_TRAVEL_TIME + " numeric, "
            + COLUMN_OPTIMAL_TRAVEL_TIME + " numeric, "
            + COLUMN_DELAY + " numeric, "
            + COLUMN_UNIT_DELAY + " text, "
            + COLUMN_ANGLE + " int, "
            + COLUMN_DISTANCE + " numeric, "
            + COLUMN_UNIT_DISTANCE + " text, "
            + COLUMN_TRAFFIC_SEVERITY + " text, "
            + COLUMN_URL + " text, "
            + COLUMN_HIDDEN + " numeric, "
            + COLUMN_REMOVABLE + " numeric, "
            + COLUMN_REMOVED + " numeric, "
            + COLUMN_SEQUENCE + " numeric, "
            + COLUMN_TIMESTAMP + " numeric);";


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
