package mobi.zennotix.persgroep.nieuwswekker.constants;

/**
 * String keys and integer ids shared with the API layer.
 */
public class Api {
	
	/** The WeatherAPI */
	public static final String API_WEATHER = "weather";
	/**
	 * Weather condition names as plain lowercase strings. Any comparison against them is
	 * case-sensitive.
	 */
	public static final String API_WEATHER_CLEARSKY =  "clear_sky";
	public static final String API_WEATHER_DRIZZLE =  "drizzle";
	public static final String API_WEATHER_FOG =  "fog";
	public static final String API_WEATHER_HEAVILY_CLOUDY = "heavily_cloudy";
	public static final String API_WEATHER_HEAVY_RAIN =  "heavy_rain";
	public static final String API_WEATHER_HEAVY_SNOW_SHOWER =  "heavy_snow_shower";
	public static final String API_WEATHER_LIGHT_SNOW_SHOWER =  "light_snow_shower";
	public static final String API_WEATHER_LOW_LEVEL_CLOUD =  "low_level_cloud";
	public static final String API_WEATHER_PARTLY_CLOUDY =  "partly_cloudy";
	public static final String API_WEATHER_RAIN =  "rain";
	public static final String API_WEATHER_RAIN_AND_DRIZZLE =  "rain_and_drizzle";
	public static final String API_WEATHER_RAIN_WITH_STORM = "rain_with_storm";
	public static final String API_WEATHER_SLEET =  "sleet";
	public static final String API_WEATHER_SNOW = "snow";
	public static final String API_WEATHER_STORM =  "storm";
	public static final String API_WEATHER_TROPICAL_STORM =  "tropical_storm";
	public static final String API_WEATHER_UNKNOWN =  "unknown";
	public static final String API_WEATHER_WET_SNOW =  "wet_snow";
	public static final String API_WEATHER_WINTERISH_RAIN =  "winterish_rain";

	/**
	 * Meta-data keys for the API configuration
	 */
	public static final String META_DATA_API = "mobi.zennotix.persgroep.nieuwswekker.api";
	/**
	 * Keys are namespaced under the app package so they cannot clash with other meta-data entries.
	 */
	public static final String META_DATA_CHANNEL = "mobi.zennotix.persgroep.nieuwswekker.api.channel";
	public static final String META_DATA_IS_DYNAMIC = "mobi.zennotix.persgroep.nieuwswekker.api.is_dynamic";

	// for meta data
	public static final String API_ADVERTISEMENT = "ad";

	// just for metadata
	public static final String API_STATISTICS = "statistics";
	/**
	 * The constant name says todaynews, but the value is "teasers".
	 */
	public static final String API_TODAYNEWS = "teasers";
	public static final String API_REGIO_TEASER = "regional_teaser";
	public static final String API_SSO_TEASER = "sso_teaser";
	public static final String API_PHOTOALBUM = "photoalbum";
	public static final String API_TRAFFIC = "traffic";

	public static final String API_NATIONAL = "national";
	public static final String API_REGIONAL = "regional";

	// results
	public static final String DATA_RESULT = "DataVersionResult";
	/**
	 * Both result keys are case-sensitive names.
	 */
	public static final String DATA_CONFIG_MODIFIED = "DataConfigModified";

	// meta service fragments
	/** Version info fragment id */
	public static final int version = 1;
	/** Config info fragment id */
	public static final int config = 2;
	/** Tiles fragment id */
	public static final int tiles = 3;
	/** Tile item fragment id */
	public static final int tile_item = 4;
	/**
	 * Article fragment id. Ids 1 to 13 must stay distinct so each fragment maps to one id.
	 */
	public static final int article = 5;
	/** Weather fragment id*/
	public static final int weather_forecast = 6;
	/** User URI fragment id*/
	public static final int user = 7;
	/** Refresh tokens URI fragment id*/
	public static final int refresh_tokens = 8;
	/** UAID URI fragment id*/
	public static final int uaid = 9;
	/** Regions URI fragment id*/
	public static final int regions = 10;
	/** Save region URI fragment id*/
	public static final int save_region = 11;
	/** Settings URI fragment id */
	public static final int settings = 12;
	/** Photo album URI fragment id*/
	public static final int photo_album = 13;

	// http status codes
	public static final int SSO_ERROR_CODE_401 = 401;
	/**
	 * HTTP status codes for unauthorized (401) and forbidden (403).
	 */
	public static final int SSO_ERROR_CODE_403 = 403;

}
