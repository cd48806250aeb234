/*
 * Base model for a tile in the news feed: its type, id, url, visibility flags, position and
 * timestamp. Data arrives three ways. Gson fills hidden, url and the raw API type string from
 * JSON, constructFromCursor reads a row of the "tiles" table, and readFromParcel restores what
 * writeToParcel wrote. Subclasses for particular tile kinds override the cursor and ContentValues
 * methods with their own tables. The feed type is stored as a FeedType ordinal everywhere, so the
 * enum's order must stay fixed for stored rows and parcels to read back correctly.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.ITPParcelable;
import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.android.common.utils.database.DatabaseUtils;

public class FeedItem extends AbstractDatabaseObject implements ITPParcelable {

    @SerializedName("hidden")
    private boolean hidden;

    @SerializedName("url")
    private String url;

    /**
     * Gson sets this string directly. feedType is derived from a string only through
     * setFeedType(String) or getFeedTypeFromApiName.
     */
    @SerializedName("type")
    private String type;

    private FeedType feedType;
    private String feedId;


    /**
     * removable and removed are neither in the "tiles" row nor in the parcel. BirthdayFeedItem and
     * GraphicFeedItem write them to their own tables.
     */
    private boolean removable;
    private boolean removed;

    private int sequence;

    private long timestamp;

    public boolean isHidden() {
        return hidden;
    }

    public FeedType getFeedType() {
        return feedType;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public boolean isRemovable() {
        return removable;
    }

    public boolean isRemoved() {
        return removed;
    }

    public int getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Overload taking an API name. It delegates to getFeedTypeFromApiName, so the same
     * case-insensitive matching and null behaviour apply.
     */
    public void setFeedType(String type) {

        feedType = getFeedTypeFromApiName(type);

    }

    /**
     * Matches the API name case-insensitively by comparing upper-cased strings. For example,
     * "Teasers" gives TODAYNEWS and "regional_teaser" gives REGIOTEASER. An unmatched name gives
     * UNKNOWN, and a null name throws NullPointerException. CARTOON and BIRTHDAY are never
     * returned here.
     */
    public static FeedType getFeedTypeFromApiName(String type) {
        FeedType mFeedType;
        if (type.toUpperCase().equals("national".toUpperCase())) {
            mFeedType = FeedType.NATIONAL;
        } else if (type.toUpperCase().equals("regional".toUpperCase())) {
            mFeedType = FeedType.REGIONAL;
        } else if (type.toUpperCase().equals("photoalbum".toUpperCase())) {
            mFeedType = FeedType.PHOTOALBUM;
        } else if (type.toUpperCase().equals("weather".toUpperCase())) {
            mFeedType = FeedType.WEATHER;
        } else if (type.toUpperCase().equals("ad".toUpperCase())) {
            mFeedType = FeedType.ADVERTISEMENT;
        } else if (type.toUpperCase().equals("traffic".toUpperCase())) {
            mFeedType = FeedType.TRAFFIC;
        } else if (type.toUpperCase().equals("statistics".toUpperCase())) {
            mFeedType = FeedType.STATISTICS;
        } else if (type.toUpperCase().equals("teasers".toUpperCase())) {
            mFeedType = FeedType.TODAYNEWS;
        } else if (type.toUpperCase().equals("sso_teaser".toUpperCase())) {
            mFeedType = FeedType.SSOTEASER;
        } else if (type.toUpperCase().equals("regional_teaser".toUpperCase())) {
            mFeedType = FeedType.REGIOTEASER;
        } else {
            mFeedType = FeedType.UNKNOWN;
        }
        return mFeedType;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        // The stored ordinal indexes FeedType.values(); a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        feedType = FeedType.values()[DatabaseUtils.getInt(cursor, "feed_type", "tiles")];
        url = DatabaseUtils.getString(cursor, "url", "tiles");
        hidden = DatabaseUtils.getBoolean(cursor, "hidden", "tiles");
        feedId = DatabaseUtils.getString(cursor, "tile_id", "tiles");
        timestamp = DatabaseUtils.getLong(cursor, "timestamp", "tiles");
        sequence = DatabaseUtils.getInt(cursor, "sequence", "tiles");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        // feedType must be set before this call, or ordinal() throws NullPointerException.
        contentValues.put("feed_type", feedType.ordinal());
        contentValues.put("url", url);
        contentValues.put("hidden", hidden);
        contentValues.put("tile_id", feedId);
        contentValues.put("timestamp", timestamp);
        contentValues.put("sequence", sequence);
        return contentValues;
    }

    public enum FeedType {
        NATIONAL,
        WEATHER,
        ADVERTISEMENT,
        REGIONAL,
        TRAFFIC,
        CARTOON,
        BIRTHDAY,
        TODAYNEWS,
        SSOTEASER,
        REGIOTEASER,
        STATISTICS,
        PHOTOALBUM,
        UNKNOWN
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that readFromParcel mirrors. hidden is written as one
        // byte, 1 for true and 0 for false, and feedType must be non-null.
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeInt(this.feedType.ordinal());
        dest.writeString(this.feedId);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.sequence);
    }

    @Override
    public void readFromParcel(Parcel in) {
        this.hidden = in.readByte() != 0;
        this.url = in.readString();
        this.feedType = FeedType.values()[in.readInt()];
        this.feedId = in.readString();
        this.timestamp = in.readLong();
        this.sequence = in.readInt();
    }

    /**
     * Always builds a plain FeedItem, so subclass fields are not restored through this creator.
     */
    public static final Parcelable.Creator<FeedItem> CREATOR = new Parcelable.Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel source) {
            FeedItem feedItem = new FeedItem();
            feedItem.readFromParcel(source);
            return feedItem;
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

}
