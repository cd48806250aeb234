/*
 * Drives the app's API calls end to end against an ApiServer that serves JSON files from a
 * temporary folder. setUp points the app's API metadata at that server and binds an ApiService
 * built by Robolectric so that ApiMessenger requests reach it. The messenger callback writes the
 * shared fields resultCode and result. code() then pumps the main looper and the paused executor
 * until an answer arrives. The order of calls matters: VersionApiCall must run before
 * ConfigApiCall, because the config URL comes from the version result. The test checks that config
 * reached preferences, tables and providers, then loads tiles and feeds the traffic tile into
 * FeedItemApiCall.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import apiserver.ApiServer;
import mobi.zennotix.android.common.http.api.ApiCall;
import mobi.zennotix.android.common.http.api.services.ApiService;
import mobi.zennotix.android.common.http.api.utils.ApiMessenger;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.SeverityMappingContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TilesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TrafficContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.database.DatabaseHelper;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.Version;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** The app's API calls through ApiMessenger and ApiService against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * AsyncTask work is held on this executor and runs only when code() calls runAll, which keeps
	 * the pumping order deterministic.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private Application app;
	private ApiServer server;
	private ApiService service;
	private ApiMessenger messenger;
	/**
	 * code() treats 0 as "no answer yet": it resets this field and loops while it is still 0.
	 */
	private int resultCode;
	private Bundle result;

	@Before
	public void setUp() throws Exception {
		File data = folder.getRoot();
		write(data, "version.json", "{'versions':{}}");
		// Single quotes are turned into double quotes by write. The values feed the assertions:
		// weather is listed as a hidden tile type, there is one sound, one traffic axis, and two
		// severity colours.
		write(data, "config.json", "{'base_url':'{server}/api/','picture_base_url':'{server}/pictures/','hidden_tile_types':['weather'],"
				+ "'sounds':[{'name':'Bel','url':'bel.mp3'}],'traffic_axes':[{'id':'e19','from':'A','to':'B'}],"
				+ "'severity_mapping':[{'severity':'high','color':'#FF0000'},{'severity':'low','color':'#00FF00'}],"
				+ "'sso':{'LOGIN':{'webview_uri':'{server}/login/LOGIN','redirect_uri':'{server}/login/done'}}}");
		// The traffic tile is listed second, which is why the test reads it with moveToLast.
		write(data, "channels/nieuwswekker/tiles.json", "[{'type':'national','url':'/news/n1'},{'type':'traffic','url':'/traffic/t1'}]");
		// From "A" and travelTimeSec 600 are what the traffic provider later returns as
		// traffic_from and delay.
		write(data, "items/traffic/t1.json", "{'traffic_total':7,'traffic_unit':'km','traffic_severity':'high','axis_details':{'from':'A','to':'B','travelTimeSec':600,'angle':90}}");
		server = ApiServer.start(0, data);

		app = RuntimeEnvironment.getApplication();
		// The server's URL template is put in the package metadata under the key the app reads,
		// before any service or call is created.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("mobi.zennotix.persgroep.nieuwswekker.api", server.getUrlTemplate());
		service = Robolectric.buildService(ApiService.class).create().get();
		// Any bindService to ApiService gets this service's binder, so ApiMessenger talks to it
		// in-process.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApiService.class), service.onBind(null));
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// The callback ignores the request code and keeps the last message code and bundle for
		// code() and run() to read.
		messenger = new ApiMessenger(app, (requestCode, messageCode, data1) -> {
			resultCode = messageCode;
			result = data1;
		});
		// create must be called before any startApiCallForResult; destroy in tearDown pairs with
		// it.
		messenger.create();

		// The version result must report modified config and supply the config URL, otherwise
		// ConfigApiCall has nothing to fetch.
		Bundle version = run(VersionApiCall.class, null);
		assertTrue(version.getBoolean("DataConfigModified"));
		Bundle config = new Bundle();
		config.putString(ConfigApiCall.PARAM_URL, ((Version) version.getParcelable("DataVersionResult")).getConfigURL());
		assertEquals(ApiService.RESULT_SUCCESS, code(ConfigApiCall.class, config));
	}

	@After
	public void tearDown() {
		messenger.destroy();
		server.stop();
	}

	@Test
	public void configLandsInTheSettingsAndTablesAndATrafficTileInItsProvider() throws Exception {
		// The stored base URL is the server template with its "{channel}/" segment removed.
		assertEquals(server.getUrlTemplate().replace("{channel}/", ""), PreferencesHelper.getApiBaseUrl(app));
		// Weather, listed in hidden_tile_types, is removable; traffic, not listed, is not.
		assertTrue(PreferencesHelper.isWeatherRemovable(app) && !PreferencesHelper.isTrafficRemovable(app));
		assertEquals(Arrays.asList("Bel", "e19"), Arrays.asList(table("sounds", "name").get(0), table("traffic_axes", "traffic_axes_id").get(0)));
		// The LIKE selection on "low" matches one of the two severity rows, so only its colour
		// comes back.
		assertEquals(Arrays.asList("#00FF00"), column(app.getContentResolver().query(SeverityMappingContentProvider.CONTENT_URI, null, "severity LIKE ?", new String[] {"low"}, null), "color"));

		assertEquals(ApiService.RESULT_SUCCESS, code(TilesApiCall.class, null));
		FeedItem tile = new FeedItem();
		try (Cursor cursor = app.getContentResolver().query(TilesContentProvider.CONTENT_URI, null, null, null, null)) {
			assertEquals(2, cursor.getCount());
			cursor.moveToLast();
			tile.constructFromCursor(cursor);
		}
		assertEquals(FeedItem.FeedType.TRAFFIC, tile.getFeedType());
		// The FeedItemApiCall parameters are copied from the tile as stored; the feed type is
		// passed as its enum ordinal.
		Bundle params = new Bundle();
		params.putBoolean(FeedItemApiCall.PARAM_HIDDEN, tile.isHidden());
		params.putString(FeedItemApiCall.PARAM_URL, tile.getUrl());
		params.putInt(FeedItemApiCall.PARAM_TYPE, tile.getFeedType().ordinal());
		params.putString(FeedItemApiCall.PARAM_FEED_ID, tile.getFeedId());
		params.putLong(FeedItemApiCall.PARAM_TIMESTAMP, tile.getTimestamp());
		params.putInt(FeedItemApiCall.PARAM_SEQUENCE, tile.getSequence());
		assertEquals(ApiService.RESULT_SUCCESS, code(FeedItemApiCall.class, params));
		// Traffic rows are addressed by appending the tile's timestamp to the provider URI.
		assertEquals(Arrays.asList("A", "600"), column(query(TrafficContentProvider.CONTENT_URI, String.valueOf(tile.getTimestamp())), "traffic_from", "delay"));
	}

	private int code(Class<? extends ApiCall<?>> call, Bundle constructorParams) {
		return code(call, constructorParams, null);
	}

	/**
	 * requestCode is always 1. Each of up to 20 rounds idles the main looper and then runs queued
	 * background tasks, so work passed back and forth between them can finish. The method returns
	 * 0 if nothing answered in time.
	 */
	private int code(Class<? extends ApiCall<?>> call, Bundle constructorParams, Bundle requestParams) {
		resultCode = 0;
		messenger.startApiCallForResult(1, call, requestParams, constructorParams);
		for (int i = 0; i < 20 && resultCode == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			executor.runAll();
		}
		return resultCode;
	}

	/**
	 * The success code is asserted first, then the bundle the callback captured for this call is
	 * returned.
	 */
	private Bundle run(Class<? extends ApiCall<?>> call, Bundle constructorParams) {
		assertEquals(ApiService.RESULT_SUCCESS, code(call, constructorParams));
		return result;
	}

	private Cursor query(Uri uri, String segment) {
		return app.getContentResolver().query(Uri.withAppendedPath(uri, segment), null, null, null, null);
	}

	private List<String> table(String table, String column) {
		// The table is read straight from DatabaseHelper, bypassing any provider.
		return column(new DatabaseHelper(app).getReadableDatabase().query(table, null, null, null, null, null, null), column);
	}

	/** The values of the columns, row by row. */
	private static List<String> column(Cursor cursor, String... columns) {
		// Values are returned row by row and in the given column order, so one row with two
		// columns gives two values. The cursor is closed even if an assertion throws, and a
		// missing column raises an exception.
		List<String> values = new ArrayList<>();
		try (Cursor c = cursor) {
			while (c.moveToNext()) {
				for (String column : columns) {
					values.add(c.getString(c.getColumnIndexOrThrow(column)));
				}
			}
		}
		return values;
	}

	private static void write(File folder, String name, String json) throws Exception {
		File file = new File(folder, name);
		// Parent folders are created so that nested names such as items/traffic/t1.json can be
		// written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}
}
