/*
 * Feed tile showing an image through a thumbnail URL and a resource URL, stored in the "graphics"
 * table together with the base tile fields. Its kind is a FeedType held in graphicType.
 * setGraphicType copies that value into the base feedType, so getFeedType and getGraphicType
 * agree.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;

public class GraphicFeedItem extends FeedItem {

    private String thumbnailURL;
    private String resourceURL;
    private FeedType graphicType;

    public FeedType getGraphicType() {
        return graphicType;
    }

    /**
     * constructFromCursor sets the type through this setter to keep the base feed type in step.
     * Assigning graphicType directly would leave getFeedType returning null or an older value.
     */
    public void setGraphicType(FeedType graphicType) {
        this.graphicType = graphicType;
        this.setFeedType(graphicType);
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getResourceURL() {
        return resourceURL;
    }

    public void setResourceURL(String resourceURL) {
        this.resourceURL = resourceURL;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        setFeedId(DatabaseUtils.getString(cursor, "feed_id", "graphics"));
        // The "graphic_type" column holds a FeedType ordinal, so a value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        setGraphicType(FeedType.values()[DatabaseUtils.getInt(cursor, "graphic_type", "graphics")]);
        thumbnailURL = DatabaseUtils.getString(cursor, "thumbnail_url", "graphics");
        resourceURL = DatabaseUtils.getString(cursor, "resource_url", "graphics");
        setUrl(DatabaseUtils.getString(cursor, "url", "graphics"));
        setHidden(DatabaseUtils.getBoolean(cursor, "hidden", "graphics"));
        setRemovable(DatabaseUtils.getBoolean(cursor, "removable", "graphics"));
        setRemoved(DatabaseUtils.getBoolean(cursor, "removed", "graphics"));
        setTimestamp(DatabaseUtils.getLong(cursor, "timestamp", "graphics"));
        setSequence(DatabaseUtils.getInt(cursor, "sequence", "graphics"));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("feed_id", getFeedId());
        // graphicType must be set before this call, or ordinal() throws NullPointerException.
        cv.put("graphic_type", getGraphicType().ordinal());
        cv.put("thumbnail_url", getThumbnailURL());
        cv.put("resource_url", getResourceURL());
        cv.put("url", getUrl());
        cv.put("hidden", isHidden());
        cv.put("removable", isRemovable());
        cv.put("removed", isRemoved());
        cv.put("timestamp", getTimestamp());
        cv.put("sequence", getSequence());
        return cv;
    }
}
