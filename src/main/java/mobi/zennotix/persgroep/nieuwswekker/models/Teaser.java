/*
 * Models a short teaser (feed type, title, text, picture and timestamp) that is saved to and
 * restored from a database row read with the "teasers" tag. constructFromCursor and
 * getContentValues use the same seven columns, so a written teaser reads back with equal stored
 * values. The BasePicture object is kept only in memory; the row stores picture URL and size as
 * flat columns instead.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.android.common.utils.database.DatabaseUtils;
import mobi.zennotix.persgroep.common.general.models.BasePicture;

public class Teaser extends AbstractDatabaseObject {

    private FeedItem.FeedType feedType;
    private String pictureURL;
    private int pictureWidth, pictureHeight;

    private BasePicture picture;
    private String title;
    private String content;
    /**
     * Stored and read as a long in the timestamp column.
     */
    private long timestamp;

    public FeedItem.FeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedItem.FeedType feedType) {
        this.feedType = feedType;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BasePicture getPicture() {
        return picture;
    }

    public void setPicture(BasePicture picture) {
        this.picture = picture;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        this.timestamp = DatabaseUtils.getLong(cursor, "timestamp", "teasers");
        // The type column holds the FeedItem.FeedType ordinal: a stored 0 becomes the first
        // constant. A value beyond the last constant throws ArrayIndexOutOfBoundsException, so the
        // enum order must not change while rows exist.
        setFeedType(FeedItem.FeedType.values()[DatabaseUtils.getInt(cursor, "type", "teasers")]);
        this.pictureURL = DatabaseUtils.getString(cursor, "picture_url", "teasers");
        this.pictureWidth = DatabaseUtils.getInt(cursor, "picture_width",  "teasers");
        this.pictureHeight = DatabaseUtils.getInt(cursor, "picture_height", "teasers");
        // The title lives in the titleTeaser column rather than title.
        this.title = DatabaseUtils.getString(cursor, "titleTeaser", "teasers");
        this.content = DatabaseUtils.getString(cursor, "content", "teasers");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("timestamp", getTimestamp());
        // Needs a non-null feed type; with none set, ordinal() throws NullPointerException.
        cv.put("type", getFeedType().ordinal());
        cv.put("picture_url", getPictureURL());
        cv.put("picture_width",getPictureWidth());
        cv.put("picture_height",getPictureHeight());
        cv.put("titleTeaser",getTitle());
        cv.put("content",getContent());
        return cv;
    }
}
