/*
 * Holds one weather entry from the news feed and converts it between four forms: an object parsed
 * from the feed by Gson, a row of the main weather table, a row of the forecast table, and an
 * Android Parcel. Enum fields are stored as ordinals in both tables and in the parcel, and are
 * read back by indexing values(). That makes the declaration order of WeatherTime, TimeOfDay and
 * WeatherType part of the stored format. The feed's date string lands in tmpDate and becomes the
 * numeric date only when convertDateStringToLong is called. Static helpers map a WeatherType or
 * TimeOfDay to drawable, string and color resource ids for display.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.ITPParcelable;
import mobi.zennotix.android.common.utils.database.DatabaseUtils;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.utils.DateUtils;

/**
 * Extends FeedItem with weather fields. The feed id, url, hidden/removable/removed flags,
 * timestamp and sequence belong to the superclass and are reached only through its getters and
 * setters.
 */
public class WeatherFeedItem extends FeedItem implements ITPParcelable {

    /**
     * This class assigns it only from a cursor or a parcel. When it is null, getContentValues
     * stores NOW in its place.
     */
    private WeatherTime weatherTime;
    private double windSpeed;
    private String windSpeedUnity;
    /**
     * This class assigns it only from a main-table cursor or a parcel. When it is null,
     * getContentValues stores MORNING in its place.
     */
    private TimeOfDay timeOfDay;
    /**
     * Set by setWeatherType, by either cursor method, or by readFromParcel. When it is null, both
     * ContentValues builders store UNKNOWN in its place.
     */
    private WeatherType weatherType;
    @SerializedName("min_temp")
    private int temperatureMin;
    @SerializedName("max_temp")
    private int temperatureMax;
    private String windDirection;
    @SerializedName("region")
    private FeedRegion region;
    @SerializedName("wind")
    private Wind wind;
    @SerializedName("rain_chance")
    private double precipitation;
    private String precipitationUnity;

    // raw date from the feed, converted by convertDateStringToLong()
    @SerializedName("date")
    private String tmpDate;

    /**
     * Transient, so Gson skips it. It is filled either by convertDateStringToLong or from the
     * forecast cursor, and it is saved only by getContentValuesForForecast. Before either of those
     * runs it holds 0.
     */
    private transient long date;
    /**
     * Transient, so Gson skips it. It is supplied through setNameRegion and kept in the main table
     * and the parcel.
     */
    private transient String regionName;

    /**
     * Pass one of these two values as imageType to getDrawableWeatherIdWithWeatherState. Any other
     * value falls through to the default icon.
     */
    public static final int IMAGETYPE_BIG = 0;
    public static final int IMAGETYPE_SMALL = 1;

    @Override
    public FeedType getFeedType() {
        return FeedType.WEATHER;
    }

    /* Getters & Setters */

    public WeatherTime getWeatherTime() {
        return weatherTime;
    }

    public String getWindSpeedUnity() {
        return windSpeedUnity;
    }

    public String getPrecipitationUnity() {
        return precipitationUnity;
    }

