/*
 * Downloads one feed item and stores it in the content provider for its feed type. The constructor
 * reads the feed's URL, type, hidden flag, timestamp, id and sequence from the bundle and asks for
 * the authentication-token header and the scale value on the request. On success a JSON-object
 * response is dispatched on the feed type to a handler. Each handler parses the body with Gson,
 * prefixes relative picture URLs with the stored picture base URL, copies the feed metadata onto
 * the model and bulk-inserts the rows. Most handlers insert under a URI ending in the feed
 * timestamp, while today's news first empties its table.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.zennotix.android.common.http.http.exceptions.ApiCallFailedException;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.NewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.PhotoAlbumContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TeaserContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TodayNewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TrafficContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.WeatherContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem.FeedType;
import mobi.zennotix.persgroep.nieuwswekker.models.NewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.PhotoAlbumItem;
import mobi.zennotix.persgroep.nieuwswekker.models.Teaser;
import mobi.zennotix.persgroep.nieuwswekker.models.TodayNewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.TrafficFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/**
 * @class FeedItemApiCall
 * <p/>
 * Download all the feed items from the server.
 * This could contain ...
 * - News
 * - Weather
 * - Photo album
 * - Traffic
 * - Teaser
 * <p/>
 * Parse, process and store the result in a database.
 */
public class FeedItemApiCall extends BaseJsonApiCall {

    /**
     * Input-bundle keys; the constructor reads each one into the field of the same meaning below.
     */
    public static final String PARAM_URL = "paramURL";
    public static final String PARAM_HIDDEN = "paramHidden";
    public static final String PARAM_TYPE = "paramType";
    public static final String PARAM_TIMESTAMP = "paramTimestamp";
    public static final String PARAM_FEED_ID = "paramFeedId";
    public static final String PARAM_SEQUENCE = "paramSequence";

    /**
     * Feed metadata from the bundle, copied onto every stored item so rows can be traced back to
     * their feed, order and fetch time.
     */
    private String feedURL;
    private boolean feedHidden;
    private FeedType feedType;
    private long timestamp;
    private String feedId;
    private int sequence;

    /**
     * The bundle must carry PARAM_TYPE as an ordinal of FeedType, because it indexes
     * FeedType.values() directly. A missing type reads as 0, the first constant. Missing booleans,
     * longs and ints default to false and 0, and missing strings to null.
     */
    public FeedItemApiCall(Bundle inParams) {
        super(inParams);

        // This is required for all feed items
        setRequestWithAuthenticationTokenHeader(true);
        setRequestWithScaleValue(true);

        this.feedHidden = inParams.getBoolean(PARAM_HIDDEN);
        this.feedURL = inParams.getString(PARAM_URL);
        this.feedType = FeedType.values()[inParams.getInt(PARAM_TYPE)];
        this.timestamp = inParams.getLong(PARAM_TIMESTAMP);
        this.feedId = inParams.getString(PARAM_FEED_ID);
        this.sequence = inParams.getInt(PARAM_SEQUENCE);

    }

    /**
     * Turns the feed URL into a relative path by dropping one leading slash. For example, /news/12
     * becomes news/12 and news/12 stays as is. //a becomes /a, and a null or empty URL gives an
     * empty path.
     */
    @Override
    public String getUriPath() {
        String uriPath = "";
        if (!TextUtils.isEmpty(this.feedURL)) {
            if (this.feedURL.charAt(0) == '/') {
                uriPath = this.feedURL.substring(1, this.feedURL.length());
            } else {
                uriPath = this.feedURL;
            }
        }
        return uriPath;
    }

    /**
     * Dispatches on the feed type fixed at construction, not on anything in the response.
     */
    @Override
    protected void onTaskPostExecuteWithSuccess(Context inContext, Bundle inData, int inStatusCode, JsonReader inJsonReader) {

        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);

