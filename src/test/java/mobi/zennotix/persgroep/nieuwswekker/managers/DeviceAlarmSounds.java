/*
 * A ContentProvider that install registers under the media store authority, so the app's media
 * store queries reach it. query returns one row per installed title, but only for the internal
 * audio URI; any other URI gets an empty cursor with the requested columns. Writes are ignored.
 * The titles are held in a static field that each install call replaces.
 */
package mobi.zennotix.persgroep.nieuwswekker.managers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** Stands in for the device's media store: the alarm sounds it lists (internal storage). */
public class DeviceAlarmSounds extends ContentProvider {

	/**
	 * The field is static because install sets it before Robolectric creates the provider instance
	 * that reads it.
	 */
	private static String[] titles = {};

	public static void install(String... alarmTitles) {
		titles = alarmTitles;
		Robolectric.buildContentProvider(DeviceAlarmSounds.class).create(MediaStore.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		// The URI test is part of the loop condition, so other URIs yield no rows.
		for (int i = 0; uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI) && i < titles.length; i++) {
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				// _ID gets the 1-based index, a column whose name starts with a double quote gets
				// the URI, and every other column gets the title. For example, projection {_id,
				// title} with titles {"Ochtend"} gives the row {1, "Ochtend"}.
				row[c] = projection[c].equals(MediaStore.Audio.Media._ID) ? (Object) (i + 1) : projection[c].startsWith("\"") ? uri.toString() : titles[i];
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts, updates and deletes change nothing, so only install sets the titles.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
