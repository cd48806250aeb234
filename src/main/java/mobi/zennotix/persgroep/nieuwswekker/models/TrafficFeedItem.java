/*
 * Holds one traffic feed entry: route end points, actual and optimal travel times, delay,
 * distance, severity and an angle, plus the FeedItem basics. JSON fills it through the
 * SerializedName keys, constructFromCursor rebuilds it from a database row, and getContentValues
 * writes it back. Both database methods use the same seventeen column names, including sequence.
 * The axis details object is filled only from JSON and has no column.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;

public class TrafficFeedItem extends FeedItem
{
    private String from;
    private String to;
    private int actualTravelTime;
    private int optimalTravelTime;
    private int delay;
    private String unitDelay;
    /**
     * The JSON key traffic_total fills distance, which is stored in the distance column. Likewise
     * traffic_unit and traffic_severity end up in the unit_distance and severity columns.
     */
    @SerializedName("traffic_total")
    private int distance;
    @SerializedName("traffic_unit")
    private String unitDistance;
    @SerializedName("traffic_severity")
    private String severity;
    /**
     * Axis details come only from the axis_details JSON key and are not written to or read from
     * the row.
     */
    @SerializedName("axis_details")
    private AxisDetails axisDetails;
    private int angle;

    @Override
    public FeedType getFeedType()
    {
        return FeedType.TRAFFIC;
    }

    public String getFrom()
    {
        return from;
    }

    public String getTo()
    {
        return to;
    }

    public int getActualTravelTime()
    {
        return actualTravelTime;
    }

    public int getOptimalTravelTime()
    {
        return optimalTravelTime;
    }

    public int getDelay()
    {
        return delay;
    }

    public String getUnitDelay()
    {
        return unitDelay;
    }

    public int getDistance()
    {
        return distance;
    }

    public String getUnitDistance()
    {
        return unitDistance;
    }

    public String getSeverity()
    {
        return severity;
    }

    public AxisDetails getAxisDetails()
    {
        return axisDetails;
    }

    public int getAngle()
    {
        return angle;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public void setTo(String to)
    {
        this.to = to;
    }

    public void setActualTravelTime(int actualTravelTime)
    {
        this.actualTravelTime = actualTravelTime;
    }

    public void setOptimalTravelTime(int optimalTravelTime)
    {
        this.optimalTravelTime = optimalTravelTime;
    }

    public void setDelay(int delay)
    {
        this.delay = delay;
    }

    /**
     * This is the setter for unitDelay despite its spelling. constructFromCursor uses it to
     * restore the unit_delay column.
     */
    public void setUnityDelay(String unityDelay)
    {
        this.unitDelay = unityDelay;
    }

    public void setDistance(int distance)
    {
        this.distance = distance;
    }

    public void setUnitDistance(String unitDistance)
    {
        this.unitDistance = unitDistance;
    }

    public void setSeverity(String severity)
    {
        this.severity = severity;
    }

    public void setAxisDetails(AxisDetails axisDetails)
    {
        this.axisDetails = axisDetails;
    }

    public void setAngle(int angle)
    {
        this.angle = angle;
    }

    /**
     * Reads every column with the "traffic" tag. Unlike the today-news item, it also restores
     * sequence, so the stored ordering value comes back on a round trip.
     */
    @Override
    public void constructFromCursor(Cursor cursor)
    {
        this.setFeedId(DatabaseUtils.getString(cursor, "feed_id", "traffic"));
        this.setFrom(DatabaseUtils.getString(cursor, "traffic_from", "traffic"));
        this.setTo(DatabaseUtils.getString(cursor, "traffic_to", "traffic"));
        this.setActualTravelTime(DatabaseUtils.getInt(cursor, "actual_travel_time", "traffic"));
        this.setOptimalTravelTime(DatabaseUtils.getInt(cursor, "optimal_travel_time", "traffic"));
        this.setDelay(DatabaseUtils.getInt(cursor, "delay", "traffic"));
        this.setUnityDelay(DatabaseUtils.getString(cursor, "unit_delay", "traffic"));
        this.setAngle(DatabaseUtils.getInt(cursor, "angle", "traffic"));
        this.setDistance(DatabaseUtils.getInt(cursor, "distance", "traffic"));
        this.setUnitDistance(DatabaseUtils.getString(cursor, "unit_distance", "traffic"));
        this.setSeverity(DatabaseUtils.getString(cursor, "severity", "traffic"));
        this.setUrl(DatabaseUtils.getString(cursor, "url", "traffic"));
        this.setHidden(DatabaseUtils.getBoolean(cursor, "hidden", "traffic"));
        this.setRemovable(DatabaseUtils.getBoolean(cursor, "removable", "traffic"));
        this.setRemoved(DatabaseUtils.getBoolean(cursor, "removed", "traffic"));
        this.setTimestamp(DatabaseUtils.getLong(cursor, "timestamp", "traffic"));
        this.setSequence(DatabaseUtils.getInt(cursor, "sequence", "traffic"));
    }

    @Override
    public ContentValues getContentValues()
    {
        // Starts from the parent's ContentValues and then puts its own keys. ContentValues keeps
        // one value per key, so if the parent already holds any of these keys, the later put here
        // replaces it.
        ContentValues cv = super.getContentValues();
        cv.put("feed_id", this.getFeedId());
        cv.put("traffic_from", this.getFrom());
        cv.put("traffic_to", this.getTo());
        cv.put("actual_travel_time", this.getActualTravelTime());
        cv.put("optimal_travel_time", this.getOptimalTravelTime());
        cv.put("delay", this.getDelay());
        cv.put("unit_delay", this.getUnitDelay());
        cv.put("angle", this.getAngle());
        cv.put("distance", this.getDistance());
        cv.put("unit_distance", this.getUnitDistance());
        cv.put("severity", this.getSeverity());
        cv.put("url", this.getUrl());
        // The flags are stored as Boolean values, which Android's SQLite binding writes as 1 or 0.
        // constructFromCursor reads them back with getBoolean.
        cv.put("hidden", this.isHidden());
        cv.put("removable", this.isRemovable());
        cv.put("removed", this.isRemoved());
        cv.put("timestamp", this.getTimestamp());
        // Writing sequence lets constructFromCursor restore the same value through setSequence.
        cv.put("sequence", this.getSequence());
        return cv;
    }
}
