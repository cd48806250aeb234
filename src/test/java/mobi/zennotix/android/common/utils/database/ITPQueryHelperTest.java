/*
 * Tests ITPQueryHelper against an in-memory SQLite database. It covers plain inserts, an insert
 * that breaks a NOT NULL column, a replace keyed on a named column, and a replace that relies on
 * the table's primary key. Each time it checks the stored rows. One helper is reused for several
 * statements, and each statement follows the order prepare, bind by column name, then execute.
 */
package mobi.zennotix.android.common.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ITPQueryHelperTest {

	@Test
	public void insertsAndReplacesByKey() {
		// A null path gives an in-memory database.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE articles (id TEXT, title TEXT NOT NULL, hidden INTEGER, ratio REAL, stamp INTEGER, picture TEXT)");
		ITPQueryHelper helper = new ITPQueryHelper(db, "articles");

		helper.prepareForInsert();
		helper.bind("id", "1");
		helper.bind("title", "first");
		helper.bind("picture", "p.jpg");
		assertTrue(helper.execute() != -1);

		helper.prepareForInsert();
		helper.bind("id", "2");
		helper.bind("title", (String) null);
		// title is NOT NULL, so this insert must fail and report -1 rather than throw.
		assertEquals(-1, helper.execute());

		helper.prepareForInsert();
		helper.bind("id", "3");
		helper.bind("title", "other");
		helper.execute();

		// id has no key constraint, yet replacing by id must overwrite row 1. The table is left
		// with rows 1 and 3, since row 2 failed.
		helper.prepareForReplace("id");
		helper.bind("id", "1");
		helper.bind("title", "second");
		helper.bind("hidden", false);
		helper.bind("ratio", 0.25);
		helper.bind("stamp", 5000000000L);
		assertTrue(helper.execute() != -1);
		helper.close();

		Cursor cursor = db.rawQuery("SELECT id, title, hidden, ratio, stamp, picture FROM articles ORDER BY id", null);
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		// hidden false is stored as 0, and 5000000000 needs a long. picture reads null because the
		// replace wrote the row without it instead of keeping p.jpg.
		assertEquals("1 second 0 0.25 5000000000 null", cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getInt(2) + " "
				+ cursor.getString(3) + " " + cursor.getLong(4) + " " + cursor.getString(5));
		cursor.close();

		db.execSQL("CREATE TABLE tiles (feed_id TEXT PRIMARY KEY, hidden INTEGER)");
		helper = new ITPQueryHelper(db, "tiles");
		for (boolean hidden : new boolean[] { false, true }) {
			// Here the PRIMARY KEY on feed_id makes the second pass overwrite the first, so one
			// row remains, with hidden 1.
			helper.prepareForReplace();
			helper.bind("feed_id", "a");
			helper.bind("hidden", hidden);
			helper.execute();
		}
		cursor = db.rawQuery("SELECT hidden FROM tiles", null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		cursor.close();
	}
}
