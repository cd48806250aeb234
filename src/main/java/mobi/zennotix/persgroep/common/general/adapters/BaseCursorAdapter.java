/*
 * Wraps a Cursor as a BaseAdapter. The count comes from the cursor and getItem moves the cursor to
 * the position, so a subclass's getView reads the columns of the cursor it is handed.
 */
package mobi.zennotix.persgroep.common.general.adapters;

import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;

/**
 * List adapter over a cursor that subclasses read themselves. The cursor is not closed on a swap.
 */
public abstract class BaseCursorAdapter extends BaseAdapter {

	protected Context context;
	private Cursor cursor;

	public BaseCursorAdapter(Context context) {
		this.context = context;
	}

	public Cursor getCursor() {
		return cursor;
	}

	/**
	 * Null empties the list.
	 */
	public void swapCursor(Cursor cursor) {
		this.cursor = cursor;
		// The old cursor stays open for the caller to close; notifyDataSetChanged redraws the list
		// from the new one.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (cursor == null ? 0 : cursor.getCount());
	}

	/**
	 * The cursor moved to the position, or null when it cannot get there.
	 */
	@Override
	public Object getItem(int position) {
		// Returns the shared cursor itself, so an item stays valid only until the cursor moves
		// again.
		return (cursor != null && cursor.moveToPosition(position) ? cursor : null);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not row ids, so they change when rows move.
		return position;
	}
}
