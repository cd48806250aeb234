/*
 * Schema for the weather table, where each feed item holds conditions for a time and a time of
 * day, plus temperatures, precipitation and wind. Precipitation and wind speed each keep their
 * unit in a separate text column. The same hidden, removable, removed, sequence and timestamp
 * columns appear as in the news and traffic tables. onUpgrade drops the table and recreates it, so
 * stored weather rows are discarded on every version change.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class WeatherTable {

    public static final String TABLE_NAME = "weather";

    public static final String COLUMN__ID = BaseColumns._ID;
    public static final String COLUMN_FEED_ID = "feed_id";
    public static final String COLUMN_WEATHER_TIME = "weather_time";
    /**
     * The SQL name is "time_day", not "time_of_day". Raw SQL must use this constant's value.
     */
    public static final String COLUMN_TIME_OF_DAY = "time_day";
    public static final String COLUMN_WEATHER_TYPE = "weather_type";
    public static final String COLUMN_TEMPERATURE_MIN = "temperature_min";
    public static final String COLUMN_TEMPERATURE_MAX = "temperature_max";
    /**
     * The precipitation amount is numeric, and its unit text sits in precipitation_unity. A reader
     * needs both to show the value.
     */
    public static final String COLUMN_PRECIPITATION = "precipitation";
    public static final String COLUMN_PRECIPITATION_UNITY = "precipitation_unity";
    public static final String COLUMN_WIND_SPEED = "wind_speed";
    public static final String COLUMN_WIND_SPEED_UNITY = "wind_speed_unity";
    public static final String COLUMN_WIND_DIRECTION = "wind_direction";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_HIDDEN = "hidden";
    public static final String COLUMN_REMOVABLE = "removable";
    public static final String COLUMN_REMOVED = "removed";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    /**
     * The SQL name is camelCase ("regionName"), unlike the snake_case names of the other columns.
     */
    public static final String COLUMN_REGION_NAME = "regionName";

    /**
     * The column order here sets the column indexes of SELECT * cursors, so code that reads by
     * position depends on it.
     */
    private static final String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME + '('
            + COLUMN__ID + " integer primary key autoincrement, "
            + COLUMN_FEED_ID + " text, "
            + COLUMN_WEATHER_TIME + " numeric, "
            + COLUMN_TIME_OF_DAY + " numeric, "
            + COLUMN_WEATHER_TYPE + " numeric, "
            + COLUMN_TEMPERATURE_MIN + " numeric, "
            + COLUMN_TEMPERATURE_MAX + " numeric, "
            + COLUMN_PRECIPITATION + " numeric, "
            + COLUMN_PRECIPITATION_UNITY + " text, "
            + COLUMN_WIND_SPEED + " numeric, "
            + COLUMN_WIND_SPEED_UNITY + " text,"
            + COLUMN_WIND_DIRECTION + " text, "
            + COLUMN_URL + " text, "
            + COLUMN_HIDDEN + " numeric, "
            + COLUMN_REMOVABLE + " numeric, "
            + COLUMN_REMOVED + " numeric, "
            + COLUMN_SEQUENCE + " numeric, "
            + COLUMN_TIMESTAMP + " numeric, "
            + COLUMN_REGION_NAME + " text );";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * The version arguments are ignored. Any upgrade removes all weather rows until the data is
     * fetched again.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        drop(db);
        onCreate(db);
    }

    private static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
}
