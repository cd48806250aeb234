/*
 * Provider over the weather_forecast table, one row per feed and date holding weather type,
 * temperatures and wind. bulkInsert writes the batch in one transaction and notifies the URI.
 * query returns rows sorted by _id, on a cursor that observes the URI. delete empties the table.
 */
package mobi.zennotix.persgroep.nieuwswekker.contentproviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.android.common.utils.database.ITPQueryHelper;
import mobi.zennotix.persgroep.nieuwswekker.database.DatabaseHelper;

/**
 * Exposes the weather_forecast table in insertion order: the tile's own weather first, then the forecast days. init must run before use.
 */
public class WeatherForecastProvider extends ContentProvider {

	public static String PROVIDER_NAME;
	public static Uri CONTENT_URI;
	private static final int WEATHER_FORECAST = 1;
	private static UriMatcher uriMatcher;

	protected DatabaseHelper databaseHelper;
	protected SQLiteDatabase database;

	public static final void init(String inPackageName) {
		// For example, init("x.y") gives the authority
		// "x.y.contentproviders.WeatherForecastProvider"; CONTENT_URI is that authority with a
		// bare "/" path.
		PROVIDER_NAME = inPackageName + ".contentproviders.WeatherForecastProvider";
		CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/");

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The bare authority is the only match. Other URIs give a null cursor or zero counts.
		uriMatcher.addURI(PROVIDER_NAME, null, WEATHER_FORECAST);
	}

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		database = databaseHelper.getWritableDatabase();
		return database != null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;

		switch (uriMatcher.match(uri)) {
			case WEATHER_FORECAST:
				// Sorted by "_id ASC" whatever sortOrder asks, so rows come back in the order of
				// their ids, filtered by the caller's selection.
				cursor = database.query("weather_forecast", null, selection, selectionArgs, null, null, "_id ASC");
				break;
		}

		if (cursor != null) {
			// Ties this cursor to the URI that bulkInsert notifies, so it reloads after new rows.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int addedItems = 0;
		ITPQueryHelper queryHelper = new ITPQueryHelper(database, "weather_forecast");

		switch (uriMatcher.match(uri)) {
			case WEATHER_FORECAST:
				database.beginTransaction();
				try {
					for (ContentValues value : values) {
						queryHelper.prepareForReplace();
						queryHelper.bind("feedId", value.getAsString("feedId"));
						// Typed getters are unboxed at once. A value missing weather_type, either
						// temperature, wind_speed or date throws NullPointerException, which rolls
						// back every row and returns 0.
						queryHelper.bind("weather_type", value.getAsInteger("weather_type").intValue());
						queryHelper.bind("temperature_min", value.getAsInteger("temperature_min").intValue());
						queryHelper.bind("temperature_max", value.getAsInteger("temperature_max").intValue());
						// Wind speed is bound as a double, and its unit travels separately as a
						// string.
						queryHelper.bind("wind_speed", value.getAsDouble("wind_speed").doubleValue());
						queryHelper.bind("wind_speed_unity", value.getAsString("wind_speed_unity"));
						queryHelper.bind("wind_direction", value.getAsString("wind_direction"));
						// date is bound as a long; its unit is whatever the caller stored.
						queryHelper.bind("date", value.getAsLong("date").longValue());
						if (queryHelper.execute() != -1) {
							addedItems++;
						}
					}
					// Commits only when all rows were written. Otherwise endTransaction in finally
					// discards the batch.
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("", e.getMessage());
					addedItems = 0;
				} finally {
					database.endTransaction();
					queryHelper.close();
				}

				if (addedItems > 0) {
					// Notifies observers only when at least one row went in.
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;
		}

		return addedItems;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (uriMatcher.match(uri)) {
			case WEATHER_FORECAST:
				// Clears every row regardless of selection, and sends no change notification.
				count = database.delete("weather_forecast", null, null);
				break;
		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
