/*
 * Describes one traffic axis: an id with a from and a to point. JSON keys id, from and to fill it,
 * and it maps to and from the traffic_axes_id, traffic_from and traffic_to columns.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.android.common.utils.database.DatabaseUtils;

public class TrafficAxes extends AbstractDatabaseObject
{

    /**
     * The JSON id lands in idTrafficAxes and is stored as traffic_axes_id.
     */
    @SerializedName("id")
    private String idTrafficAxes;

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    public String getIdTrafficAxes()
    {
        return idTrafficAxes;
    }

    public void setIdTrafficAxes(String id)
    {
        this.idTrafficAxes = id;
    }

    public String getFrom()
    {
        return from;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public String getTo()
    {
        return to;
    }

    public void setTo(String to)
    {
        this.to = to;
    }

    @Override
    public void constructFromCursor(Cursor c)
    {
        // Assigns the fields directly rather than through the setters. These column names must
        // stay in step with the keys in getContentValues so that a stored axis reads back
        // unchanged.
        idTrafficAxes = DatabaseUtils.getString(c, "traffic_axes_id", "traffic_axes");
        from = DatabaseUtils.getString(c, "traffic_from", "traffic_axes");
        to = DatabaseUtils.getString(c, "traffic_to", "traffic_axes");
    }

    @Override
    public ContentValues getContentValues()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("traffic_axes_id", getIdTrafficAxes());
        contentValues.put("traffic_from", getFrom());
        contentValues.put("traffic_to", getTo());
        return contentValues;
    }
}
