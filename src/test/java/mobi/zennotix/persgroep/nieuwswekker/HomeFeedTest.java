/*
 * Drives the app from its launcher through the welcome screen (and, when ad is false, the
 * skippable login) into HomeActivity, then checks the home list: the row types and their order,
 * the texts and pictures in the rows, what each tile opens, how the screen reacts to connectivity
 * changes, the hour-based background, the action bar fading and the ad rows. Every test starts
 * from the state that startHome leaves: the harness, the controller, the activity, its ListView
 * and the ad flag, which picks the expected layout and positions. The row, tap, texts and waitFor
 * helpers build rows fresh from the adapter, click them, and poll while h.idle lets background
 * work settle. stop puts back the default time zone, which the background test changes, before it
 * shuts the harness down.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import mobi.zennotix.persgroep.common.general.views.AbstractAdView;
import mobi.zennotix.persgroep.common.general.views.ScaledImageView;
import mobi.zennotix.persgroep.nieuwswekker.activities.ArticleActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.GalleryActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.RegionsActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewSkippableActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SettingActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.WeatherDetailActivity;
import mobi.zennotix.persgroep.nieuwswekker.adapters.FeedsListAdapter;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;
import mobi.zennotix.persgroep.nieuwswekker.views.AdvertisementView;

/** The home feed from the app's start (steps: launcher, welcome, home) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	// Adapter rows per target for the sample tiles (FeedsListAdapter view types; 11 = empty row).
	private static final int[] AD_ROWS = {0, 11, 11, 5, 6, 6, 6, 0, 11, 8, 10, 2, 11, 9, 11, 0, 10, 11};
	/**
	 * Both arrays hold the view type for positions 1 onward. Position 0 is the list header, so the
	 * adapter count is the array length + 1.
	 */
	private static final int[] HLN_ROWS = {0, 1, 3, 5, 6, 6, 0, 11, 8, 11, 2, 3, 9, 1, 0, 11, 11};

	AppHarness h;
	ActivityController<HomeActivity> controller;
	HomeActivity home;
	ListView list;
	/**
	 * True when PreferencesHelper.isTargetAD holds. It decides whether the skippable login appears
	 * at start, which expected array applies and at which position each tile sits.
	 */
	boolean ad;
	/**
	 * Captured when the instance is created, before any test changes the default, so stop can
	 * restore it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void startHome() throws Exception {
		h = new AppHarness();
		// Read before launching because the start flow branches on it.
		ad = PreferencesHelper.isTargetAD(h.app);
		h.launch().findViewById(R.id.button_next).performClick();
		h.idle();
		// Only when ad is false does the welcome lead to the skippable login. Tapping its message
		// skips the login and goes on to home.
		if (!ad) {
			h.follow(SSOWebViewSkippableActivity.class).findViewById(R.id.textView_sso_message).performClick();
			h.idle();
		}
		// Home is built from the intent it was started with, not followed, so the test keeps a
		// controller and can drive pause, stop and destroy itself.
		Intent intent = shadowOf(h.app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		home = controller.get();
		list = (ListView) home.findViewById(R.id.listView);
		// The progress bar is gone only after the tiles have finished loading, so every test
		// begins on a filled list.
		waitFor(() -> bar().getVisibility() == View.GONE);
	}

	@After
	public void stop() {
		TimeZone.setDefault(zone);
		h.stop();
	}

	@Test
	public void homeShowsTheServersTilesInOrderWithTheirContent() {
		int[] expected = ad ? AD_ROWS : HLN_ROWS;
		// The + 1 is the header row. The loop therefore compares expected[i] with the view type at
		// position i + 1.
		assertEquals(expected.length + 1, list.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals("row " + i, expected[i], list.getAdapter().getItemViewType(i + 1));
		}
		// texts joins the visible TextViews of a row, each followed by '|'. An empty third field
		// shows nothing after the summary.
		assertEquals("Nieuwe brug over de Schelde geopend|De nieuwe fietsbrug verbindt beide oevers.|", texts(row(1)));
		assertEquals("Meld je aan|Met je account lees je alle artikels.|Log in|", texts(row(ad ? 10 : 9)));
		assertEquals("Kies je regio|Krijg het nieuws uit je eigen buurt.|Kies je regio|", texts(row(ad ? 14 : 13)));
		assertNotNull(((ImageView) row(4).findViewById(R.id.imageView_photo)).getDrawable());
		// pictures keep their height to width: news 4 by 3, the paper 3 by 4, an album 4 by 3
		assertEquals(0.75, ((ScaledImageView) row(1).findViewById(R.id.imageview_newitem)).getRatio(), 0.001);
		// A ratio of 4 / 3.0 here against 0.75 for the news picture matches the comment above:
		// height over width is 4:3 for the paper and 3:4 for news.
		assertEquals(4 / 3.0, ((ScaledImageView) row(4).findViewById(R.id.imageView_photo)).getRatio(), 0.001);
		if (ad) {
			assertEquals(0.75, ((ScaledImageView) row(11).findViewById(R.id.imageview_photo_album)).getRatio(), 0.001);
			assertEquals("Straks in het nieuws|", texts(row(4)));
			assertEquals("Stad kiest voor meer groen|Rode Duivels winnen oefenmatch|Prijzen in de supermarkt stijgen|", texts(row(5)) + texts(row(6)) + texts(row(7)));
			assertEquals("De mooiste beelden van het weekend|3|", texts(row(11)));
			assertEquals("Bloesems in het park|4|", texts(row(17)));
		} else {
			assertEquals("Stad kiest voor meer groen|Rode Duivels winnen oefenmatch|Prijzen in de supermarkt stijgen|", texts(row(4)) + texts(row(5)) + texts(row(6)));
			assertEquals("Antwerpen|14°|8°|HALF BEWOLKT|12|km/u|ZW|", texts(row(2)));
			assertEquals("Gent|11°|6°|REGEN|20|km/u|W|", texts(row(14)));
			assertNotNull(((ImageView) row(2).findViewById(R.id.imageView_weather_state)).getDrawable());
			assertNotNull(((ImageView) row(2).findViewById(R.id.imageView_skyline)).getDrawable());
			assertEquals("REGIO Antwerpen|Markt verhuist naar het Zuid|Vanaf volgende maand staat de markt op een nieuwe plek.|", texts(row(3)));
		}
	}

	@Test
	public void aHiddenTodayNewsWidgetGetsNoStoryRowsAndLeavingHomeStopsWatchingTheSettings() {
		// Unwraps the header adapter to feed items straight into FeedsListAdapter.
		FeedsListAdapter adapter = (FeedsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		FeedItem news = new FeedItem();
		news.setFeedType(FeedItem.FeedType.NATIONAL);
		FeedItem today = new FeedItem();
		today.setFeedType(FeedItem.FeedType.TODAYNEWS);
		today.setHidden(true);
		// One national item and one hidden TODAYNEWS item. The expected count of 1 means the
		// hidden widget adds no rows.
		adapter.setViewsWithItems(new ArrayList<>(Arrays.asList(news, today)));
		// The adapter's own cursor is handed back unchanged, so the count is also checked after
		// the today-news cursor path has run.
		adapter.setCursorTodayNews(adapter.getCursorTodayNews());
		assertEquals(1, adapter.getCount());

		// Home watches Settings.System while it lives. Destroying it through the controller has to
		// unregister that observer.
		assertFalse(shadowOf(home.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(home.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
	}

	@Test
	public void progressBarSitsInTheActionBarAndShowsWhileTilesLoad() throws Exception {
		View parent = (View) bar().getParent();
		// The loop ends only when an ancestor has that id. Otherwise the walk leaves the view tree
		// and the cast throws, which fails the test.
		while (parent.getId() != R.id.action_bar_container) {
			parent = (View) parent.getParent();
		}
		// A connected broadcast starts a reload, so the bar must show right away and hide again
		// once the tiles are in.
		connect(h, true);
		assertEquals(View.VISIBLE, bar().getVisibility());
		waitFor(() -> bar().getVisibility() == View.GONE);
	}

	@Test
	public void noConnectionShowsTheDialogAndItsReturnFetchesTheTilesAgain() throws Exception {
		// Remembered so that a changed value later proves the tiles were fetched again.
		long tiles = PreferencesHelper.getLastTilesTimestamp(h.app);
		connect(h, false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(h.app.getString(R.string.no_internet_connection), shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		// Row 1 is the first news tile, tapped while offline.
		tap(1);
		// ad reads articles with a token only, so without one and offline the dialog shows instead
		assertEquals(ad, dialog.isShowing());
		assertEquals(ad ? null : ArticleActivity.class.getName(), nextStarted());
		// A short pause, so a refetch cannot record the same timestamp as the one saved before.
		Thread.sleep(5);
		connect(h, true);
		// Reconnecting closes the no-connection dialog by itself.
		assertFalse(dialog.isShowing());
		waitFor(() -> PreferencesHelper.getLastTilesTimestamp(h.app) != tiles && bar().getVisibility() == View.GONE);
		assertEquals((ad ? AD_ROWS : HLN_ROWS).length + 1, list.getAdapter().getCount());
	}

	@Test
	public void tilesOpenTheirScreensWithTheirExtras() {
		// When ad is true, a news tile without a token opens the login first. Saving tokens that
		// expire one hour (3600000 ms) from now makes the second tap open the article.
		tap(1);
		if (ad) {
			assertEquals(SSOWebViewActivity.class.getName(), nextStarted());
			PreferencesHelper.saveTokens(h.app, "access", "refresh", System.currentTimeMillis() + 3600000);
			tap(1);
		}
		Intent article = shadowOf(h.app).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("n1", article.getStringExtra("articleId"));
		// The article screen gets the timestamp of the tiles it was opened from.
		assertEquals(PreferencesHelper.getLastTilesTimestamp(h.app), article.getLongExtra("timestamp", 0));
		if (ad) {
			tap(11);
			Intent gallery = shadowOf(h.app).getNextStartedActivity();
			assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
			assertEquals("p1", gallery.getStringExtra("articleId"));
			assertEquals(3, gallery.getIntExtra("picture_count", 0));
		} else {
			tap(2);
			Intent weather = shadowOf(h.app).getNextStartedActivity();
			assertEquals(WeatherDetailActivity.class.getName(), weather.getComponent().getClassName());
			assertEquals("w1", weather.getStringExtra("weatherId"));
			assertEquals("Antwerpen", weather.getStringExtra("regionName"));
			assertEquals(14, ((WeatherFeedItem) weather.getParcelableExtra("weatherFeedItem")).getTemperatureMax());
		}
		// The login tile starts the login for a result with request code 600.
		tap(ad ? 10 : 9);
		assertEquals(600, shadowOf(home).getNextStartedActivityForResult().requestCode);
		assertEquals(SSOWebViewActivity.class.getName(), nextStarted());
		tap(ad ? 14 : 13);
		assertEquals(RegionsActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Row 4 is the paper tile. When the paper's package isn't installed, the tap opens a
		// market search for it.
		tap(4);
		assertEquals("market://search?q=pname:com.example.krant", shadowOf(h.app).getNextStartedActivity().getDataString());
		ComponentName krant = new ComponentName("com.example.krant", "com.example.krant.Main");
		// Registering a launcher activity for that package makes the same tap launch the app
		// instead of the store.
		shadowOf(h.app.getPackageManager()).addActivityIfNotPresent(krant);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(h.app.getPackageManager()).addIntentFilterForActivity(krant, launcher);
		tap(4);
		assertEquals(krant, shadowOf(h.app).getNextStartedActivity().getComponent());
		// Every row is clickable except empty rows (type 11). The header at position 0 is
		// included.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals(list.getAdapter().getItemViewType(i) != 11, list.getAdapter().isEnabled(i));
		}
	}

	@Test
	public void weatherTileOpensTheForecastOfItsWeatherId() throws Exception {
		if (ad) {
			// Positions 2 and 15 are empty rows (type 11) in AD_ROWS, so on this target they must
			// not react to taps.
			assertFalse(list.getAdapter().isEnabled(2) || list.getAdapter().isEnabled(15));
			return;
		}
		// Each entry holds the list position, the expected tile text (which is also the first row
		// of the detail screen) and the expected first forecast row.
		String[][] shown = {{"2", "Antwerpen|14°|8°|HALF BEWOLKT|12|km/u|ZW|", "do|5° / 12°|10|km/u|ZW|"},
				{"14", "Gent|11°|6°|REGEN|20|km/u|W|", "do|4° / 10°|10|km/u|W|"}};
		for (String[] weather : shown) {
			tap(Integer.parseInt(weather[0]));
			WeatherDetailActivity detail = h.follow(WeatherDetailActivity.class);
			ListView rows = (ListView) detail.findViewById(R.id.listView);
			// The detail list is complete at 7 rows.
			waitFor(() -> rows.getAdapter().getCount() == 7);
			assertEquals(weather[1], texts(rows.getAdapter().getView(0, null, rows)));
			assertEquals("Weersverwachting|", texts(rows.getAdapter().getView(2, null, rows)));
			assertEquals(weather[2], texts(rows.getAdapter().getView(3, null, rows)));
			assertNotNull(((ImageView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.imageView_weather_state)).getDrawable());
			// Finished so that the next tap's follow finds the new detail screen.
			detail.finish();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void otherScreensKeepTheirActionBarWhileHomesIsFadedAndEmptyRowsKeepOnlyTheBorder() throws Exception {
		// Home's action bar background starts fully transparent.
		assertEquals(0, barBackground(home).getAlpha());
		SettingActivity settings = SettingsTest.openSettings(home);
		assertEquals(255, barBackground(settings).getAlpha());
		// Checked again after settings showed its bar opaque: the alpha of the settings bar has to
		// leave home's unchanged.
		assertEquals(0, barBackground(home).getAlpha());
		// Scrolls one list height and then one pixel more. After that, home's bar must be fully
		// opaque (255).
		list.scrollListBy(list.getHeight());
		list.scrollListBy(1);
		h.idle();
		assertEquals(255, barBackground(home).getAlpha());
		View empty = row(ad ? 2 : 8);
		assertEquals(11, list.getAdapter().getItemViewType(ad ? 2 : 8));
		// The row gets the list's exact width and an unspecified height. Its natural height must
		// stay under a tenth of the list, meaning it draws only its border.
		empty.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue(empty.getMeasuredHeight() < list.getHeight() / 10);
	}

	@Test
	public void anAdRowBoundToAnotherAdUnitShowsOnlyThatAd() throws Exception {
		// Position 11 is HLN_ROWS[10] and position 12 is AD_ROWS[11]: both are type 2, the
		// advertisement row.
		int position = ad ? 12 : 11;
		assertEquals(FeedsListAdapter.VIEWTYPE_ADVERTISEMENT, list.getAdapter().getItemViewType(position));
		AdvertisementView row = (AdvertisementView) row(position);
		ViewGroup container = (ViewGroup) row.findViewById(R.id.ad_container);
		// Fires the listener as if the ad had arrived, which lets the row put its ad view into the
		// container.
		adLoaded(row);
		assertEquals(1, container.getChildCount());
		// Rebinding to another unit and loading again must replace the old view, not add a second
		// one. One child remains, and it carries the new unit id.
		row.bindData("/other/home/android");
		adLoaded(row);
		assertEquals(1, container.getChildCount());
		assertEquals("/other/home/android", ((PublisherAdView) container.getChildAt(0)).getAdUnitId());
	}

	/**
	 * Reads the private adView field declared by AbstractAdView through reflection and calls its
	 * listener's onAdLoaded directly.
	 */
	private static void adLoaded(AdvertisementView row) throws Exception {
		java.lang.reflect.Field adView = AbstractAdView.class.getDeclaredField("adView");
		adView.setAccessible(true);
		((PublisherAdView) adView.get(row)).getAdListener().onAdLoaded();
	}

	/**
	 * Reads mBackground through reflection from the runtime class of the action bar container.
	 * getDeclaredField throws if that class doesn't declare the field itself. Used with both home
	 * and settings.
	 */
	static android.graphics.drawable.Drawable barBackground(android.app.Activity activity) throws Exception {
		View container = activity.getWindow().getDecorView().findViewById(R.id.action_bar_container);
		java.lang.reflect.Field background = container.getClass().getDeclaredField("mBackground");
		background.setAccessible(true);
		return (android.graphics.drawable.Drawable) background.get(container);
	}

	@Test
	public void backgroundFollowsTheHourAndFadesWithTheActionBarAsTheListScrolls() {
		int[][] hours = {{3, R.drawable.wekker_nacht_home_bg}, {9, R.drawable.wekker_ochtend_home_bg},
				{15, R.drawable.wekker_middag_home_bg}, {21, R.drawable.wekker_vanavond_home_bg}};
		for (int[] hour : hours) {
			// Finds the GMT offset in -12..11 that makes the local hour equal the target. Example:
			// UTC hour 20 with target 3 gives floorMod(3 - 20 + 12, 24) - 12 = 19 - 12 = 7, and 20
			// + 7 = 27, which is 03:00.
			int offset = Math.floorMod(hour[0] - ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 12, 24) - 12;
			// %+03d always writes a sign and two digits, for example GMT+07:00 or GMT-05:00.
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
			// Pause and resume make home pick its background again for the new hour.
			controller.pause().resume();
			assertEquals(hour[1], shadowOf(background()).getCreatedFromResId());
		}
		// The unscrolled background is opaque, and half a list height of scrolling must fade it.
		assertEquals(255, background().getAlpha());
		list.scrollListBy(list.getHeight() / 2);
		h.idle();
		assertTrue(background().getAlpha() < 255);
	}

	private android.graphics.drawable.Drawable background() {
		return home.findViewById(R.id.layout_container).getBackground();
	}

	/**
	 * Sets wifi and mobile to the same connected or disconnected state, sends the connectivity
	 * broadcast and runs the main looper so receivers react before this returns. Static so other
	 * tests can call it.
	 */
	static void connect(AppHarness h, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) h.app.getSystemService(ConnectivityManager.class);
		NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, true, connected));
		h.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View bar() {
		return home.getWindow().getDecorView().findViewById(R.id.smoothProgressBar);
	}

	/**
	 * Passes no convertView, so each call inflates and binds a new view. Positions count the
	 * header at 0.
	 */
	View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** A tap on a list row: the press spring opens the tile on its first frame. */
	void tap(int position) {
		// The position doubles as the row id.
		list.performItemClick(row(position), position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Settles the work that the opened tile started, such as activity starts and dialogs.
		h.idle();
	}

	String nextStarted() {
		Intent next = shadowOf(h.app).getNextStartedActivity();
		// Returns null when nothing was started, so callers can assert that no screen opened.
		return next == null ? null : next.getComponent().getClassName();
	}

	void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 50 polls of 100 ms (about 5 s), idling the harness between polls. The assert
		// fails if the condition still doesn't hold, and a final idle follows it.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			h.idle();
		}
		assertTrue(condition.getAsBoolean());
		h.idle();
	}

	/**
	 * Walks the view tree depth first in child order. Each visible TextView, Buttons included,
	 * adds its text and a '|'. Hidden TextViews and other leaves add nothing.
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}
}
