/*
 * Tests the sectioned alphabet adapter with items that are plain name strings. Items must be
 * sorted and grouped under a header for their first character, with digits under #. When empty
 * sections are shown, every letter gets a header. rows() renders every position into one string
 * and wraps header rows, view type 0, in brackets.
 */
package mobi.zennotix.android.common.views.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlphabetSectionHeaderListViewAdapterTest {

	private static AlphabetSectionHeaderListViewAdapter adapter(final boolean inShowEmptySections, String... inNames) {
		Application app = RuntimeEnvironment.getApplication();
		AlphabetSectionHeaderListViewAdapter adapter = new AlphabetSectionHeaderListViewAdapter(app) {
			@Override
			public boolean showEmptySections() {
				return inShowEmptySections;
			}

			@Override
			protected View getRowView(int inRowPosition, Object inItem, View inExistingView, ViewGroup inViewGroup) {
				TextView textView = new TextView(inViewGroup.getContext());
				textView.setText(((StringAlphabetIndexer.AlphabetIndexerObject) inItem).getAlphabetIndexerString());
				return textView;
			}
		};
		List<StringAlphabetIndexer.AlphabetIndexerObject> items = new ArrayList<>();
		for (final String name : inNames) {
			// Each lambda returns its name as the indexer string, which is the text that is sorted
			// and grouped.
			items.add(() -> name);
		}
		adapter.setData(items);
		return adapter;
	}

	private static String rows(final boolean inShowEmptySections, String... inNames) {
		Application app = RuntimeEnvironment.getApplication();
		AlphabetSectionHeaderListViewAdapter adapter = adapter(inShowEmptySections, inNames);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView view = (TextView) adapter.getView(i, null, new FrameLayout(app));
			rows.append(adapter.getItemViewType(i) == 0 ? "[" + view.getText() + "]" : view.getText()).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	public void groupsUnderTheFirstCharacter() {
		// Without empty sections a header shows the item's own first character, so beta gives a
		// lowercase b, while Alpha and Atlas share A.
		assertEquals("[#] 4you [A] Alpha Atlas [b] beta [d] delta", rows(false, "delta", "beta", "Atlas", "4you", "Alpha"));
		// With empty sections every letter from A to Z appears in upper case, even with no rows,
		// and # still leads.
		assertEquals("[#] 4you [A] Alpha Atlas [B] beta [C] [D] delta [E] [F] [G] [H] [I] [J] [K] [L] [M] [N] [O] [P] [Q] [R] [S] [T] [U] [V] [W] [X] [Y] [Z]",
				rows(true, "delta", "beta", "Atlas", "4you", "Alpha"));
	}

	@Test
	public void sectionJumpsUseListPositionsWithTheHeaders() {
		// [#] 4you [A] Alpha Atlas [b] beta [d] delta
		AlphabetSectionHeaderListViewAdapter adapter = adapter(false, "delta", "beta", "Atlas", "4you", "Alpha");
		// Positions include headers. [#] is 0, [A] is 2, [b] is 5 and [d] is 7, so sections 2 and
		// 3 start at 5 and 7.
		assertEquals(5, adapter.getPositionForSection(2));
		assertEquals(7, adapter.getPositionForSection(3));
		// A row maps to its own section, so beta at 6 is in b and delta at 8 is in d. A header
		// maps to the section it opens, so [A] at 2 is section 1.
		assertEquals(2, adapter.getSectionForPosition(6));
		assertEquals(3, adapter.getSectionForPosition(8));
		assertEquals(1, adapter.getSectionForPosition(2));
	}
}
