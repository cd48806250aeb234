/*
 * Fetches the forecast for one weather feed and replaces the rows of the forecast content provider
 * with it. The feed id from the constructor Bundle forms a path under "weather/": a leading slash
 * is dropped, and "forecast" is appended after exactly one slash. A JSON array body is read into
 * WeatherFeedItem objects. Each item has its date converted, and its type, the parent feed id and
 * its wind fields copied onto it. An optional item passed in the Bundle is stored first, and the
 * table is cleared and refilled in one bulk insert.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.zennotix.android.common.http.http.exceptions.ApiCallFailedException;
import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.WeatherForecastProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;

/**
 * <code>WeatherForecastApiCall</code> fetches the weather forecast for a feed.
 */
public class WeatherForecastApiCall extends BaseJsonApiCall {

    /**
     * Read from "weatherId"; it is never null after the constructor and is empty when the key is
     * absent.
     */
    private String feedId;

    /**
     * Optional item from the Bundle; when present it becomes the first row.
     */
    private WeatherFeedItem weatherFeedItem;

    public WeatherForecastApiCall(Bundle inParams) {
        super(inParams);
        setRequestWithAuthenticationTokenHeader(true);

        feedId = inParams.getString("weatherId");

        if(feedId == null)
            feedId = "";

        if (inParams.getParcelable("weatherFeedItem") != null) {
            weatherFeedItem = inParams.getParcelable("weatherFeedItem");
        }
    }

    @Override
    public String getUriPath() {
        Log.v("TAG", "this.feedURL " + feedId);
        String uriPath = "weather/";

        if (!TextUtils.isEmpty(feedId)) {
            if (feedId.charAt(0) == '/') {
                // Examples: "/abc" gives "weather/abc/forecast", "abc/" gives
                // "weather/abc/forecast", and an empty id gives "weather/forecast".
                uriPath += feedId.substring(1, feedId.length());
            } else {
                uriPath += feedId;
            }
        }

        // The separator is added only when needed, so there is exactly one slash before
        // "forecast".
        if (uriPath.endsWith("/")) {
            uriPath += "forecast";
        } else {
            uriPath += "/forecast";
        }

        return uriPath;
    }

    @Override
    protected void onTaskPostExecuteWithSuccess(final Context inContext, final Bundle inData, final int inStatusCode, final JsonReader inJsonReader) {
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);

        try {

            // Bodies that are not a JSON array leave the table unchanged.
            if (inJsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                // deserialize with Gson
                final Gson gson = new Gson();
                final WeatherFeedItem[] forecastItems = gson.fromJson(inJsonReader, WeatherFeedItem[].class);

                // process feeditems to insert into db
                final List<ContentValues> contentValues = new ArrayList<>();

                if (weatherFeedItem != null) {
                    // The passed item is added before the forecast items, so it is inserted first.
                    contentValues.add(weatherFeedItem.getContentValuesForForecast());
                }

                for (WeatherFeedItem item : forecastItems) {
                    // String to date format
                    item.convertDateStringToLong();

                    // The type is copied into the weather-type field, and each row also receives
                    // the parent feed id.
                    item.setWeatherType(item.getType());

                    // Add the feed id of the parent
                    item.setFeedId(feedId);

                    // Set the wind attribute
                    if (item.getWind() != null) {
                        // The nested wind object is flattened into three fields; items without
                        // wind keep their default values.
                        item.setWindDirection(item.getWind().getDirection());
                        item.setWindSpeed(item.getWind().getSpeed());
                        item.setWindSpeedUnity(item.getWind().getUnit());
                    }

                    // Each forecast item is added as a row after all its fields are set.
                    contentValues.add(item.getContentValuesForForecast());
                }

                // clean table
                inContext.getContentResolver().delete(WeatherForecastProvider.CONTENT_URI, null, null);

                // insert
                inContext.getContentResolver().bulkInsert(WeatherForecastProvider.CONTENT_URI,
                        contentValues.toArray(new ContentValues[contentValues.size()]));
            }
        } catch (IOException e) {
            // Read failures are rethrown so the call fails, and the table is not cleared.
            throw new ApiCallFailedException(e.getMessage());
        }
    }

    @Override
    public void onTaskPostExecuteWithError(final Context inContext, final Bundle inData,
                                           final int inErrorCode, final Exception inException) {
        super.onTaskPostExecuteWithError(inContext, inData, inErrorCode, inException);
        // After the base handling, only a fixed debug message is logged; the exception itself is
        // not logged here.
        Log.d("API error", "error in weather forecast api call");
    }
}
