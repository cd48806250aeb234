/*
 * Stores feed items the way the API calls do, then reads them back. Each item's getContentValues
 * goes into its provider through bulkInsert and is restored with constructFromCursor. The URIs
 * differ by provider: news and graphics put a type segment before the timestamp, photo album,
 * traffic and weather take the timestamp alone, and today's news takes none. A batch with one row
 * missing "sequence" must store nothing and notify no observer. An ad container parsed with Gson
 * must keep its width and height.
 */
package mobi.zennotix.persgroep.nieuwswekker.contentproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.zennotix.persgroep.nieuwswekker.models.ArticleContainer;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.GraphicFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.NewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.PhotoAlbumItem;
import mobi.zennotix.persgroep.nieuwswekker.models.TodayNewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.TrafficFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;

/** Feed items as the API calls store them (their ContentValues into the providers) and read back. */
@RunWith(RobolectricTestRunner.class)
public class FeedProvidersTest {

	/**
	 * T serves both as the last URI segment and as every item's timestamp, so the row written and
	 * the row queried share one value.
	 */
	private static final String T = "1400000000";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void aRemovableItemThatIsNotRemovedIsListed() {
		NewsFeedItem news = item(new NewsFeedItem(), FeedItem.FeedType.NATIONAL);
		PhotoAlbumItem album = item(new PhotoAlbumItem(), FeedItem.FeedType.PHOTOALBUM);
		GraphicFeedItem cartoon = item(new GraphicFeedItem(), FeedItem.FeedType.CARTOON);
		// The cartoon needs its graphic type set as well as its feed type.
		cartoon.setGraphicType(FeedItem.FeedType.CARTOON);
		FeedItem[] items = {news, album, cartoon, item(new TrafficFeedItem(), FeedItem.FeedType.TRAFFIC),
				item(new WeatherFeedItem(), FeedItem.FeedType.WEATHER), item(new TodayNewsFeedItem(), FeedItem.FeedType.TODAYNEWS)};
		Uri[] uris = {Uri.withAppendedPath(NewsContentProvider.CONTENT_URI, "national/" + T), Uri.withAppendedPath(PhotoAlbumContentProvider.CONTENT_URI, T),
				Uri.withAppendedPath(GraphicsContentProvider.CONTENT_URI, "cartoon/" + T), Uri.withAppendedPath(TrafficContentProvider.CONTENT_URI, T),
				Uri.withAppendedPath(WeatherContentProvider.CONTENT_URI, T), TodayNewsContentProvider.CONTENT_URI};
		for (int i = 0; i < items.length; i++) {
			// The URI is used as the failure message so a failing provider is named.
			assertEquals(uris[i].toString(), 1, resolver.bulkInsert(uris[i], new ContentValues[] {items[i].getContentValues()}));
			try (Cursor cursor = resolver.query(uris[i], null, null, null, null)) {
				assertTrue(uris[i].toString(), cursor.moveToFirst());
				items[i].constructFromCursor(cursor);
			}
			// item() set removable to true and nothing set removed, so both flags must survive the
			// round trip.
			assertTrue(items[i].isRemovable() && !items[i].isRemoved());
		}
	}

	@Test
	public void aBatchWithABadRowStoresNothingAndSaysSo() {
		Uri[] uris = {Uri.withAppendedPath(PhotoAlbumContentProvider.CONTENT_URI, T), Uri.withAppendedPath(TrafficContentProvider.CONTENT_URI, T),
				Uri.withAppendedPath(WeatherContentProvider.CONTENT_URI, T)};
		FeedItem[] items = {item(new PhotoAlbumItem(), FeedItem.FeedType.PHOTOALBUM), item(new TrafficFeedItem(), FeedItem.FeedType.TRAFFIC),
				item(new WeatherFeedItem(), FeedItem.FeedType.WEATHER)};
		final boolean[] notified = {false};
		for (int i = 0; i < uris.length; i++) {
			// One observer per URI shares the notified flag, which is checked once after all three
			// providers.
			resolver.registerContentObserver(uris[i], false, new ContentObserver(null) {
				@Override
				public void onChange(boolean selfChange) {
					notified[0] = true;
				}
			});
			ContentValues bad = items[i].getContentValues();
			// The bad row is a copy of the good row without "sequence". The good row goes first,
			// so a count of 0 shows it was rolled back too.
			bad.remove("sequence");
			assertEquals(uris[i].toString(), 0, resolver.bulkInsert(uris[i], new ContentValues[] {items[i].getContentValues(), bad}));
			try (Cursor cursor = resolver.query(uris[i], null, null, null, null)) {
				assertEquals(0, cursor.getCount());
			}
		}
		assertFalse(notified[0]);
	}

	@Test
	public void anArticlesBannerAdKeepsItsSizeInTheDatabase() {
		ArticleContainer ad = new Gson().fromJson("{\"type\": \"AD\", \"width\": 320, \"height\": 250}", ArticleContainer.class);
		Uri uri = Uri.withAppendedPath(ArticlesContentProvider.CONTENT_URI_CONTAINERS, "n1");
		ContentValues values = ad.getContentValues();
		// articleId is added by hand because the ad JSON has none; it matches the "n1" URI
		// segment.
		values.put("articleId", "n1");
		resolver.bulkInsert(uri, new ContentValues[] {values});
		ArticleContainer stored = new ArticleContainer();
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			cursor.moveToFirst();
			stored.constructFromCursor(cursor);
		}
		// A delta of 0 requires the exact sizes back.
		assertEquals(320, stored.getAdWidth(), 0);
		assertEquals(250, stored.getAdHeight(), 0);
	}

	/**
	 * The helper returns the same instance typed as its subclass, so callers can still call
	 * subclass setters such as setGraphicType.
	 */
	private static <I extends FeedItem> I item(I item, FeedItem.FeedType type) {
		item.setFeedType(type);
		item.setFeedId("f1");
		item.setTimestamp(Long.parseLong(T));
		item.setRemovable(true);
		return item;
	}
}
