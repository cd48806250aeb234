/*
 * Checks how a sectioned list adapter flattens its sections into one list: an anonymous subclass
 * declares two sections of two rows and one row, and the test reads the count, the items and the
 * ids back by flat position, expecting each header to come before its own rows.
 */
package mobi.zennotix.android.common.views.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionHeaderListViewAdapterTest {

	@Test
	public void rowsOfLaterSectionsGiveTheirOwnItemsAndIds() {
		// European: Renault, Audi; American: Ford
		final String[] cars = {"Renault", "Audi", "Ford"};
		SectionHeaderListViewAdapter adapter = new SectionHeaderListViewAdapter(RuntimeEnvironment.getApplication()) {
			@Override
			protected View getRowView(int originalIndex, int section, View inExistingView, ViewGroup inViewGroup) {
				// No row views are built, because only the position arithmetic is under test.
				return null;
			}

			@Override
			public long getRowItemId(int originalIndex) {
				return 100 + originalIndex;
			}

			@Override
			public int getNumberOfRowsInSection(int section) {
				return section == 0 ? 2 : 1;
			}

			@Override
			public int getNumberOfSections() {
				return 2;
			}

			@Override
			public Object getRowItem(int originalIndex) {
				return cars[originalIndex];
			}

			@Override
			public String getSectionTitle(int section) {
				return section == 0 ? "European" : "American";
			}
		};
		// Two section headers plus 2 + 1 rows give 5 positions: 0 is the European header, 1
		// Renault, 2 Audi, 3 the American header and 4 Ford.
		assertEquals(5, adapter.getCount());
		assertEquals("Audi", adapter.getItem(2));
		// Position 4 sits after the second header, so it maps back to original index 2 of cars,
		// not to index 4.
		assertEquals("Ford", adapter.getItem(4));
		// Position 4 goes through the same mapping to original index 2, so getRowItemId gives 100
		// + 2.
		assertEquals(102, adapter.getItemId(4));
	}
}
