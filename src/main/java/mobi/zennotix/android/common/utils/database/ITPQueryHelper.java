/*
 * Collects column values in one reused ContentValues and writes them as a row through
 * SQLiteDatabase insert or replace. Each row needs a prepare call first, which clears the previous
 * row's values and sets the mode; bind calls then fill the values, and execute writes them. With a
 * key column, execute first deletes every row holding the bound key value, then writes.
 */
package mobi.zennotix.android.common.utils.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes one row at a time into a table: prepareForInsert/prepareForReplace, bind the columns,
 * execute. The caller owns the transaction. Values go in as parameters.
 */
public class ITPQueryHelper {

	private final SQLiteDatabase database;
	private final String table;
	private final ContentValues values = new ContentValues();
	/**
	 * Both set by prepare; a null keyColumn means execute deletes nothing first.
	 */
	private boolean replace;
	private String keyColumn;

	public ITPQueryHelper(SQLiteDatabase inDatabase, String inTable) {
		this.database = inDatabase;
		this.table = inTable;
	}

	public void prepareForInsert() {
		prepare(false, null);
	}

	/**
	 * INSERT OR REPLACE, which replaces a row that conflicts on a UNIQUE or PRIMARY KEY column.
	 */
	public void prepareForReplace() {
		prepare(true, null);
	}

	/**
	 * Replaces the row whose inKeyColumn equals the bound value of that column, also when the
	 * column has no UNIQUE constraint.
	 */
	public void prepareForReplace(String inKeyColumn) {
		prepare(true, inKeyColumn);
	}

	private void prepare(boolean inReplace, String inKeyColumn) {
		// Clearing stops one row's values from leaking into the next. Without a new prepare,
		// execute writes the same values again.
		this.values.clear();
		this.replace = inReplace;
		this.keyColumn = inKeyColumn;
	}

	public void bind(String inColumn, String inValue) {
		this.values.put(inColumn, inValue);
	}

	public void bind(String inColumn, int inValue) {
		this.values.put(inColumn, inValue);
	}

	public void bind(String inColumn, long inValue) {
		this.values.put(inColumn, inValue);
	}

	public void bind(String inColumn, double inValue) {
		this.values.put(inColumn, inValue);
	}

	public void bind(String inColumn, boolean inValue) {
		// Stored as 1 or 0, since SQLite has no boolean type.
		this.values.put(inColumn, inValue ? 1 : 0);
	}

	/**
	 * @return the row id of the written row, or -1 when it was not written
	 */
	public long execute() {
		if(this.keyColumn != null) {
			// Deletes every matching row, not just one. The delete and the write are two
			// statements; only the caller's transaction makes them one step.
			this.database.delete(this.table, this.keyColumn + " = ?", new String[] { this.values.getAsString(this.keyColumn) });
		}

		return this.replace ? this.database.replace(this.table, null, this.values) : this.database.insert(this.table, null, this.values);
	}

	public void close() {
		// Only drops the bound values; the database stays open and belongs to the caller.
		this.values.clear();
	}
}
