/*
 * Models one news entry in a feed, filled either by Gson from the JSON keys in the SerializedName
 * annotations or from a database cursor. constructFromCursor and getContentValues use the same
 * column names, so a row written by getContentValues reads back into the same field values. Shared
 * fields such as feed id, url, flags, timestamp and sequence live in FeedItem and are reached
 * through its setters and getters. The picture and region objects come from JSON or setters and
 * are not part of the row; the row instead carries thumbnail URL, picture size and region name as
 * flat columns.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;

public class NewsFeedItem extends FeedItem{

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String shortDescription;
    /**
     * Has no JSON key and no setter; within this class only constructFromCursor assigns it, from
     * the long_description column.
     */
    private String longDescription;
    private String pictureURL;

    @SerializedName("detail_url")
    private String detailURL;

    @SerializedName("picture")
    private FeedItemPicture feedItemPicture;

    @SerializedName("region")
    private FeedRegion region;

    /**
     * Stored as picture_width and picture_height, and 0 until read from a row or set.
     */
    private int pictureWidth, pictureHeight;
    private String nameRegion;


    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public FeedItemPicture getFeedItemPicture() {
        return feedItemPicture;
    }

    public FeedRegion getRegion() {
        return region;
    }

    public String getNameRegion() {
        return nameRegion;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public void setFeedItemPicture(FeedItemPicture feedItemPicture) {
        this.feedItemPicture = feedItemPicture;
    }

    public void setRegion(FeedRegion region) {
        this.region = region;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public void setNameRegion(String nameRegion) {
        this.nameRegion = nameRegion;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        setFeedId(DatabaseUtils.getString(cursor, "feed_id", "news"));
        this.title = DatabaseUtils.getString(cursor, "title", "news");
        this.shortDescription = DatabaseUtils.getString(cursor, "short_description", "news");
        this.longDescription= DatabaseUtils.getString(cursor, "long_description", "news");
        this.pictureURL= DatabaseUtils.getString(cursor, "thumbnail_url", "news");
        this.pictureWidth = DatabaseUtils.getInt(cursor, "picture_width", "news");
        this.pictureHeight= DatabaseUtils.getInt(cursor, "picture_height", "news");
        // Column article_url holds detailURL, whose JSON key is detail_url.
        this.detailURL = DatabaseUtils.getString(cursor, "article_url", "news");
        this.nameRegion = DatabaseUtils.getString(cursor, "name_region", "news");
        setUrl(DatabaseUtils.getString(cursor, "url", "news"));
        setHidden(DatabaseUtils.getBoolean(cursor, "hidden", "news"));
        setRemovable(DatabaseUtils.getBoolean(cursor, "removable", "news"));
        // The news_type column holds the enum ordinal, so a stored 2 becomes FeedType.values()[2].
        // An index outside the enum's range throws ArrayIndexOutOfBoundsException, and reordering
        // the FeedType constants changes the meaning of existing rows.
        setFeedType(FeedType.values()[DatabaseUtils.getInt(cursor, "news_type", "news")]);
        setRemoved(DatabaseUtils.getBoolean(cursor, "removed", "news"));
        setTimestamp(DatabaseUtils.getLong(cursor, "timestamp", "news"));
        setSequence(DatabaseUtils.getInt(cursor, "sequence", "news"));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("feed_id", getFeedId());
        // getFeedType() must be non-null here, because its ordinal is what gets stored and what
        // constructFromCursor later uses as an index.
        cv.put("news_type", getFeedType().ordinal());
        cv.put("title",getTitle());
        cv.put("short_description",getShortDescription());
        cv.put("long_description",getLongDescription());
        cv.put("thumbnail_url",getPictureURL());
        cv.put("picture_width",getPictureWidth());
        cv.put("picture_height",getPictureHeight());
        cv.put("article_url",getDetailURL());
        cv.put("name_region", getNameRegion());
        cv.put("url", getUrl());
        // The three flags go in as Boolean values and are read back with DatabaseUtils.getBoolean.
        cv.put("hidden", isHidden());
        cv.put("removable", isRemovable());
        cv.put("removed", isRemoved());
        cv.put("timestamp", getTimestamp());
        cv.put("sequence", getSequence());
        return cv;
    }
}
