/*
 * Holds one today-news feed entry, filled either from JSON through its SerializedName keys or from
 * a database row, and turned back into a row. constructFromCursor and getContentValues use the
 * same thirteen column keys. A row written from getContentValues therefore reads back into the
 * same scalar fields. The teasers and the top picture are filled only from JSON and are never
 * written to or read from the row.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;

public class TodayNewsFeedItem extends FeedItem
{
    private String title;
    private String shortDescription;
    private String longDescription;
    private int pictureWidth;
    private int pictureHeight;
    private String pictureURL;

    /**
     * The JSON key link_android fills the detail URL, which is stored in its own detail_url
     * column, apart from the inherited url.
     */
    @SerializedName("link_android")
    private String detailURL;
    /**
     * Teasers arrive as a JSON string array under "teasers". No column holds them, so an item
     * rebuilt by constructFromCursor has them null.
     */
    @SerializedName("teasers")
    private String[] teasers;
    /**
     * The picture object comes from the top_picture key and, like the teasers, lives only in
     * memory. pictureURL, pictureWidth and pictureHeight are the picture fields that reach the
     * database.
     */
    @SerializedName("top_picture")
    private FeedItemPicture feedItemPicture;

    @Override
    public FeedType getFeedType()
    {
        return FeedType.TODAYNEWS;
    }

    public String getTitle()
    {
        return title;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public String getLongDescription()
    {
        return longDescription;
    }

    public FeedItemPicture getFeedItemPicture() {
        return feedItemPicture;
    }

    /**
     * Only delegates to the inherited sequence. Neither constructFromCursor nor getContentValues
     * in this class reads or writes a sequence column, so the sequence does not survive a database
     * round trip through this class.
     */
    @Override
    public int getSequence() {
        return super.getSequence();
    }

    public String[] getTeasers()
    {
        return teasers;
    }

    public String getDetailURL()
    {
        return detailURL;
    }

    public String getPictureURL()
    {
        return pictureURL;
    }

    public int getPictureWidth()
    {
        return pictureWidth;
    }

    public void setTeasers(String[] teasers)
    {
        this.teasers = teasers;
    }

    public void setPictureWidth(int width)
    {
        this.pictureWidth = width;
    }

    public int getPictureHeight()
    {
        return pictureHeight;
    }

    public void setPictureHeight(int pictureHeight)
    {
        this.pictureHeight = pictureHeight;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDetailURL(String urlDetail)
    {
        this.detailURL = urlDetail;
    }

    public void setShortDescription(String shortDescription)
    {
        this.shortDescription = shortDescription;
    }

    public void setPictureURL(String pictureURL)
    {
        this.pictureURL = pictureURL;
    }

    public void setLongDescription(String longDescription)
    {
        this.longDescription = longDescription;
    }

    public void setFeedItemPicture(FeedItemPicture feedItemPicture) {
        this.feedItemPicture = feedItemPicture;
    }

    /**
     * Fills the object column by column through DatabaseUtils, passing the "today_news" tag with
     * every read. The inherited fields (feed id, url, the three flags and the timestamp) are set
     * through FeedItem's setters.
     */
    @Override
    public void constructFromCursor(Cursor cursor)
    {
        this.setFeedId(DatabaseUtils.getString(cursor, "feed_id", "today_news"));
        this.setTitle(DatabaseUtils.getString(cursor, "title", "today_news"));
        this.setShortDescription(DatabaseUtils.getString(cursor, "short_description", "today_news"));
        this.setLongDescription(DatabaseUtils.getString(cursor, "long_description", "today_news"));
        this.setUrl(DatabaseUtils.getString(cursor, "url", "today_news"));
        this.setDetailURL(DatabaseUtils.getString(cursor, "detail_url", "today_news"));
        this.setPictureURL(DatabaseUtils.getString(cursor, "picture_url", "today_news"));
        this.setPictureWidth(DatabaseUtils.getInt(cursor, "picture_width", "today_news"));
        this.setPictureHeight(DatabaseUtils.getInt(cursor, "picture_height", "today_news"));
        this.setHidden(DatabaseUtils.getBoolean(cursor, "hidden", "today_news"));
        this.setRemovable(DatabaseUtils.getBoolean(cursor, "removable", "today_news"));
        this.setRemoved(DatabaseUtils.getBoolean(cursor, "removed", "today_news"));
        this.setTimestamp(DatabaseUtils.getLong(cursor, "timestamp", "today_news"));
    }

    @Override
    public ContentValues getContentValues()
    {
        // Starts from an empty ContentValues rather than the parent's values, so only the thirteen
        // keys below are written. Each key matches a name read in constructFromCursor.
        ContentValues cv = new ContentValues();
        cv.put("feed_id", this.getFeedId());
        cv.put("title", this.getTitle());
        cv.put("short_description", this.getShortDescription());
        cv.put("long_description", this.getLongDescription());
        cv.put("url", this.getUrl());
        cv.put("detail_url", this.getDetailURL());
        cv.put("picture_url", this.getPictureURL());
        cv.put("picture_width", this.getPictureWidth());
        cv.put("picture_height", this.getPictureHeight());
        // The three flags go in as Boolean values, which Android's SQLite binding stores as 1 or
        // 0.
        cv.put("hidden", this.isHidden());
        cv.put("removable", this.isRemovable());
        cv.put("removed", this.isRemoved());
        cv.put("timestamp", this.getTimestamp());
        return cv;
    }
}
