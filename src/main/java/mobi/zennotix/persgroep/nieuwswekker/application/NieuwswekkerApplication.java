/*
 * Application subclass that does process-wide setup once in onCreate and holds state that the
 * app's components share. onCreate assigns the Keystore key and starts Crashlytics when a boolean
 * resource allows it. It then gives each listed content provider the same authority string, sets
 * up logging and initialises the Reservoir cache. The class also creates one NieuwsAlarmManager on
 * demand and caches one analytics Tracker per TrackerName. An in-memory timestamp lets
 * checkApiVersion and registerApiVersionCheck limit API version checks to one per hour.
 */
package mobi.zennotix.persgroep.nieuwswekker.application;

import android.app.Application;

import com.anupcowkur.reservoir.Reservoir;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import mobi.zennotix.android.common.http.api.services.ApiService;
import mobi.zennotix.android.common.http.http.AbstractHttpClient;
import mobi.zennotix.android.common.utils.DeviceUtils;
import mobi.zennotix.android.common.utils.Keystore;
import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.ArticlesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.BirthdayContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.GraphicsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.NewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.PhotoAlbumContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.RegionsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.SeverityMappingContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.SoundsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TeaserContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TilesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TodayNewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TrafficAxesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TrafficContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.WeatherContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.WeatherForecastProvider;
import mobi.zennotix.persgroep.nieuwswekker.managers.NieuwsAlarmManager;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class NieuwswekkerApplication extends Application {

	/**
	 * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
	 */
	private static final long HOUR = 60 * 60 * 1000;
	/**
	 * Held only in memory, so it starts at 0 in each new process and the first checkApiVersion
	 * returns true.
	 */
	private long lastApiVersionCheck;
	private NieuwsAlarmManager nieuwsAlarmManager;
	/**
	 * Read and written only inside the synchronized getTracker.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
	}

	@Override
	public void onCreate() {
        // Set before any other step of onCreate runs.
        Keystore.PUBLIC_KEY_RELEASE = "954745EDEF884034A57B1F6F36331B15800B59DB326834FFD8F99B142BBC0015F5F12F986769B1CA405B22CFA1986A7B53AA343D7E609FE3A04760E81A26A71D7F37AB2939D0ABCE89EC5B13985C7466D11A8C6E02C7BF0731BB7F2DAE43D9BC870DEF840E90649A5A6DBEA0D51332AD377C216BE8850F79B10C136B90BAC6F3";

        if(this.getResources().getBoolean(R.bool.crashlytics)) {
            Crashlytics.start(this);
        }

		initContentProviders();

		// safe logging for crashes
		Log.initSafeLogging(this);

		// Runs after initSafeLogging; when canLog is true, both the API service and the HTTP
		// client get their debug flag set.
		if(Log.canLog()) {
            ApiService.isDebuggerConnected = true;
            AbstractHttpClient.isDebuggerConnected = true;
        }

		DeviceUtils.disableHardwareMenuButton(this);

        // The 2048L size is passed to Reservoir, and a failed init is only printed, so startup
        // goes on without the cache.
        try {
            Reservoir.init(this, 2048L);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public boolean checkApiVersion() {
		// True once more than an hour has passed since the last registerApiVersionCheck;
		// registered at 10:00, a check at 10:30 gives false and one at 11:01 gives true.
		return (System.currentTimeMillis() - HOUR) > lastApiVersionCheck;
	}

	public void registerApiVersionCheck() {
		lastApiVersionCheck = System.currentTimeMillis();
	}

	/**
	 * Check if the app configuration required to connect with the API server is
	 * present.
	 */
	public boolean hasApiConfiguration() {
		return PreferencesHelper.hasApiConfiguration(this);
	}

    /**
     * Creates the manager on the first call and returns the same instance after that; the method
     * is not synchronized.
     */
    public NieuwsAlarmManager getNieuwsAlarmManager() {
        if (nieuwsAlarmManager == null)
            nieuwsAlarmManager = new NieuwsAlarmManager(this);

        return nieuwsAlarmManager;
    }

	private void initContentProviders() {
		ArticlesContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		WeatherContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		NewsContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		GraphicsContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		TrafficContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		BirthdayContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		TodayNewsContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		TilesContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		TrafficAxesContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		SoundsContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		SeverityMappingContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		WeatherForecastProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		TeaserContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		RegionsContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
		PhotoAlbumContentProvider.init("mobi.zennotix.persgroep.nieuwswekker.ad");
	}

	/**
	 * Builds a tracker on the first request for a key and returns the cached one after that.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			Tracker t;
			// The config is chosen only when the tracker is first built, so later calls return the
			// same tracker even if the target changes.
			if(PreferencesHelper.isTargetAD(this)){
				t = analytics.newTracker(R.xml.tracker_config_ad);
			} else {
				t = analytics.newTracker(R.xml.tracker_config_hln);
			}

			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
