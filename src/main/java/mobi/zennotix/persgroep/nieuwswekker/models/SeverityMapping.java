/*
 * Pairs a traffic severity with a color and moves the pair between a cursor row of the
 * severity_mapping table and ContentValues. Both directions use the same column names, so a
 * written row reads back unchanged.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.android.common.utils.database.DatabaseUtils;

/**
 * The color shown for a traffic severity, {"severity","color"}, stored in the severity_mapping
 * table.
 */
public class SeverityMapping extends AbstractDatabaseObject {

    private String severity;
    private String color;

    public String getColor() {
        return color;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        // Reads each value by column and table name, so the cursor must carry the severity and
        // color columns of severity_mapping.
        severity = DatabaseUtils.getString(cursor, "severity", "severity_mapping");
        color = DatabaseUtils.getString(cursor, "color", "severity_mapping");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // Keys must stay equal to the names read in constructFromCursor, or the values will not
        // survive a round trip.
        cv.put("severity", severity);
        cv.put("color", color);
        return cv;
    }
}
