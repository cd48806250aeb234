package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;
import mobi.zennotix.persgroep.common.general.models.BasePicture;

public class PhotoAlbumItem extends FeedItem {

    @SerializedName("description")
    private String description;
    @SerializedName("title")
    private String title;
    @SerializedName("detail_url")
    private String detailURL;
    @SerializedName("author")
    private String author;
    @SerializedName("picture")
    private BasePicture picture;
    /**
     * JSON key amount_of_pictures; in the database the same count is the amount_pictures column.
     */
    @SerializedName("amount_of_pictures")
    private int amoutPictures;

    /**
     * Flat picture fields with no JSON annotation; constructFromCursor fills them from
     * thumbnail_url, picture_width, picture_height and picture_copyright.
     */
    private String pictureURL;
    private int pictureWidth;
    private int pictureHeight;
    /**
     * Read with getInt from picture_copyright, so it holds a number, not text.
     */
    private int pictureCopyright;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public BasePicture getPicture() {
        return picture;
    }

    public void setPicture(BasePicture picture) {
        this.picture = picture;
    }

    public int getAmoutPictures() {
        return amoutPictures;
    }

    public void setAmoutPictures(int amoutPictures) {
        this.amoutPictures = amoutPictures;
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

    public int getPictureCopyright() {
        return pictureCopyright;
    }

    public void setPictureCopyright(int pictureCopyright) {
        this.pictureCopyright = pictureCopyright;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        setFeedId(DatabaseUtils.getString(cursor, "feed_id", "photo_album"));
        setTitle(DatabaseUtils.getString(cursor, "title", "photo_album"));
        setDescription(DatabaseUtils.getString(cursor, "description", "photo_album"));
        setAuthor(DatabaseUtils.getString(cursor, "author", "photo_album"));
        setPictureURL(DatabaseUtils.getString(cursor, "thumbnail_url", "photo_album"));
        setPictureWidth(DatabaseUtils.getInt(cursor, "picture_width", "photo_album"));
        setPictureHeight(DatabaseUtils.getInt(cursor, "picture_height", "photo_album"));
        setPictureCopyright(DatabaseUtils.getInt(cursor, "picture_copyright", "photo_album"));
        setDetailURL(DatabaseUtils.getString(cursor, "detail_url", "photo_album"));
        setAmoutPictures(DatabaseUtils.getInt(cursor, "amount_pictures", "photo_album"));
        setUrl(DatabaseUtils.getString(cursor, "url", "photo_album"));
        setHidden(DatabaseUtils.getBoolean(cursor, "hidden", "photo_album"));
        setRemovable(DatabaseUtils.getBoolean(cursor, "removable", "photo_album"));
        // This class keeps the enum ordinal in the feed_type column, whereas NewsFeedItem uses
        // news_type. A stored value of 1 becomes FeedType.values()[1], and a value past the last
        // constant throws ArrayIndexOutOfBoundsException. The constant order of FeedType must
        // therefore stay fixed for existing rows to keep their meaning.
        setFeedType(FeedType.values()[DatabaseUtils.getInt(cursor, "feed_type", "photo_album")]);
        setRemoved(DatabaseUtils.getBoolean(cursor, "removed", "photo_album"));
        setTimestamp(DatabaseUtils.getLong(cursor, "timestamp", "photo_album"));
        setSequence(DatabaseUtils.getInt(cursor, "sequence", "photo_album"));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("feed_id", getFeedId());
        // Throws a NullPointerException if no feed type has been set, because ordinal() is called
        // on it.
        cv.put("feed_type", getFeedType().ordinal());
        cv.put("title", getTitle());
        cv.put("description", getDescription());
        cv.put("author", getAuthor());
        cv.put("thumbnail_url", getPictureURL());
        cv.put("picture_width", getPictureWidth());
        cv.put("picture_height", getPictureHeight());
        cv.put("picture_copyright", getPictureCopyright());
        cv.put("amount_pictures", getAmoutPictures());
        cv.put("detail_url", getDetailURL());
        // Put order does not matter for ContentValues, since keys, not positions, tie each value
        // to its column.
        cv.put("hidden", isHidden());
        cv.put("url", getUrl());
        cv.put("removable", isRemovable());
        cv.put("removed", isRemoved());
        cv.put("timestamp", getTimestamp());
        cv.put("sequence", getSequence());
        return cv;
    }
}
