/*
 * Tests the photo gallery that an album tile opens: captions, the sliding panel of thumbnails,
 * toggling the action bar, the back button and rotation. Only ad has album tiles, so on hln the
 * tests build the gallery intent that the tile would send. open() builds the gallery from an
 * intent and sets the gallery, pager and panel fields that the tests and settle() then use.
 * settle() advances the frames of both the panel and the pager, because neither animation ends
 * without them.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import mobi.zennotix.persgroep.common.gallery.adapters.AbstractGalleryViewPagerAdapter;
import mobi.zennotix.persgroep.nieuwswekker.activities.GalleryActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.adapters.FeedsListAdapter;

/** The photo gallery from a photo-album tile of home (ad; hln shows no photo albums). */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends ArticleJobs {

	/**
	 * These are set by open(), or by a test that builds its own gallery, and they are read by
	 * current() and settle().
	 */
	ActivityController<GalleryActivity> gallery;
	ViewPager pager;
	SlidingUpPanelLayout panel;

	public GalleryTest() throws Exception {
	}

	@Test
	public void albumTileOpensItsPicturesWithCaptionsAndThumbnails() throws Exception {
		HomeActivity home = home(h);
		if (!ad) {
			ListView list = (ListView) home.findViewById(R.id.listView);
			// On hln row 16 is an empty row, and tapping it starts nothing.
			assertEquals(FeedsListAdapter.VIEWTYPE_EMPTY, list.getAdapter().getItemViewType(16));
			assertNull(tapTile(h, home, 16, null));
			return;
		}
		// On ad, row 17 is the album p2 with four pictures, and tapping it asks for a login first.
		Intent intent = tapTile(h, home, 17, "lisa@example.com");
		assertEquals("p2", intent.getStringExtra("articleId"));
		open(intent);
		assertEquals(4, pager.getAdapter().getCount());
		// The first page shows the first picture's caption and credit.
		assertEquals("Beeld 1|Foto: Redactie|", HomeFeedTest.texts(current()));
		assertEquals(4, ((GridView) gallery.get().findViewById(R.id.gridView_thumbs)).getAdapter().getCount());
	}

	@Test
	public void thumbnailGridJumpsTapTogglesTheBarAndRotationKeepsThePicture() throws Exception {
		// the gallery is the same on both targets; hln has no tile to it, so it gets the tile's intent
		HomeActivity home = home(h);
		// The extras are the same as those the tile sends on ad, so both targets open the same
		// album.
		Intent intent = ad ? tapTile(h, home, 17, "lisa@example.com")
				: new Intent(h.app, GalleryActivity.class).putExtra("articleId", "p2").putExtra("picture_count", 4);
		open(intent);
		GalleryActivity activity = gallery.get();
		settle();
		View caption = current().findViewById(R.id.layout_caption);
		int[] captionAt = new int[2];
		int[] handleAt = new int[2];
		caption.getLocationInWindow(captionAt);
		activity.findViewById(R.id.layout_thumbs).getLocationInWindow(handleAt);
		// The bottom of the caption touches the top of the thumbnail handle, so the two do not
		// overlap.
		assertEquals(handleAt[1], captionAt[1] + caption.getHeight());

		// Each tap on the picture toggles the action bar.
		current().performClick();
		settle();
		assertFalse(activity.getSupportActionBar().isShowing());
		current().performClick();
		settle();
		assertTrue(activity.getSupportActionBar().isShowing());

		panel.expandPane();
		settle();
		assertTrue(panel.isExpanded());
		// Back first collapses the expanded panel and does not close the gallery.
		activity.onBackPressed();
		settle();
		assertFalse(panel.isExpanded());
		assertFalse(activity.isFinishing());

		panel.expandPane();
		settle();
		GridView grid = (GridView) activity.findViewById(R.id.gridView_thumbs);
		// The thumbnails are laid out side by side with a real width, and the second starts where
		// the first ends or further right.
		assertTrue(grid.getChildAt(0).getWidth() > 0 && grid.getChildAt(1).getLeft() >= grid.getChildAt(0).getRight());
		// Tapping the fourth thumbnail, at index 3, collapses the panel and jumps to that picture.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		settle();
		assertFalse(panel.isExpanded());
		assertEquals(3, pager.getCurrentItem());
		assertEquals("Beeld 4|Foto: Redactie|", HomeFeedTest.texts(current()));

		panel.expandPane();
		settle();
		long now = SystemClock.uptimeMillis();
		// A downward swipe of 190 pixels within 50 ms on the grid collapses the panel.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		settle();
		assertFalse(panel.isExpanded());

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		gallery.configurationChange(landscape);
		settle();
		// The same instance survives the rotation, so the gallery handles the change itself and is
		// not recreated.
		assertSame(activity, gallery.get());
		// In landscape the action bar is hidden, and the current picture stays the same.
		assertFalse(activity.getSupportActionBar().isShowing());
		assertEquals(3, pager.getCurrentItem());
		Configuration portrait = new Configuration(landscape);
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		gallery.configurationChange(portrait);
		settle();
		// Back in portrait the action bar shows again.
		assertTrue(activity.getSupportActionBar().isShowing());
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void anAlbumOfOneGridRowKeepsItsThumbnailsHiddenAfterARotation() throws Exception {
		HomeActivity home = home(h);
		// Row 11 on ad is the album p1 with three pictures.
		Intent intent = ad ? tapTile(h, home, 11, "lisa@example.com")
				: new Intent(h.app, GalleryActivity.class).putExtra("articleId", "p1").putExtra("picture_count", 3);
		assertEquals("p1", intent.getStringExtra("articleId"));
		gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
		pager = (ViewPager) gallery.get().findViewById(R.id.viewpager_pictures);
		panel = (SlidingUpPanelLayout) pager.getParent();
		waitFor(() -> pager.getAdapter().getCount() == 3);
		// With three pictures the thumbnail panel is not shown at all.
		assertFalse(panel.isPaneVisible());
		Configuration landscape = new Configuration(gallery.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		gallery.configurationChange(landscape);
		Configuration portrait = new Configuration(landscape);
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		gallery.configurationChange(portrait);
		settle();
		// The rotation there and back must not make the panel visible.
		assertFalse(panel.isPaneVisible());
	}

	private void open(Intent intent) throws Exception {
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		// open() is only for the four-picture album p2.
		assertEquals(4, intent.getIntExtra("picture_count", 0));
		gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
		pager = (ViewPager) gallery.get().findViewById(R.id.viewpager_pictures);
		panel = (SlidingUpPanelLayout) pager.getParent();
		// The pictures load in the background, so the test waits until the adapter has pages and a
		// current view.
		waitFor(() -> pager.getAdapter().getCount() > 0 && current() != null);
	}

	private View current() {
		// The view of the page being shown, as the adapter tracks it.
		return ((AbstractGalleryViewPagerAdapter) pager.getAdapter()).getCurrentView();
	}

	/** The frames of the panel's and the pager's animations, which Android draws (and so computes) on its own. */
	private void settle() {
		// 30 steps of 50 ms, a second and a half, with the scroll of the panel and of the pager
		// computed after each step.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			panel.computeScroll();
			pager.computeScroll();
		}
		h.idle();
	}
}
