/*
 * Schema for the weather_forecast table, where each row holds one forecast with a weather type, a
 * min/max temperature, wind data and a numeric date. onUpgrade drops the table and recreates it,
 * so the forecast rows do not survive a version change.
 */
package mobi.zennotix.persgroep.nieuwswekker.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class WeatherForecastTable {

    public static final String TABLE_NAME = "weather_forecast";

    public static final String COLUMN__ID = BaseColumns._ID;
    /**
     * The column is named "feedId" here, but "feed_id" in the other tables. Queries must use this
     * constant rather than assume the shared name.
     */
    public static final String COLUMN_FEED_ID = "feedId";
    public static final String COLUMN_WEATHER_TYPE = "weather_type";
    public static final String COLUMN_TEMPERATURE_MIN = "temperature_min";
    public static final String COLUMN_TEMPERATURE_MAX = "temperature_max";
    public static final String COLUMN_WIND_SPEED = "wind_speed";
    public static final String COLUMN_WIND_SPEED_UNITY = "wind_speed_unity";
    public static final String COLUMN_WIND_DIRECTION = "wind_direction";
    /**
     * Declared numeric, so a date written as a number sorts and compares numerically in queries.
     */
    public static final String COLUMN_DATE = "date";

    private static final String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME + '('
            + COLUMN__ID + " integer primary key autoincrement, "
            + COLUMN_FEED_ID + " text, "
            + COLUMN_WEATHER_TYPE + " numeric, "
            + COLUMN_TEMPERATURE_MIN + " numeric, "
            + COLUMN_TEMPERATURE_MAX + " numeric, "
            + COLUMN_WIND_SPEED + " numeric, "
            + COLUMN_WIND_SPEED_UNITY + " text,"
            + COLUMN_WIND_DIRECTION + " text, "
            + COLUMN_DATE + " numeric);";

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
