/*
 * Feed tile for a person's birthday, holding their profile id, avatar, first and last name, age
 * and birthday timestamp, stored in the "birthday" table. constructFromCursor and getContentValues
 * use the same column names, so a row written by one reads back through the other. They also carry
 * the base tile fields (feed id, url, hidden, removable, removed, timestamp, sequence) through the
 * inherited setters and getters. The feed type itself is not written to this table.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;

public class BirthdayFeedItem extends FeedItem {

    private String facebookId;
    private String avatarURL;
    private String name;
    private String lastName;
    private int age;
    /**
     * Kept as a double both in memory and in the "birthday_timestamp" column, unlike the base tile
     * timestamp, which is a long.
     */
    private double birthdayTimestamp;

    /**
     * Always reports BIRTHDAY, whatever feedType the base object holds; the result of the super
     * call is not used.
     */
    @Override
    public FeedType getFeedType() {
        super.getFeedType();
        return FeedType.BIRTHDAY;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public int getAge() {
        return age;
    }

    public double getBirthdayTimestamp() {
        return birthdayTimestamp;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthdayTimestamp(double birthdayTimestamp) {
        this.birthdayTimestamp = birthdayTimestamp;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        // Base fields are private in FeedItem, so they are filled through its setters rather than
        // assigned directly.
        setFeedId(DatabaseUtils.getString(cursor, "feed_id", "birthday"));
        facebookId = DatabaseUtils.getString(cursor, "facebook_id", "birthday");
        avatarURL = DatabaseUtils.getString(cursor, "avatar_url", "birthday");
        name = DatabaseUtils.getString(cursor, "name", "birthday");
        lastName = DatabaseUtils.getString(cursor, "last_name", "birthday");
        age = DatabaseUtils.getInt(cursor, "age", "birthday");
        birthdayTimestamp = DatabaseUtils.getDouble(cursor, "birthday_timestamp", "birthday");
        setUrl(DatabaseUtils.getString(cursor, "url", "birthday"));
        setHidden(DatabaseUtils.getBoolean(cursor, "hidden", "birthday"));
        setRemovable(DatabaseUtils.getBoolean(cursor, "removable", "birthday"));
        setRemoved(DatabaseUtils.getBoolean(cursor, "removed", "birthday"));
        setTimestamp(DatabaseUtils.getLong(cursor, "timestamp", "birthday"));
        setSequence(DatabaseUtils.getInt(cursor, "sequence", "birthday"));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("feed_id", getFeedId());
        cv.put("facebook_id", getFacebookId());
        cv.put("avatar_url", getAvatarURL());
        cv.put("name", getName());
        cv.put("last_name", getLastName());
        cv.put("age", getAge());
        cv.put("birthday_timestamp", getBirthdayTimestamp());
        cv.put("url", getUrl());
        cv.put("hidden", isHidden());
        cv.put("removable", isRemovable());
        cv.put("removed", isRemoved());
        cv.put("timestamp", getTimestamp());
        cv.put("sequence", getSequence());
        return cv;
    }
}