        try {
            // A body that is not a JSON object is silently skipped, so nothing is inserted for
            // that feed.
            if (inJsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                return;
            } else {
                // National and regional news share one handler, which chooses the provider URI
                // itself.
                switch (feedType) {
                    case NATIONAL:
                        onTaskPostExecuteWithSuccessForNewsItems(inContext, inData, inJsonReader);
                        break;
                    case REGIONAL:
                        onTaskPostExecuteWithSuccessForNewsItems(inContext, inData, inJsonReader);
                        break;
                    case PHOTOALBUM:
                        onTaskPostExecuteWithSuccessForPhotoAlbum(inContext, inData, inJsonReader);
                        break;
                    case WEATHER:
                        onTaskPostExecuteWithSuccessForWeather(inContext, inData, inJsonReader);
                        break;
                    case TODAYNEWS:
                        onTaskPostExecuteWithSuccessForTodayNews(inContext, inData, inJsonReader);
                        break;
                    case TRAFFIC:
                        onTaskPostExecuteWithSuccessForTraffic(inContext, inData, inJsonReader);
                        break;
                    // Both teaser kinds share one handler, which picks the SSO or region URI by
                    // feed type.
                    case SSOTEASER:
                    case REGIOTEASER:
                        onTaskPostExecuteWithSuccessForTeaser(inContext, inData, inJsonReader);
                        break;
                    // Feed types without a handler are consumed without storing anything.
                    default:
                        break;
                }
            }
        } catch (IOException ioe) {
            // Only the IOException from peek is wrapped here. Runtime exceptions from Gson or the
            // content resolver pass through unchanged.
            throw new ApiCallFailedException(ioe.getMessage());
        }
    }


    /**
     * PHOTOALBUM
     */

    private void onTaskPostExecuteWithSuccessForPhotoAlbum(Context inContext, Bundle inData, JsonReader inJsonReader) {
        // Stores one photo-album row under the provider URI with the feed timestamp appended as
        // the last path segment. No rows are deleted first.
        Gson gson = new Gson();
        PhotoAlbumItem photoAlbumItem = gson.fromJson(inJsonReader, PhotoAlbumItem.class);
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        String pictureURL;


        // Picture fields are filled only when a non-empty relative URL exists. The full URL is the
        // saved picture base URL followed directly by that relative URL, with no separator added.
        if (photoAlbumItem.getPicture() != null && !TextUtils.isEmpty(photoAlbumItem.getPicture().getURL())) {
            pictureURL = new StringBuilder(PreferencesHelper.getPictureBaseUrl(inContext))
                    .append(photoAlbumItem.getPicture().getURL())
                    .toString();
            photoAlbumItem.setPictureURL(pictureURL);
            // Width and height are cast to int, so fractional sizes are truncated; 640.9 becomes
            // 640.
            photoAlbumItem.setPictureWidth((int) photoAlbumItem.getPicture().getWidth());
            photoAlbumItem.setPictureHeight((int) photoAlbumItem.getPicture().getHeight());
        }

        photoAlbumItem.setFeedId(feedId);
        photoAlbumItem.setFeedType(feedType);
        photoAlbumItem.setUrl(feedURL);
        photoAlbumItem.setHidden(feedHidden);
        photoAlbumItem.setTimestamp(timestamp);
        photoAlbumItem.setSequence(sequence);

        contentValues.add(photoAlbumItem.getContentValues());

        // The timestamp segment lets the provider tell this fetch apart; for example, timestamp
        // 1000 gives CONTENT_URI/1000.
        Uri uriPhotoAlbum = Uri.withAppendedPath(PhotoAlbumContentProvider.CONTENT_URI, String.valueOf(timestamp));
        inContext.getContentResolver().bulkInsert(uriPhotoAlbum, contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    /**
     * PHOTOALBUM
     */

    /**
     * NEWS Item
     */
    private void onTaskPostExecuteWithSuccessForNewsItems(Context inContext, Bundle inData, JsonReader inJsonReader) {
        // Stores one news row, with national and regional items sharing the same model and field
        // mapping.
        Gson gson = new Gson();

        NewsFeedItem newsFeedItem = gson.fromJson(inJsonReader, NewsFeedItem.class);

        List<ContentValues> contentValues = new ArrayList<ContentValues>();

        String pictureURL;

        pictureURL = "";

        // Same picture rule as the photo album, but width and height are passed through without a
        // cast.
        if (newsFeedItem.getFeedItemPicture() != null && !TextUtils.isEmpty(newsFeedItem.getFeedItemPicture().getUrl())) {
            pictureURL = new StringBuilder(PreferencesHelper.getPictureBaseUrl(inContext))
                    .append(newsFeedItem.getFeedItemPicture().getUrl())
                    .toString();
            newsFeedItem.setPictureURL(pictureURL);
            newsFeedItem.setPictureWidth(newsFeedItem.getFeedItemPicture().getWidth());
            newsFeedItem.setPictureHeight(newsFeedItem.getFeedItemPicture().getHeight());
        }

        // Extract json objects


        if (newsFeedItem.getRegion() != null && !TextUtils.isEmpty(newsFeedItem.getRegion().getName())) {
            // The nested region object is flattened to its name, and only a non-empty name is
            // copied.
            newsFeedItem.setNameRegion(newsFeedItem.getRegion().getName());
        }

        newsFeedItem.setFeedId(feedId);
        newsFeedItem.setFeedType(feedType);
        newsFeedItem.setUrl(feedURL);
        newsFeedItem.setHidden(feedHidden);
        newsFeedItem.setTimestamp(timestamp);
        newsFeedItem.setSequence(sequence);

        contentValues.add(newsFeedItem.getContentValues());


        Uri uriNews = null;
        // The dispatcher sends only NATIONAL and REGIONAL here, so the else branch means regional.
        if (feedType == FeedType.NATIONAL) {
            uriNews = Uri.withAppendedPath(NewsContentProvider.NATIONAL_URI, String.valueOf(timestamp));
        } else {
            uriNews = Uri.withAppendedPath(NewsContentProvider.REGIONAL_URI, String.valueOf(timestamp));
        }
        inContext.getContentResolver().bulkInsert(uriNews, contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    /**
     * NEWS Item
     */

    /**
     * WEATHER Item
     */
    private void onTaskPostExecuteWithSuccessForWeather(Context inContext, Bundle inData, JsonReader inJsonReader) {
        // Stores one weather row built from the parsed item plus the feed metadata.
        Gson gson = new Gson();

        WeatherFeedItem weatherFeedItem = gson.fromJson(inJsonReader, WeatherFeedItem.class);
        List<ContentValues> contentValues = new ArrayList<ContentValues>();

        weatherFeedItem.setFeedId(feedId);
        // The parsed weather type is copied into its own field so it is kept apart from the feed
        // type set next.
        weatherFeedItem.setWeatherType(weatherFeedItem.getType());
        weatherFeedItem.setFeedType(feedType);
        weatherFeedItem.setUrl(feedURL);
        weatherFeedItem.setHidden(feedHidden);
        weatherFeedItem.setTimestamp(timestamp);
        weatherFeedItem.setSequence(sequence);

        // Extract json objects
        if (weatherFeedItem.getWind() != null) {
            // Nested wind data is flattened into three fields only when a wind object is present;
            // otherwise those fields keep whatever the parsed item holds.
            weatherFeedItem.setWindDirection(weatherFeedItem.getWind().getDirection());
            weatherFeedItem.setWindSpeed(weatherFeedItem.getWind().getSpeed());
            weatherFeedItem.setWindSpeedUnity(weatherFeedItem.getWind().getUnit());
        }

        // As with news, only a non-empty region name is copied.
        if (weatherFeedItem.getRegion() != null && !TextUtils.isEmpty(weatherFeedItem.getRegion().getName())) {
            weatherFeedItem.setNameRegion(weatherFeedItem.getRegion().getName());
        }

        contentValues.add(weatherFeedItem.getContentValues());

        // Inserted under the timestamp-suffixed URI, without deleting older weather rows.
        Uri uriWeather = Uri.withAppendedPath(WeatherContentProvider.CONTENT_URI, String.valueOf(timestamp));
        inContext.getContentResolver().bulkInsert(uriWeather, contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    /**
     * WEATHER Item
     */

    /**
     * TODAYNEWS Items
     */
    private void onTaskPostExecuteWithSuccessForTodayNews(Context inContext, Bundle inData, JsonReader inJsonReader) {
        // Expands one response into one row per teaser headline. Every row shares the feed
        // metadata and detail URL, but only the first row carries the picture.
        Gson gson = new Gson();
        TodayNewsFeedItem todayItem = gson.fromJson(inJsonReader, TodayNewsFeedItem.class);
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        String pictureURL = "";
        String detailUrl = "";
        int pictureWidth = 0;
        int pictureHeight = 0;
        int i = 0;

        detailUrl = todayItem.getDetailURL();

        // Picture values are computed once, and when there is no picture URL they stay empty and
        // zero.
        if (todayItem.getFeedItemPicture() != null && !TextUtils.isEmpty(todayItem.getFeedItemPicture().getUrl())) {
            pictureURL = new StringBuilder(PreferencesHelper.getPictureBaseUrl(inContext))
                    .append(todayItem.getFeedItemPicture().getUrl())
                    .toString();
            pictureWidth = todayItem.getFeedItemPicture().getWidth();
            pictureHeight = todayItem.getFeedItemPicture().getHeight();
        }

        // Example: teasers A, B and C give three rows titled A, B and C, and only row A gets the
        // picture URL, width and height.
        for (String teaserString : todayItem.getTeasers()) {
            TodayNewsFeedItem storyItem = new TodayNewsFeedItem();

            storyItem.setFeedId(feedId);
            storyItem.setFeedType(feedType);
            storyItem.setUrl(feedURL);
            storyItem.setHidden(feedHidden);
            storyItem.setTitle(teaserString);
            storyItem.setTimestamp(timestamp);
            storyItem.setSequence(sequence);

            // The counter is used only to attach the picture to the first headline.
            if (i == 0) {
                storyItem.setPictureURL(pictureURL);
                storyItem.setPictureWidth(pictureWidth);
                storyItem.setPictureHeight(pictureHeight);
            }

            // Every headline points to the same detail URL taken from the response.
            storyItem.setDetailURL(detailUrl);

            contentValues.add(storyItem.getContentValues());

            i++;
        }

        // The whole table is cleared before inserting, so it holds only the latest headlines. An
        // empty teaser list leaves it empty.
        inContext.getContentResolver().delete(TodayNewsContentProvider.CONTENT_URI, null, null);
        inContext.getContentResolver().bulkInsert(TodayNewsContentProvider.CONTENT_URI, contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    /**
     * TODAYNEWS Items
     */

    /**
     * TRAFFIC Items
     */
    private void onTaskPostExecuteWithSuccessForTraffic(Context inContext, Bundle inData, JsonReader inJsonReader) {
        // Stores one traffic row, flattening the nested axis details into plain fields.
        Gson gson = new Gson();

        TrafficFeedItem trafficFeedItem = gson.fromJson(inJsonReader, TrafficFeedItem.class);
        List<ContentValues> contentValues = new ArrayList<ContentValues>();

        // Extract json objects
        if (trafficFeedItem.getAxisDetails() != null) {
            // From and to become empty strings rather than null when the axis details lack them.
            trafficFeedItem.setFrom(!TextUtils.isEmpty(trafficFeedItem.getAxisDetails().getFrom()) ? trafficFeedItem.getAxisDetails().getFrom() : "");
            trafficFeedItem.setTo(!TextUtils.isEmpty(trafficFeedItem.getAxisDetails().getTo()) ? trafficFeedItem.getAxisDetails().getTo() : "");
            // The delay field takes the travel time in seconds from the axis details.
            trafficFeedItem.setDelay(trafficFeedItem.getAxisDetails().getTravelTtimeSec());
            trafficFeedItem.setAngle(trafficFeedItem.getAxisDetails().getAngle());

        }

        trafficFeedItem.setFeedId(feedId);
        trafficFeedItem.setFeedType(feedType);
        trafficFeedItem.setUrl(feedURL);
        trafficFeedItem.setHidden(feedHidden);
        trafficFeedItem.setTimestamp(timestamp);
        trafficFeedItem.setSequence(sequence);


        contentValues.add(trafficFeedItem.getContentValues());


        // Inserted under the timestamp-suffixed URI, like the photo album, news and weather rows.
        Uri uriTraffic = Uri.withAppendedPath(TrafficContentProvider.CONTENT_URI, String.valueOf(timestamp));
        inContext.getContentResolver().bulkInsert(uriTraffic, contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    /**
     * TRAFFIC Items
     */

    /**
     * TEASER Items
     */
    private void onTaskPostExecuteWithSuccessForTeaser(Context inContext, Bundle inData, JsonReader inJsonReader) {
        // Stores one teaser row. Only the feed type, timestamp and picture fields are set here;
        // the rest comes from the parsed JSON.
        Gson gson = new Gson();
        Teaser teaser = gson.fromJson(inJsonReader, Teaser.class);

        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        String pictureURL = "";
        int pictureWidth = 0;
        int pictureHeight = 0;


        // Without a picture URL the row still gets explicit values: an empty URL and zero width
        // and height.
        if (teaser.getPicture() != null && !TextUtils.isEmpty(teaser.getPicture().getURL())) {
            pictureURL = new StringBuilder(PreferencesHelper.getPictureBaseUrl(inContext))
                    .append(teaser.getPicture().getURL())
                    .toString();
            // Sizes are truncated to int, as in the photo album handler.
            pictureWidth = (int) teaser.getPicture().getWidth();
            pictureHeight = (int) teaser.getPicture().getHeight();
        }

        teaser.setFeedType(feedType);
        teaser.setTimestamp(timestamp);
        teaser.setPictureURL(pictureURL);
        teaser.setPictureWidth(pictureWidth);
        teaser.setPictureHeight(pictureHeight);

        contentValues.add(teaser.getContentValues());
        Uri uriTeaser;

        // Only SSOTEASER goes to the SSO URI; REGIOTEASER, the other type routed here, goes to the
        // region URI.
        if (feedType == FeedType.SSOTEASER) {
            uriTeaser = Uri.withAppendedPath(TeaserContentProvider.SSO_URI, String.valueOf(timestamp));
        } else {
            uriTeaser = Uri.withAppendedPath(TeaserContentProvider.REGION_URI, String.valueOf(timestamp));
        }
        inContext.getContentResolver().bulkInsert(uriTeaser, contentValues.toArray(new ContentValues[contentValues.size()]));

    }

    /**
     * TEASER Items
     */

}
