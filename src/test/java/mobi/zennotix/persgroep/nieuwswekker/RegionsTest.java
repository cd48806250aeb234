/*
 * Starts from home, signed in on the isTargetHLN target, taps the first Teaser that isn't
 * SSOTEASER and runs the region chooser on the intent home asked for. It checks the list of four
 * regions, the delayed search and its empty state, and a choice that shows a progress dialog,
 * finishes with RESULT_OK and is saved both locally and in the server's settings for this UAID.
 * With the server stopped, a second choice shows a failure toast, keeps the screen open and leaves
 * the saved region unchanged.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.RegionsActivity;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.Region;
import mobi.zennotix.persgroep.nieuwswekker.models.Teaser;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** The region chooser from the regional teaser tile: the list, the search, saving a region (and failing to). */
@RunWith(RobolectricTestRunner.class)
public class RegionsTest {

	private final AppHarness h = new AppHarness();

	public RegionsTest() throws Exception {
	}

	@After
	public void tearDown() {
		h.stop();
	}

	@Test
	public void regionIsSearchedChosenAndSaved() throws Exception {
		HomeActivity home = LoginTest.home(h);
		if (PreferencesHelper.isTargetHLN(h.app)) {
			LoginTest.signIn(h, home);
		}
		ListView tiles = AppHarness.find(home.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
			Object item = tiles.getAdapter().getItem(i);
			// SSOTEASER teasers are login tiles, so they are skipped. Only the first other teaser
			// is tapped.
			if (item instanceof Teaser && ((Teaser) item).getFeedType() != FeedItem.FeedType.SSOTEASER) {
				tiles.performItemClick(tiles.getAdapter().getView(i, null, tiles), i, 0);
				break;
			}
		}
		// 100 ms of looper time lets the pressed tile start its screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		RegionsActivity regions = h.start(RegionsActivity.class, request.intent);
		ListView list = AppHarness.find(regions.findViewById(R.id.listView), ListView.class);
		LoginTest.waitFor(h, () -> list.getAdapter().getCount() == 4);
		assertEquals("Antwerpen", ((Region) list.getAdapter().getItem(0)).getRegionName());

		MenuItem searchItem = AppHarness.find(regions.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.home_search);
		MenuItemCompat.expandActionView(searchItem);
		SearchView search = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Right after the query the list still has 4 rows, because filtering waits. After 300 ms,
		// gen leaves 1 row.
		search.setQuery("gen", false);
		h.idle();
		assertEquals(4, list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		LoginTest.waitFor(h, () -> list.getAdapter().getCount() == 1);
		// A query with no match hides the list behind the empty text.
		search.setQuery("nergens", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		LoginTest.waitFor(h, () -> regions.findViewById(R.id.textView_empty).getVisibility() == View.VISIBLE);
		// A matching query again has to bring the list back, not only change its count.
		search.setQuery("gen", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		LoginTest.waitFor(h, () -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);

		// Saving shows a ProgressDialog, which must be closed by the time the screen finishes.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		LoginTest.waitFor(h, regions::isFinishing);
		assertFalse(progress.isShowing());
		assertEquals("Gent", PreferencesHelper.getRegion(h.app));
		assertEquals(Activity.RESULT_OK, shadowOf(regions).getResultCode());
		// Reads this device's settings back from the server. Gent must be stored as region_id 2.
		try (InputStream saved = new URL(PreferencesHelper.getApiBaseUrl(h.app) + "channels/nieuwswekker/settings/" + PreferencesHelper.getUAID(h.app)).openStream()) {
			assertTrue(new String(saved.readAllBytes(), "UTF-8").contains("\"region_id\":\"2\""));
		}

		RegionsActivity again = h.start(RegionsActivity.class, request.intent);
		ListView list2 = AppHarness.find(again.findViewById(R.id.listView), ListView.class);
		LoginTest.waitFor(h, () -> list2.getAdapter().getCount() == 4);
		// Stopping the server makes the next save fail.
		h.server.stop();
		list2.performItemClick(list2.getAdapter().getView(1, null, list2), 1, 0);
		LoginTest.waitFor(h, () -> "Regio opslaan is mislukt".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		// The failed save leaves the earlier choice in place.
		assertEquals("Gent", PreferencesHelper.getRegion(h.app));
	}
}
