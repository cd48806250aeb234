/*
 * Holds an alarm sound's name and url and copies them between a cursor row of the sounds table and
 * ContentValues. There are no getters, so these two methods are the only way the values move in or
 * out. The keys written match the column names read.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.android.common.utils.database.DatabaseUtils;

/**
 * An alarm sound from the config, {"name","url"}, stored in the sounds table.
 */
public class Sound extends AbstractDatabaseObject {

    private String name;
    private String url;

    @Override
    public void constructFromCursor(Cursor cursor) {
        name = DatabaseUtils.getString(cursor, "name", "sounds");
        url = DatabaseUtils.getString(cursor, "url", "sounds");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("url", url);
        return cv;
    }
}
