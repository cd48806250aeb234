/*
 * Sends screen views, events and custom dimensions to Google Analytics through the app tracker
 * that the application object hands out. Each static method fetches that tracker from the
 * activity's application, builds one hit with HitBuilders and sends it at once. The application
 * must be a NieuwswekkerApplication, or the cast throws ClassCastException. The index constants
 * name the custom dimension slots passed to trackCustomDimension.
 */
package mobi.zennotix.persgroep.nieuwswekker.tracker;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.analytics.HitBuilders;

import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;

public class Tracker {

	/**
	 * Indexes start at 1 and are passed unchanged to setCustomDimension, so they must match the
	 * custom dimension slots defined for the analytics property.
	 */
	public static final int TRACKER_INDEX_Detailtype = 1;
	public static final int TRACKER_INDEX_ArticleId = 2;
	public static final int TRACKER_INDEX_ArticleAuthor = 3;
	public static final int TRACKER_INDEX_ArticleCategory = 4;
	public static final int TRACKER_INDEX_ArticleRegion = 5;
	public static final int TRACKER_INDEX_UserIDLogout = 6;
	public static final int TRACKER_INDEX_WeatherLocation = 7;
	public static final int TRACKER_INDEX_Screenname = 8;

	/**
	 * The screen name is set on the tracker itself, so it also stays attached to later hits sent
	 * through the same tracker until it is changed again.
	 */
	public static void trackPageView(String name, FragmentActivity inActivity) {
		// Get tracker.
		com.google.android.gms.analytics.Tracker t = ((NieuwswekkerApplication) inActivity.getApplication()).getTracker(NieuwswekkerApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName(name);

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	public static void trackEvent(String category, String action, String label, FragmentActivity inActivity) {
		// Get tracker.
		com.google.android.gms.analytics.Tracker t = ((NieuwswekkerApplication) inActivity.getApplication()).getTracker(NieuwswekkerApplication.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

	public static void trackCustomDimension(int index, String dimension, FragmentActivity inActivity) {
		// Get tracker.
		com.google.android.gms.analytics.Tracker t = ((NieuwswekkerApplication) inActivity.getApplication()).getTracker(NieuwswekkerApplication.TrackerName.APP_TRACKER);
		// The dimension travels on a screen view hit, so each call also records one screen view
		// under the tracker's current screen name.
		t.send(new HitBuilders.AppViewBuilder().setCustomDimension(index, dimension).build());
	}
}
