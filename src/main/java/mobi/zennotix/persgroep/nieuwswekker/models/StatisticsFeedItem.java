/*
 * Carries alarm statistics for display as a feed item: today's time until the alarm was hit, the
 * fastest and average times, how often the user was awake today and a community average alarm
 * time. Values are set through the setters. Its database methods read no columns and return an
 * empty ContentValues.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Calendar;

public class StatisticsFeedItem extends FeedItem{

    private double timeUntilAlarmWasHitToday;
    private double fastestTimeUntilAlarmWasHit;
    private double averageTimeUntilAlarmWasHit;
    /**
     * An Integer, so it is null until set, unlike the double fields, which start at 0.
     */
    private Integer numberOfTimesUserWasAwakeToday;
    /**
     * Community average alarm time as a Calendar, null until set.
     */
    private Calendar calendarAverageAlarmForCommunity;

    /**
     * Always reports STATISTICS, whatever feed type FeedItem holds.
     */
    @Override
    public FeedType getFeedType() {
        super.getFeedType();
        return FeedType.STATISTICS;
    }

    public double getTimeUntilAlarmWasHitToday() {
        return timeUntilAlarmWasHitToday;
    }

    public double getFastestTimeUntilAlarmWasHit() {
        return fastestTimeUntilAlarmWasHit;
    }

    public double getAverageTimeUntilAlarmWasHit() {
        return averageTimeUntilAlarmWasHit;
    }

    public Integer getNumberOfTimesUserWasAwakeToday() {
        return numberOfTimesUserWasAwakeToday;
    }

    public Calendar getCalendarAverageAlarmForCommunity() {
        return calendarAverageAlarmForCommunity;
    }

    public void setTimeUntilAlarmWasHitToday(double timeUntilAlarmWasHitToday) {
        this.timeUntilAlarmWasHitToday = timeUntilAlarmWasHitToday;
    }

    public void setFastestTimeUntilAlarmWasHit(double fastestTimeUntilAlarmWasHit) {
        this.fastestTimeUntilAlarmWasHit = fastestTimeUntilAlarmWasHit;
    }

    public void setAverageTimeUntilAlarmWasHit(double averageTimeUntilAlarmWasHit) {
        this.averageTimeUntilAlarmWasHit = averageTimeUntilAlarmWasHit;
    }

    public void setNumberOfTimesUserWasAwakeToday(Integer numberOfTimesUserWasAwakeToday) {
        this.numberOfTimesUserWasAwakeToday = numberOfTimesUserWasAwakeToday;
    }

    public void setCalendarAverageAlarmForCommunity(Calendar calendarAverageAlarmForCommunity) {
        this.calendarAverageAlarmForCommunity = calendarAverageAlarmForCommunity;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {

    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        return cv;
    }
}
