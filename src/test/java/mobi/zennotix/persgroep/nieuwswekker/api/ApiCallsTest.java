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

import com.google.gson.Gson;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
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
import mobi.zennotix.persgroep.common.sso.models.Tokens;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.ArticlesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.NewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.PhotoAlbumContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.RegionsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.SeverityMappingContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TeaserContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TilesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TodayNewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TrafficContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.WeatherContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.WeatherForecastProvider;
import mobi.zennotix.persgroep.nieuwswekker.database.DatabaseHelper;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.Version;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** The app's API calls through ApiMessenger and ApiService against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final PausedExecutorService executor = new PausedExecutorService();
	private Application app;
	private ApiServer server;
	private ApiService service;
	private ApiMessenger messenger;
	private int resultCode;
	private Bundle result;

	@Before
	public void setUp() throws Exception {
		File data = folder.getRoot();
		write(data, "version.json", "{'versions':{}}");
		write(data, "config.json", "{'base_url':'{server}/api/','picture_base_url':'{server}/pictures/','hidden_tile_types':['weather'],"
				+ "'sounds':[{'name':'Bel','url':'bel.mp3'}],'traffic_axes':[{'id':'e19','from':'A','to':'B'}],"
				+ "'severity_mapping':[{'severity':'high','color':'#FF0000'},{'severity':'low','color':'#00FF00'}],"
				+ "'sso':{'LOGIN':{'webview_uri':'{server}/login/LOGIN','redirect_uri':'{server}/login/done'}}}");
		write(data, "channels/nieuwswekker/tiles.json", "[{'type':'regional','url':'/news/r1'},{'type':'national','url':'/news/n1'},"
				+ "{'type':'weather','url':'/weather/w1'},{'type':'traffic','url':'/traffic/t1'},{'type':'teasers','url':'/teasers/today'},"
				+ "{'type':'sso_teaser','url':'/sso_teaser/s'},{'type':'regional_teaser','url':'/regional_teaser/c'},"
				+ "{'type':'photoalbum','url':'/photoalbums/p1'},{'type':'ad','url':''}]");
		write(data, "items/news/r1.json", "{'title':'Regionaal','picture':{'url':'a.png','width':4,'height':3},'region':{'name':'Gent'}}");
		write(data, "items/news/n1.json", "{'title':'Nationaal'}");
		write(data, "items/weather/w1.json", "{'type':'rain','max_temp':9,'region':{'name':'Gent'},'wind':{'direction':'W','speed':12.5,'unit':'km/u'}}");
		write(data, "forecasts/w1.json", "[{'type':'fog','max_temp':10,'date':'2024-05-02'},{'type':'snow','max_temp':11,'date':'2024-05-03'}]");
		write(data, "items/traffic/t1.json", "{'traffic_total':7,'traffic_unit':'km','traffic_severity':'high','axis_details':{'from':'A','to':'B','travelTimeSec':600,'angle':90}}");
		write(data, "items/teasers/today.json", "{'link_android':'krant://x','teasers':['Kop 1','Kop 2'],'top_picture':{'url':'k.png','width':3,'height':4}}");
		write(data, "items/sso_teaser/s.json", "{'title':'Meld je aan'}");
		write(data, "items/regional_teaser/c.json", "{'title':'Kies je regio'}");
		write(data, "items/photoalbums/p1.json", "{'title':'Album','amount_of_pictures':3}");
		write(data, "articles/a1.json", "{'title':'Vrij','containers':[{'type':'INTRO','text':'Intro'}]}");
		write(data, "articles/a2.json", "{'title':'Betalend','subscribers_only':true,'containers':[]}");
		write(data, "regions.json", "[{'region_id':'1','region_name':'Antwerpen','town_name':'Mechelen'},{'region_id':'2','region_name':'Gent','town_name':'Gent'}]");
		write(data, "users.json", "[{'name':'Lisa','user_id':'u1','email':'lisa@example.com','password':'lisa','subscriber':false}]");
		server = ApiServer.start(0, data);

		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("mobi.zennotix.persgroep.nieuwswekker.api", server.getUrlTemplate());
		service = Robolectric.buildService(ApiService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApiService.class), service.onBind(null));
		ShadowPausedAsyncTask.overrideExecutor(executor);
		messenger = new ApiMessenger(app, (requestCode, messageCode, data1) -> {
			resultCode = messageCode;
			result = data1;
		});
		messenger.create();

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
	public void versionConfigTilesAndEveryTileItemLandInTheProviders() throws Exception {
		assertEquals(server.getUrlTemplate().replace("{channel}/", ""), PreferencesHelper.getApiBaseUrl(app));
		assertTrue(PreferencesHelper.isWeatherRemovable(app) && !PreferencesHelper.isTrafficRemovable(app));
		assertEquals(Arrays.asList("Bel", "e19"), Arrays.asList(table("sounds", "name").get(0), table("traffic_axes", "traffic_axes_id").get(0)));
		assertEquals(Arrays.asList("#00FF00"), column(app.getContentResolver().query(SeverityMappingContentProvider.CONTENT_URI, null, "severity LIKE ?", new String[] {"low"}, null), "color"));

		assertEquals(ApiService.RESULT_SUCCESS, code(TilesApiCall.class, null));
		List<FeedItem> tiles = new ArrayList<>();
		try (Cursor cursor = app.getContentResolver().query(TilesContentProvider.CONTENT_URI, null, null, null, null)) {
			while (cursor.moveToNext()) {
				FeedItem tile = new FeedItem();
				tile.constructFromCursor(cursor);
				tiles.add(tile);
			}
		}
		assertEquals(9, tiles.size());
		assertEquals(Arrays.asList(FeedItem.FeedType.REGIONAL, "r1"), Arrays.asList(tiles.get(0).getFeedType(), tiles.get(0).getFeedId()));
		assertEquals(FeedItem.FeedType.ADVERTISEMENT, tiles.get(8).getFeedType());
		for (FeedItem tile : tiles.subList(0, 8)) {
			Bundle params = new Bundle();
			params.putBoolean(FeedItemApiCall.PARAM_HIDDEN, tile.isHidden());
			params.putString(FeedItemApiCall.PARAM_URL, tile.getUrl());
			params.putInt(FeedItemApiCall.PARAM_TYPE, tile.getFeedType().ordinal());
			params.putString(FeedItemApiCall.PARAM_FEED_ID, tile.getFeedId());
			params.putLong(FeedItemApiCall.PARAM_TIMESTAMP, tile.getTimestamp());
			params.putInt(FeedItemApiCall.PARAM_SEQUENCE, tile.getSequence());
			assertEquals(tile.getUrl(), ApiService.RESULT_SUCCESS, code(FeedItemApiCall.class, params));
		}

		String ts = String.valueOf(tiles.get(0).getTimestamp());
		String pictures = server.getUrlTemplate().replace("api/{channel}/", "pictures/");
		assertEquals(Arrays.asList("Regionaal", "Nationaal"), column(query(NewsContentProvider.CONTENT_URI, ts), "title"));
		assertEquals(Arrays.asList(pictures + "a.png", "Gent"), column(query(NewsContentProvider.REGIONAL_URI, ts), "thumbnail_url", "name_region"));
		assertEquals(Arrays.asList("Gent", "12.5"), column(query(WeatherContentProvider.CONTENT_URI, ts), "regionName", "wind_speed"));
		assertEquals(Arrays.asList("A", "600"), column(query(TrafficContentProvider.CONTENT_URI, ts), "traffic_from", "delay"));
		assertEquals(Arrays.asList("Kop 1", pictures + "k.png", "Kop 2", null), column(app.getContentResolver().query(TodayNewsContentProvider.CONTENT_URI, null, null, null, null), "title", "picture_url"));
		assertEquals(Arrays.asList("Meld je aan", "Kies je regio"), column(query(TeaserContentProvider.CONTENT_URI, ts), "titleTeaser"));
		assertEquals(Arrays.asList("Album", "3"), column(query(PhotoAlbumContentProvider.CONTENT_URI, ts), "title", "amount_pictures"));

		WeatherFeedItem weather = new WeatherFeedItem();
		try (Cursor cursor = query(WeatherContentProvider.CONTENT_URI, ts)) {
			cursor.moveToFirst();
			weather.constructFromCursor(cursor);
		}
		Bundle forecast = new Bundle();
		forecast.putString("weatherId", weather.getFeedId());
		forecast.putParcelable("weatherFeedItem", weather);
		assertEquals(ApiService.RESULT_SUCCESS, code(WeatherForecastApiCall.class, forecast));
		assertEquals(Arrays.asList("9", "10", "11"), column(app.getContentResolver().query(WeatherForecastProvider.CONTENT_URI, null, null, null, null), "temperature_max"));
	}

	@Test
	public void regionsSearchAndRegionSave() throws Exception {
		Bundle search = new Bundle();
		search.putString("q", "meche");
		assertEquals(ApiService.RESULT_SUCCESS, code(RegionsApiCall.class, null, search));
		assertEquals(Arrays.asList("Mechelen", "Antwerpen"), column(app.getContentResolver().query(RegionsContentProvider.CONTENT_URI, null, null, null, null), "city", "regionName"));

		assertEquals(ApiService.RESULT_SUCCESS, code(UaidApiCall.class, null));
		Bundle region = new Bundle();
		region.putString(SaveRegionApiCall.EXTRA_REGION_ID, "2");
		region.putString(SaveRegionApiCall.EXTRA_REGION_NAME, "Gent");
		assertEquals(ApiService.RESULT_SUCCESS, code(SaveRegionApiCall.class, region));
		assertEquals(ApiService.RESULT_SUCCESS, code(SettingsApiCall.class, null));
		assertEquals("Gent", PreferencesHelper.getRegion(app));
	}

	@Test
	public void anArticleFetchedTwiceStaysOneRowAndWithoutLoginFailsWith401() throws Exception {
		HttpURLConnection login = (HttpURLConnection) new URL(server.getUrlTemplate().replace("api/{channel}/", "login/LOGIN")).openConnection();
		login.setInstanceFollowRedirects(false);
		login.setDoOutput(true);
		login.getOutputStream().write("email=lisa%40example.com&password=lisa".getBytes(StandardCharsets.UTF_8));
		String cookie = login.getHeaderField("Set-Cookie");
		Tokens tokens = new Gson().fromJson(cookie.substring(cookie.indexOf('{'), cookie.indexOf('}') + 1), Tokens.class);
		PreferencesHelper.saveTokens(app, tokens.getAccessToken(), tokens.getRefreshToken(), tokens.getExpiryDateToken());

		assertEquals(ApiService.RESULT_SUCCESS, code(ArticleApiCall.class, article("a1")));
		assertEquals(ApiService.RESULT_SUCCESS, code(ArticleApiCall.class, article("a1")));
		assertEquals(Arrays.asList("Vrij"), column(query(ArticlesContentProvider.CONTENT_URI, "a1"), "title"));

		PreferencesHelper.clearTokens(app);
		assertEquals(ApiService.RESULT_FAILED, code(ArticleApiCall.class, article("a2")));
		assertEquals(401, result.getInt(ArticleApiCall.DATA_STATUS_CODE));
	}

	private static Bundle article(String id) {
		Bundle params = new Bundle();
		params.putString(ArticleApiCall.PARAM_ARTICLE_ID, id);
		return params;
	}

	private int code(Class<? extends ApiCall<?>> call, Bundle constructorParams) {
		return code(call, constructorParams, null);
	}

	private int code(Class<? extends ApiCall<?>> call, Bundle constructorParams, Bundle requestParams) {
		resultCode = 0;
		messenger.startApiCallForResult(1, call, requestParams, constructorParams);
		for (int i = 0; i < 20 && resultCode == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			executor.runAll();
		}
		return resultCode;
	}

	private Bundle run(Class<? extends ApiCall<?>> call, Bundle constructorParams) {
		assertEquals(ApiService.RESULT_SUCCESS, code(call, constructorParams));
		return result;
	}

	private Cursor query(Uri uri, String segment) {
		return app.getContentResolver().query(Uri.withAppendedPath(uri, segment), null, null, null, null);
	}

	private List<String> table(String table, String column) {
		return column(new DatabaseHelper(app).getReadableDatabase().query(table, null, null, null, null, null, null), column);
	}

	/** The values of the columns, row by row. */
	private static List<String> column(Cursor cursor, String... columns) {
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
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}
}
