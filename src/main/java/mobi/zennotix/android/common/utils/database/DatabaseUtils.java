/*
 * Reads typed values from a Cursor's current row and returns fallbacks instead of throwing: "" for
 * strings, false for booleans and -1 for numbers when the cursor is null, closed, off a row, or
 * lacks the column. Each getter checks the cursor with validateCursor, then finds the column
 * through getIndex, whose projectionKey path caches indices in a static map shared by all cursors.
 * Only clearIndices empties that cache, so one projectionKey must always pair with the same column
 * layout. dumpCursor logs a cursor's contents for debugging.
 */
package mobi.zennotix.android.common.utils.database;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;

import mobi.zennotix.android.common.utils.Log;

public class DatabaseUtils {

    /**
     * Keyed by projectionKey followed directly by the column name, e.g. "feed" and "title" give
     * "feedtitle"; values are column indices.
     */
    private static final HashMap<String, Integer> sIndices;

    static {
        sIndices = new HashMap<String, Integer>();
    }
    
    public static final void clearIndices() {
        sIndices.clear();
    }
    
    public static final void close(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }
    
    /**
     * A cursor before its first row or after its last has no current row, so reading from it is
     * skipped instead of throwing.
     */
    private static final boolean validateCursor(Cursor c, String key) {
        return c != null && !c.isClosed() && !c.isAfterLast() && !c.isBeforeFirst();
    }
    
    /**
     * An empty or null projectionKey means a fresh lookup on every call; otherwise the first
     * lookup is stored and later calls reuse it, even on other cursors.
     */
    private static final int getIndex(Cursor c, String key, String projectionKey) {
        int idx;
        if (TextUtils.isEmpty(projectionKey)) {
            idx = c.getColumnIndexOrThrow(key);
        } else {
            final String trueKey = new StringBuilder(projectionKey).append(key).toString();
            if (sIndices.containsKey(trueKey)) {
                idx = sIndices.get(trueKey);
            } else {
                // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column,
                // which each getter catches, so nothing is cached for it.
                idx = c.getColumnIndexOrThrow(key);
                sIndices.put(trueKey, idx);
            }
        }
        return idx;
    }
    
    public static final boolean getBoolean(Cursor c, String key) {
        return getBoolean(c, key, null);
    }
    
    public static final boolean getBoolean(Cursor c, String key, String projectionKey) {
        try {
            // Only a stored 1 is true; 0, 2 or -1 all give false.
            return validateCursor(c, key) ? c.getInt(getIndex(c, key, projectionKey)) == 1 : false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
    
    public static final String getString(Cursor c, String key) {
        return getString(c, key, null);
    }
    
    public static final String getString(Cursor c, String key, String projectionKey) {
        try {
            final String result = validateCursor(c, key) ? c.getString(getIndex(c, key, projectionKey)) : "";
            // A SQL NULL and an invalid cursor both come back as "", so neither can be told apart
            // from a stored empty string.
            return result == null ? "" : result;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public static final int getInt(Cursor c, String key) {
        return getInt(c, key, null);
    }
    
    public static int getInt(Cursor c, String key, String projectionKey) {
        try {
            // -1 doubles as the failure value, so a stored -1 looks the same as a missing column.
            return validateCursor(c, key) ? c.getInt(getIndex(c, key, projectionKey)) : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
    
    public static final long getLong(Cursor c, String key) {
        return getLong(c, key, null);
    }
    
    public static long getLong(Cursor c, String key, String projectionKey) {
        try {
            return validateCursor(c, key) ? c.getLong(getIndex(c, key, projectionKey)) : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
    
    public static final float getFloat(Cursor c, String key) {
        return getFloat(c, key, null);
    }
    
    public static float getFloat(Cursor c, String key, String projectionKey) {
        try {
            return validateCursor(c, key) ? c.getFloat(getIndex(c, key, projectionKey)) : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
    
    public static final double getDouble(Cursor c, String key) {
        return getDouble(c, key, null);
    }
    
    public static double getDouble(Cursor c, String key, String projectionKey) {
        try {
            return validateCursor(c, key) ? c.getDouble(getIndex(c, key, projectionKey)) : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public static void dumpCursor(Cursor myCursor){

        if(myCursor == null){
            Log.i(DatabaseUtils.class.getSimpleName(),"cursor is NULL");
        } else {
            try {
                if (myCursor.moveToFirst()) {
                    String[] columns = myCursor.getColumnNames();

                    /*
                     * Print the header, the name of the column on one row
                     */
                    StringBuilder sbHeader = new StringBuilder();
                    for (String column : columns) {
                        sbHeader.append(column).append(", ");
                    }
                    Log.i(DatabaseUtils.class.getSimpleName(), sbHeader.toString());

                    /*
                     * Print the content of the cursor
                     */
                    do {
                        StringBuilder sbRow = new StringBuilder();
                        for (String column : columns) {
                            sbRow.append(myCursor.getString(myCursor.getColumnIndex(column))).append(", ");
                        }
                        Log.i(DatabaseUtils.class.getSimpleName(), sbRow.toString());
                    } while (myCursor.moveToNext());
                } else {
                    Log.w(DatabaseUtils.class.getSimpleName(), "Empty cursor");
                }

            } catch (Exception ex) {
                Log.e(DatabaseUtils.class.getSimpleName(), ex.toString());
            } finally {
                // Leaves an open cursor on its first row rather than where the caller had it, even
                // after an exception.
                if (!myCursor.isClosed()) {
                    myCursor.moveToFirst();
                }
            }
        }
    }

}
