package mobi.zennotix.android.common.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

// utility class to provide easy methods for working with ContentProviders
public class ContentProviderUtils {
	
	/**
	 * Do a bulk insert by dividing the ArrayList into separate chunks
	 * @param inContext Context to get the ContentResolver from
	 * @param inBatchSize Size of a single batch
	 * @param inUri Uri that references the table that should receive the batch insert
	 * @param inContentValuesCollection ArrayList of ContentValues objects to insert into the database.
	 */
	public static void bulkBatchInsert(Context inContext, int inBatchSize, Uri inUri, ArrayList<ContentValues> inContentValuesCollection) {
		// inBatchSize must be above zero. Example: 250 values with batch size 100 give bulkInsert
		// calls of 100, 100 and 50; an empty list makes none.
		int localBatchSize = inBatchSize;
		int totalItems = inContentValuesCollection.size();

		for (int index = 0; index < totalItems; index += localBatchSize) {
			// Only the final chunk is shrunk, so subList never runs past the end of the list.
			if (totalItems-index < localBatchSize) {
				localBatchSize = totalItems-index;
			}

			ContentValues[] batch = new ContentValues[localBatchSize];
			inContentValuesCollection.subList(index, index+localBatchSize).toArray(batch);
			inContext.getContentResolver().bulkInsert(inUri, batch);
		}

	}
	
}