    public double getPrecipitation() {
        return precipitation;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public TimeOfDay getTimeOfDay() {
        return timeOfDay;
    }

    public WeatherType getWeatherType() {
        return weatherType;
    }

    public int getTemperatureMin() {
        return temperatureMin;
    }

    public int getTemperatureMax() {
        return temperatureMax;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public Wind getWind() {
        return wind;
    }

    /**
     * Overwrites date with the parse of tmpDate. Call it after Gson has populated the object, or
     * getDate will still return 0.
     */
    public void convertDateStringToLong(){
        date = DateUtils.convertWeatherDate(tmpDate);
    }

    public long getDate() {
        return date;
    }

    public FeedRegion getRegion(){
        return region;
    }

    public String getRegionName(){
        return regionName;
    }

    /**
     * Stores the region name as a plain string, separate from the region object. Only this string
     * is persisted and parcelled.
     */
    public void setNameRegion(String regionName){
        this.regionName = regionName;
    }

    /**
     * Maps the lowercase feed token to the enum by exact, case-sensitive comparison. A string that
     * matches no branch leaves weatherType unchanged, and a null argument throws
     * NullPointerException at the first equals call.
     */
    public void setWeatherType(String weatherTypeString) {
        if (weatherTypeString.equals("clear_sky")) {
            weatherType = WeatherType.CLEAR_SKY;
        } else if (weatherTypeString.equals("drizzle")) {
            weatherType = WeatherType.DRIZZLE;
        } else if (weatherTypeString.equals("fog")) {
            weatherType = WeatherType.FOG;
        } else if (weatherTypeString.equals("heavily_cloudy")) {
            weatherType = WeatherType.HEAVILY_CLOUDY;
        } else if (weatherTypeString.equals("heavy_rain")) {
            weatherType = WeatherType.HEAVY_RAIN;
        } else if (weatherTypeString.equals("heavy_snow_shower")) {
            weatherType = WeatherType.HEAVY_SNOW_SHOWER;
        } else if (weatherTypeString.equals("light_snow_shower")) {
            weatherType = WeatherType.LIGHT_SNOW_SHOWER;
        } else if (weatherTypeString.equals("low_level_cloud")) {
            weatherType = WeatherType.LOW_LEVEL_CLOUD;
        } else if (weatherTypeString.equals("partly_cloudy")) {
            weatherType = WeatherType.PARTLY_CLOUDY;
        } else if (weatherTypeString.equals("rain")) {
            weatherType = WeatherType.RAIN;
        } else if (weatherTypeString.equals("rain_and_drizzle")) {
            weatherType = WeatherType.RAIN_AND_DRIZZLE;
        } else if (weatherTypeString.equals("rain_with_storm")) {
            weatherType = WeatherType.RAIN_WITH_STORM;
        } else if (weatherTypeString.equals("sleet")) {
            weatherType = WeatherType.SLEET;
        } else if (weatherTypeString.equals("snow")) {
            weatherType = WeatherType.SNOW;
        } else if (weatherTypeString.equals("storm")) {
            weatherType = WeatherType.STORM;
        } else if (weatherTypeString.equals("tropical_storm")) {
            weatherType = WeatherType.TROPICAL_STORM;
        } else if (weatherTypeString.equals("unknown")) {
            weatherType = WeatherType.UNKNOWN;
        } else if (weatherTypeString.equals("wet_snow")) {
            weatherType = WeatherType.WET_SNOW;
        } else if (weatherTypeString.equals("winterish_rain")) {
            weatherType = WeatherType.WINTERISH_RAIN;
        }
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindSpeedUnity(String windSpeedUnity) {
        this.windSpeedUnity = windSpeedUnity;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;

    }

    /* Enum definitions */

    public static enum WeatherTime {
        NOW,
        LATER,
    }

    /**
     * Ordinals are persisted, so the position of each constant matters. For example, UNKNOWN is
     * index 16 and is stored as 16. Inserting or reordering constants would change how existing
     * rows and parcels decode.
     */
    public static enum WeatherType {
        CLEAR_SKY,
        DRIZZLE,
        FOG,
        HEAVILY_CLOUDY,
        HEAVY_RAIN,
        HEAVY_SNOW_SHOWER,
        LIGHT_SNOW_SHOWER,
        LOW_LEVEL_CLOUD,
        PARTLY_CLOUDY,
        RAIN,
        RAIN_AND_DRIZZLE,
        RAIN_WITH_STORM,
        SLEET,
        SNOW,
        STORM,
        TROPICAL_STORM,
        UNKNOWN,
        WET_SNOW,
        WINTERISH_RAIN,
    }

    /**
     * Persisted by ordinal like WeatherType: MORNING is 0, AFTERNOON is 1, NIGHT is 2.
     */
    public static enum TimeOfDay {
        MORNING,
        AFTERNOON,
        NIGHT,
    }

    /* Static methods */
    
    public static int getDrawableWeatherIdWithWeatherState(WeatherType weatherType, int imageType) {
        // This default survives in three cases: when imageType is neither IMAGETYPE_BIG nor
        // IMAGETYPE_SMALL, and when a big icon is requested for a type the inner switch does not
        // list. A null weatherType throws NullPointerException once either inner switch is
        // reached.
        int result = R.drawable.feed_weer_ic_rain_big;
        
        switch (imageType) {
            case IMAGETYPE_BIG:
                // RAIN, UNKNOWN and WINTERISH_RAIN have no case here. They reach default, which
                // keeps the big rain icon set above.
                switch (weatherType) {
                    case CLEAR_SKY:
                        result = R.drawable.feed_weer_ic_clearsky_big;
                        break;
                    case DRIZZLE:
                        result = R.drawable.feed_weer_ic_drizzle_big;
                        break;
                    case FOG:
                        result = R.drawable.feed_weer_ic_fog_big;
                        break;
                    case HEAVILY_CLOUDY:
                        result = R.drawable.feed_weer_ic_heavilycloudy_big;
                        break;
                    case HEAVY_RAIN:
                        result = R.drawable.feed_weer_ic_heavilyrain_big;
                        break;
                    case HEAVY_SNOW_SHOWER:
                        result = R.drawable.feed_weer_ic_heavysnowshower_big;
                        break;
                    case LIGHT_SNOW_SHOWER:
                        result = R.drawable.feed_weer_ic_lightsnowshower_big;
                        break;
                    case LOW_LEVEL_CLOUD:
                        result = R.drawable.feed_weer_ic_lowlevelcloud_big;
                        break;
                    case PARTLY_CLOUDY:
                        result = R.drawable.feed_weer_ic_partlysunny_big;
                        break;
                    case RAIN_AND_DRIZZLE:
                        result = R.drawable.feed_weer_ic_raindanddrizzle_big;
                        break;
                    case RAIN_WITH_STORM:
                        result = R.drawable.feed_weer_ic_rainwithstorm_big;
                        break;
                    case SLEET:
                        result = R.drawable.feed_weer_ic_sleet_big;
                        break;
                    case SNOW:
                        result = R.drawable.feed_weer_ic_snow_big;
                        break;
                    case STORM:
                        result = R.drawable.feed_weer_ic_storm_big;
                        break;
                    case TROPICAL_STORM:
                        result = R.drawable.feed_weer_ic_tropicalstorm_big;
                        break;
                    case WET_SNOW:
                        result = R.drawable.feed_weer_ic_wetsnow_big;
                        break;
                    default:
                        break;
                }
                break;
            case IMAGETYPE_SMALL:
                // Unlike the big branch, this one lists RAIN explicitly. WINTERISH_RAIN and every
                // unlisted type, including UNKNOWN, also end on the small rain icon.
                switch (weatherType) {
                    case CLEAR_SKY:
                        result = R.drawable.feed_weer_ic_clearsky_small;
                        break;
                    case DRIZZLE:
                        result = R.drawable.feed_weer_ic_drizzle_small;
                        break;
                    case FOG:
                        result = R.drawable.feed_weer_ic_fog_small;
                        break;
                    case HEAVILY_CLOUDY:
                        result = R.drawable.feed_weer_ic_heavilycloudy_small;
                        break;
                    case HEAVY_RAIN:
                        result = R.drawable.feed_weer_ic_heavilyrain_small;
                        break;
                    case HEAVY_SNOW_SHOWER:
                        result = R.drawable.feed_weer_ic_heavysnowshower_small;
                        break;
                    case LIGHT_SNOW_SHOWER:
                        result = R.drawable.feed_weer_ic_lightsnowshower_small;
                        break;
                    case LOW_LEVEL_CLOUD:
                        result = R.drawable.feed_weer_ic_lowlevelcloud_small;
                        break;
                    case PARTLY_CLOUDY:
                        result = R.drawable.feed_weer_ic_partlysunny_small;
                        break;
                    case RAIN:
                        result = R.drawable.feed_weer_ic_rain_small;
                        break;
                    case RAIN_AND_DRIZZLE:
                        result = R.drawable.feed_weer_ic_raindanddrizzle_small;
                        break;
                    case RAIN_WITH_STORM:
                        result = R.drawable.feed_weer_ic_rainwithstorm_small;
                        break;
                    case SLEET:
                        result = R.drawable.feed_weer_ic_sleet_small;
                        break;
                    case SNOW:
                        result = R.drawable.feed_weer_ic_snow_small;
                        break;
                    case STORM:
                        result = R.drawable.feed_weer_ic_storm_small;
                        break;
                    case TROPICAL_STORM:
                        result = R.drawable.feed_weer_ic_tropicalstorm_small;
                        break;
                    case WET_SNOW:
                        result = R.drawable.feed_weer_ic_wetsnow_small;
                        break;
                    case WINTERISH_RAIN:
                        result = R.drawable.feed_weer_ic_rain_small;
                        break;
                    default:
                        result = R.drawable.feed_weer_ic_rain_small;
                        break;
                }
                break;
            default:
                break;
        }
        return result;
    }

    public static int getStringIdWithTimeOfDay(TimeOfDay timeOfDay) {
        // MORNING has no case of its own and relies on this initial value, which is also what
        // default returns.
        int result = R.string.time_of_day_morning;
        switch (timeOfDay) {
            case AFTERNOON:
                result = R.string.time_of_day_afternoon;
                break;
            case NIGHT:
                result = R.string.time_of_day_night;
                break;
            default:
                break;
        }
        return result;
    }

    public static int getStringIdWithWeatherState(WeatherType weatherType) {
        // Every constant has a case and default sets the unknown string, so this initial value is
        // overwritten on every path.
        int result = R.string.weather_type_sleet;
        switch (weatherType) {
            case CLEAR_SKY:
                result = R.string.weather_type_clear_sky;
                break;
            case DRIZZLE:
                result = R.string.weather_type_drizzle;
                break;
            case FOG:
                result = R.string.weather_type_fog;
                break;
            case HEAVILY_CLOUDY:
                result = R.string.weather_type_heavily_cloudy;
                break;
            case HEAVY_RAIN:
                result = R.string.weather_type_heavy_rain;
                break;
            case HEAVY_SNOW_SHOWER:
                result = R.string.weather_type_heavy_snow_shower;
                break;
            case LIGHT_SNOW_SHOWER:
                result = R.string.weather_type_light_snow_shower;
                break;
            case LOW_LEVEL_CLOUD:
                result = R.string.weather_type_low_level_cloud;
                break;
            case PARTLY_CLOUDY:
                result = R.string.weather_type_partly_cloudy;
                break;
            case RAIN:
                result = R.string.weather_type_rain;
                break;
            case RAIN_AND_DRIZZLE:
                result = R.string.weather_type_rain_drizzle;
                break;
            case RAIN_WITH_STORM:
                result = R.string.weather_type_rain_storm;
                break;
            // Two constants share one label: WINTERISH_RAIN falls through to SLEET and shows the
            // sleet string.
            case SLEET:
            case WINTERISH_RAIN:
                result = R.string.weather_type_sleet;
                break;
            case SNOW:
                result = R.string.weather_type_snow;
                break;
            case STORM:
                result = R.string.weather_type_storm;
                break;
            case TROPICAL_STORM:
                result = R.string.weather_type_tropical_storm;
                break;
            case WET_SNOW:
                result = R.string.weather_type_wet_snow;
                break;
            case UNKNOWN:
                result = R.string.weather_type_unkwnown;
                break;
            default:
                result = R.string.weather_type_unkwnown;
                break;
        }

        return result;
    }

    public static int getBackgroundAccordingToWeather(WeatherType weatherType) {
        // Only CLEAR_SKY gets the sunny background. Every other type, including UNKNOWN, gets the
        // rainy one. A null weatherType throws NullPointerException in the switch.
        int resultId = R.drawable.bg_weather_sunny;
        switch (weatherType) {
            case CLEAR_SKY:
                resultId = R.drawable.bg_weather_sunny;
                break;
            default:
                resultId = R.drawable.bg_weather_rainy;
                break;
        }
        return resultId;
    }

    public static int getBackgroundColorAccordingToWeather(WeatherType weatherType) {
        // Same two-way split as the background drawable: CLEAR_SKY gives the sunny color and every
        // other type gives the rainy color.
        int resultId = R.color.weather_backgound_sunny;
        switch (weatherType) {
            case CLEAR_SKY:
                resultId = R.color.weather_backgound_sunny;
                break;
            default:
                resultId = R.color.weather_backgound_rainy;
                break;
        }
        return resultId;
    }

    /* From FeedItem */

    @Override
    public void constructFromCursor(Cursor cursor) {
        // Reads a main-table row. Column names and the "weather" argument must match the keys
        // written by getContentValues. Note that this table's feed id column is "feed_id", not the
        // "feedId" used by the forecast table.
        super.setFeedId(DatabaseUtils.getString(cursor, "feed_id", "weather"));

        // Each stored int is used directly as an index into values(). An ordinal outside the
        // enum's range throws ArrayIndexOutOfBoundsException. For example, a weather_type of 16
        // becomes UNKNOWN.
        weatherTime = WeatherTime.values()[DatabaseUtils.getInt(cursor, "weather_time", "weather")];
        timeOfDay = TimeOfDay.values()[DatabaseUtils.getInt(cursor, "time_day", "weather")];
        weatherType = WeatherType.values()[DatabaseUtils.getInt(cursor, "weather_type", "weather")];
        temperatureMin = DatabaseUtils.getInt(cursor, "temperature_min", "weather");
        temperatureMax = DatabaseUtils.getInt(cursor, "temperature_max", "weather");
        precipitation = DatabaseUtils.getDouble(cursor, "precipitation", "weather");
        precipitationUnity = DatabaseUtils.getString(cursor, "precipitation_unity", "weather");
        windSpeed = DatabaseUtils.getDouble(cursor, "wind_speed", "weather");
        windSpeedUnity = DatabaseUtils.getString(cursor, "wind_speed_unity", "weather");
        windDirection = DatabaseUtils.getString(cursor, "wind_direction", "weather");
        // Only regionName is restored here. region, wind, tmpDate and date are not columns of this
        // table, so they stay null or 0 after loading.
        regionName = DatabaseUtils.getString(cursor, "regionName", "weather");

        // These fields belong to FeedItem and are restored through its setters so that the
        // superclass keeps ownership of them.
        setUrl(DatabaseUtils.getString(cursor, "url", "weather"));
        setHidden(DatabaseUtils.getBoolean(cursor, "hidden", "weather"));
        setRemovable(DatabaseUtils.getBoolean(cursor, "removable", "weather"));
        setRemoved(DatabaseUtils.getBoolean(cursor, "removed", "weather"));
        setTimestamp(DatabaseUtils.getLong(cursor, "timestamp", "weather"));
        setSequence(DatabaseUtils.getInt(cursor, "sequence", "weather"));
    }

    @Override
    public ContentValues getContentValues() {
        // Builds the main-table row that constructFromCursor reads back. Any change to a key here
        // must be matched there.
        ContentValues cv = new ContentValues();
        cv.put("feed_id", getFeedId());

        // Null enums are replaced by a fixed constant's ordinal. This guarantees
        // constructFromCursor always gets a valid index. For example, a null weatherType is stored
        // as 16, which reads back as UNKNOWN.
        cv.put("weather_time", (getWeatherTime() != null ? getWeatherTime().ordinal() : WeatherTime.NOW.ordinal()));
        cv.put("time_day", (timeOfDay != null ? timeOfDay.ordinal() : TimeOfDay.MORNING.ordinal()));
        cv.put("weather_type", (weatherType != null ? weatherType.ordinal() : WeatherType.UNKNOWN.ordinal()));
        cv.put("temperature_min", temperatureMin);
        cv.put("temperature_max", temperatureMax);
        cv.put("precipitation", precipitation);
        cv.put("precipitation_unity", precipitationUnity);
        cv.put("wind_speed", windSpeed);
        cv.put("wind_speed_unity", windSpeedUnity);
        cv.put("wind_direction", windDirection);
        cv.put("url", getUrl());
        // The three flags are put as booleans. On the way back they are read with
        // DatabaseUtils.getBoolean.
        cv.put("hidden", isHidden());
        cv.put("removable", isRemovable());
        cv.put("removed", isRemoved());
        cv.put("timestamp", getTimestamp());
        cv.put("sequence", getSequence());
        cv.put("regionName", regionName);

        return cv;
    }

    /* Cursor and content values for the forecast attached to the WeatherFeedItem */

    public void constructFromCursorForForecast(Cursor cursor) {
        // Reads a forecast-table row, which carries only a subset of the fields. Time of day,
        // weather time, precipitation, url, flags and region name are left unset. Unlike the main
        // table, this one does include the numeric date.
        super.setFeedId(DatabaseUtils.getString(cursor, "feedId", "weather_forecast"));

        // Same ordinal-to-enum lookup as the main table. An out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        weatherType = WeatherType.values()[DatabaseUtils.getInt(cursor, "weather_type", "weather_forecast")];
        temperatureMin = DatabaseUtils.getInt(cursor, "temperature_min", "weather_forecast");
        temperatureMax = DatabaseUtils.getInt(cursor, "temperature_max", "weather_forecast");
        windSpeed = DatabaseUtils.getDouble(cursor, "wind_speed", "weather_forecast");
        windSpeedUnity = DatabaseUtils.getString(cursor, "wind_speed_unity", "weather_forecast");
        windDirection = DatabaseUtils.getString(cursor, "wind_direction", "weather_forecast");
        date = DatabaseUtils.getLong(cursor, "date", "weather_forecast");
    }

    public ContentValues getContentValuesForForecast() {
        ContentValues cv = new ContentValues();
        // The keys here, including "feedId" and "date", must stay in step with
        // constructFromCursorForForecast. A null weatherType is stored as the UNKNOWN ordinal.
        cv.put("feedId", getFeedId());
        cv.put("weather_type", (weatherType != null ? weatherType.ordinal() : WeatherType.UNKNOWN.ordinal()));
        cv.put("temperature_min", temperatureMin);
        cv.put("temperature_max", temperatureMax);
        cv.put("wind_speed", windSpeed);
        cv.put("wind_speed_unity", windSpeedUnity);
        cv.put("wind_direction", windDirection);
        cv.put("date", date);

        return cv;
    }

    /* Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields are positional, so the write order here must be identical to the read
        // order in readFromParcel. Adding, removing or reordering a field on one side only would
        // misalign every value that follows it.
        dest.writeString(getFeedId());

        // weatherTime, timeOfDay and weatherType must be non-null here: ordinal() on null throws
        // NullPointerException. Unlike getContentValues, this method substitutes no default.
        dest.writeInt(weatherTime.ordinal());
        dest.writeInt(timeOfDay.ordinal());
        dest.writeInt(weatherType.ordinal());
        dest.writeInt(temperatureMin);
        dest.writeInt(temperatureMax);
        dest.writeDouble(precipitation);
        dest.writeString(precipitationUnity);
        dest.writeDouble(windSpeed);
        dest.writeString(windSpeedUnity);
        dest.writeString(windDirection);
        // Fields not written here (url, flags, timestamp, sequence, date, region, wind, tmpDate)
        // come back at their defaults on the receiving side.
        dest.writeString(regionName);
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Reads values back in exactly the order writeToParcel wrote them. Each enum is rebuilt by
        // indexing values() with the stored ordinal.
        setFeedId(in.readString());

        weatherTime = WeatherTime.values()[in.readInt()];
        timeOfDay = TimeOfDay.values()[in.readInt()];
        weatherType = WeatherType.values()[in.readInt()];
        temperatureMin = in.readInt();
        temperatureMax = in.readInt();
        precipitation = in.readDouble();
        precipitationUnity = in.readString();
        windSpeed = in.readDouble();
        windSpeedUnity = in.readString();
        windDirection = in.readString();
        regionName = in.readString();
    }

    public static final Parcelable.Creator<WeatherFeedItem> CREATOR = new Parcelable.Creator<WeatherFeedItem>() {
        public WeatherFeedItem createFromParcel(Parcel in) {
            // Builds an empty instance with the no-argument constructor, then fills it from the
            // parcel. This relies on that constructor leaving the object ready for readFromParcel.
            WeatherFeedItem feedItem = new WeatherFeedItem();
            feedItem.readFromParcel(in);
            return feedItem;
        }

        // Returns an array of the requested size with every slot null, as Parcelable.Creator
        // requires.
        public WeatherFeedItem[] newArray(int size) {
            return new WeatherFeedItem[size];
        }
    };

}
