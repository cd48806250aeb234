/*
 * Opens articles from home's news tiles and checks the reader. The tests cover paging with the
 * buttons and by dragging, how the article's rows look, and where its videos lead. They also cover
 * sharing and how the action bar and footer react to scrolling. Every test starts with openNews()
 * from ArticleJobs, and the row numbers of a tile differ by one between the targets. The users are
 * accounts of the API server's sample data, and their passwords are derived by signInForResult.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.android.youtube.player.YouTubeThumbnailView;

import mobi.zennotix.persgroep.common.article.activities.OfflineWebViewActivity;
import mobi.zennotix.persgroep.common.article.adapters.AbstractArticlesViewPagerAdapter;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.nieuwswekker.activities.ArticleActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.YouTubeActivity;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.NewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** Reading articles from a news tile of home (ad asks for a login first), and sharing one. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest extends ArticleJobs {

	/**
	 * An explicit constructor is needed because the superclass constructor throws Exception.
	 */
	public ArticleReaderTest() throws Exception {
	}

	@Test
	public void tappedTileOpensTheReaderThereAndItPagesOn() throws Exception {
		// The same news tile is one row further down on ad than on hln.
		ActivityController<ArticleActivity> reader = openNews(ad ? 8 : 7, "lisa@example.com");
		ViewPager pager = (ViewPager) reader.get().findViewById(R.id.viewpager_articles);
		AbstractArticlesViewPagerAdapter pages = (AbstractArticlesViewPagerAdapter) pager.getAdapter();
		// The reader is given news and related articles alternately, and the tapped article is in
		// the middle.
		assertEquals("n1 r1 n2 r2 n3", pages.getArticleId(0) + " " + pages.getArticleId(1) + " " + pages.getArticleId(2) + " " + pages.getArticleId(3) + " " + pages.getArticleId(4));
		// The reader opens at the article that was tapped, n2 at index 2, not at the first page.
		assertEquals(2, pager.getCurrentItem());
		waitFor(() -> "Treinverkeer hersteld na storing".equals(title(pager, 2)));
		// the tiles' news changes: the reader reloads its articles and keeps its pages
		h.app.getContentResolver().notifyChange(Uri.withAppendedPath(NewsContentProvider.CONTENT_URI, String.valueOf(PreferencesHelper.getLastTilesTimestamp(h.app))), null);
		// Runs the reload set off by the change notice, so the checks that follow see the pager
		// after it.
		h.idle();

		View next = reader.get().findViewById(R.id.button_next_article);
		View previous = reader.get().findViewById(R.id.button_previous_article);
		next.performClick();
		// The button only starts a smooth scroll, so settle() advances its frames before the
		// position is read.
		settle(pager);
		waitFor(() -> title(pager, 3) != null);
		assertEquals(3, pager.getCurrentItem());
		for (int i = 0; i < 3; i++) {
			previous.performClick();
			settle(pager);
		}
		// Three steps back from page 3 reach the first page, where the previous button is hidden
		// but next stays visible.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());

		waitFor(() -> page(pager, 0).findViewById(R.id.imageView_picture) != null);
		View picture = page(pager, 0).findViewById(R.id.imageView_picture);
		pager.beginFakeDrag();
		// Dragging left by 60% of the width moves toward page 1, and while the finger is down the
		// picture on page 0 is shifted to the right.
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		assertTrue(picture.getTranslationX() > 0);
		pager.endFakeDrag();
		// The drag passed the middle of the page, so the pager settles on page 1, which makes the
		// previous button visible again.
		settle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, previous.getVisibility());

		reader.pause().stop().destroy();
		// Destroying the activity leaves the adapter with no pages.
		assertEquals(0, pages.getCount());
	}

	@Test
	public void articleShowsItsRowsVideosOpenTheirPlayersAndShareSendsLinkAndTitle() throws Exception {
		// Row 1 holds the same article on both targets.
		ActivityController<ArticleActivity> reader = openNews(1, "lisa@example.com");
		ViewPager pager = (ViewPager) reader.get().findViewById(R.id.viewpager_articles);
		waitFor(() -> title(pager, 0) != null);
		ListView list = page(pager, 0);
		ListAdapter rows = list.getAdapter();
		StringBuilder types = new StringBuilder();
		// Every view type is read as an ordinal of BaseArticleContainer.Type, so the types and the
		// enum must stay in the same order.
		for (int i = 0; i < rows.getCount(); i++) {
			types.append(BaseArticleContainer.Type.values()[rows.getItemViewType(i)]).append(' ');
		}
		assertEquals("ARTICLE_META_DATA INTRO AD_320X100 PARAGRAPH PARAGRAPH PHOTO VIDEO VIDEO VIDEO AD_320X250 ", types.toString());
		// Rows 0, 1, 3, 4 and 5 are compared together; row 2, the advertisement, shows no text of
		// its own.
		assertEquals("Nieuwe brug over de Schelde geopend|Illustratie Foto: Redactie|De nieuwe fietsbrug verbindt sinds vanochtend beide oevers.|"
				+ "Drukte|Honderden fietsers waagden zich meteen aan de oversteek.|Kostprijs|De brug kostte 40 miljoen euro.|De brug bij valavond. Foto: Redactie|",
				HomeFeedTest.texts(rows.getView(0, null, list)) + HomeFeedTest.texts(rows.getView(1, null, list)) + HomeFeedTest.texts(rows.getView(3, null, list))
				+ HomeFeedTest.texts(rows.getView(4, null, list)) + HomeFeedTest.texts(rows.getView(5, null, list)));
		ImageView header = (ImageView) list.findViewById(R.id.imageView_picture);
		// The header picture loads in the background, so the test waits until a drawable is set.
		waitFor(() -> header.getDrawable() != null);

		// YouTube: the thumbnail view shows its placeholder, and a tap opens the player with the video's id
		View youTube = ((ViewGroup) rows.getView(6, null, list)).getChildAt(0);
		assertNotNull(((YouTubeThumbnailView) youTube).getDrawable());
		// a row that left the screen takes the next video it is given
		ViewGroup video = (ViewGroup) rows.getView(6, null, list);
		ViewGroup content = (ViewGroup) reader.get().findViewById(android.R.id.content);
		content.addView(video);
		content.removeView(video);
		rows.getView(6, video, list);
		assertNotNull(((YouTubeThumbnailView) video.getChildAt(0)).getDrawable());
		// The YouTube row opens the app's own player with the video's id in the tag of its view.
		YouTubeActivity player = h.start(YouTubeActivity.class, click(list, 6, YouTubeActivity.class));
		assertEquals("dQw4w9WgXcQ", player.findViewById(R.id.youtube_view).getTag());
		// Tapping outside the player closes it.
		player.findViewById(R.id.content_view).performClick();
		assertTrue(player.isFinishing());
		// Row 7 starts no class of the app, only a view action on the Vimeo URL, so the class is
		// not checked.
		Intent vimeo = click(list, 7, null);
		assertEquals(Intent.ACTION_VIEW, vimeo.getAction());
		assertEquals("http://vimeo.com/76979871", vimeo.getDataString());
		// Row 8 opens the offline web view with the embed code under extraHtml.
		assertEquals("<iframe src=\"https://www.dailymotion.com/embed/video/x7tgad0\"></iframe>", click(list, 8, OfflineWebViewActivity.class).getStringExtra("extraHtml"));

		shadowOf(reader.get()).clickMenuItem(R.id.menu_item_share);
		Intent share = shadowOf(h.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The shared text is the article's link followed by a space and its title.
		assertEquals("https://www.example.com/nieuws/n1 Nieuwe brug over de Schelde geopend", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void actionBarFadesInAndFooterHidesWhileScrollingDownFromTheLastNewsTile() throws Exception {
		// the subscribers-only n3: ad signs in at the tile, hln when the article asks
		ActivityController<ArticleActivity> reader = openNews(ad ? 16 : 15, "alex@example.com");
		if (!ad) {
			// The reader is paused while the login activity covers it and resumed after the result
			// has been handed back, as it would be in the app.
			reader.pause();
			signInForResult(h, reader.get(), "alex@example.com");
			reader.resume();
		}
		ArticleActivity activity = reader.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_articles);
		// The last tile opens the last page, index 4.
		assertEquals(4, pager.getCurrentItem());
		waitFor(() -> title(pager, 4) != null);
		ListView list = page(pager, 4);
		View footer = (View) activity.findViewById(R.id.button_next_article).getParent();
		// The test reads ratio directly; it is 0 while the list is still at its top.
		assertEquals(0f, activity.ratio, 0f);
		float[] alphas = new float[4];
		float[] ratios = new float[4];
		// The list scrolls down by 120 twice and then back up by 120 twice, and after each step
		// one second passes so the animations can finish.
		int[] steps = {120, 120, -120, -120};
		for (int i = 0; i < steps.length; i++) {
			list.scrollListBy(steps[i]);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			alphas[i] = footer.getAlpha();
			ratios[i] = activity.ratio;
		}
		// After the first scroll the footer is still shown, after the second it is hidden, and
		// scrolling up shows it again.
		assertEquals("[1.0, 0.0, 1.0, 1.0]", java.util.Arrays.toString(alphas));
		// The action bar's ratio grows as the list scrolls down, returns to its first value after
		// one step back, and is 0 again at the top.
		assertTrue(ratios[0] > 0 && ratios[1] > ratios[0] && ratios[2] == ratios[0] && ratios[3] == 0);
	}
}
