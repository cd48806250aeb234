/*
 * Walks the app from the launcher to home and its tiles for the reader, paywall and gallery tests,
 * which extend this class or call its static steps. Each test instance gets its own AppHarness,
 * and stop() releases that harness after every test. home() and tapTile() drive the screens, and
 * signInForResult() answers a login request by running the login activity and handing its result
 * back to the caller. waitFor() repeatedly idles the harness and sleeps until a condition holds,
 * or fails the test. page() and title() read a pager's fragment list and its header article, and
 * settle() advances the frames of a scroll.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import mobi.zennotix.persgroep.common.article.adapters.AbstractArticlesViewPagerAdapter;
import mobi.zennotix.persgroep.common.article.models.BaseArticle;
import mobi.zennotix.persgroep.nieuwswekker.activities.ArticleActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewSkippableActivity;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** The way to the jobs of step 8 (articles, paywall, gallery): from the launcher to home and its tiles. */
abstract class ArticleJobs {

	final AppHarness h;
	/**
	 * The build target decides the way through the app: on ad, articles and albums ask for a login
	 * at the tile, while hln has a skippable login after the welcome screen.
	 */
	final boolean ad;

	ArticleJobs() throws Exception {
		h = new AppHarness();
		ad = PreferencesHelper.isTargetAD(h.app);
	}

	@After
	public void stop() {
		h.stop();
	}

	/** Launcher, welcome, (hln: login skipped), home with its tiles. */
	static HomeActivity home(AppHarness h) throws Exception {
		// The launcher activity is the welcome screen, and its next button leads to the following
		// step.
		h.launch().findViewById(R.id.button_next).performClick();
		h.idle();
		if (!PreferencesHelper.isTargetAD(h.app)) {
			// On hln, tapping the message on the skippable login page skips the login.
			h.follow(SSOWebViewSkippableActivity.class).findViewById(R.id.textView_sso_message).performClick();
			h.idle();
		}
		HomeActivity home = h.follow(HomeActivity.class);
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Home fills its list in the background; more than 10 rows means the tiles have arrived.
		waitFor(h, () -> list.getAdapter().getCount() > 10);
		return home;
	}

	/** A tap on a home tile; ad opens articles and albums only after a login, made as the given user. */
	static Intent tapTile(AppHarness h, HomeActivity home, int position, String user) throws Exception {
		ListView list = (ListView) home.findViewById(R.id.listView);
		// The row view is built through the adapter so the click carries a real view, and the
		// position is also used as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Advancing the clock by 100 ms runs anything the tap posted with a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		h.idle();
		// Only ad asks for a login at a tile, and only as long as no access token is stored.
		if (PreferencesHelper.isTargetAD(h.app) && !PreferencesHelper.containsAccessToken(h.app)) {
			signInForResult(h, home, user);
		}
		// The result may be null when the tile starts nothing, as on an empty row; the queue is
		// cleared so later checks do not see this start.
		Intent next = shadowOf(h.app).getNextStartedActivity();
		shadowOf(h.app).clearNextStartedActivities();
		return next;
	}

	/** Home, a tap on a news tile and the reader it opens, with its pages. */
	ActivityController<ArticleActivity> openNews(int position, String user) throws Exception {
		Intent intent = tapTile(h, home(h), position, user);
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<ArticleActivity> reader = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
		ViewPager pager = (ViewPager) reader.get().findViewById(R.id.viewpager_articles);
		// A page counts as ready only once its fragment has created its list view, because page()
		// returns null before then.
		waitFor(() -> pager.getAdapter().getCount() > 0 && page(pager, pager.getCurrentItem()) != null);
		return reader;
	}

	/** The login page the caller asked for with a result: signs in there and hands its result back. */
	static Intent signInForResult(AppHarness h, Activity caller, String user) throws Exception {
		// The request is made after a delay, so the clock is advanced until the caller has asked
		// for a result.
		waitFor(h, () -> startedForResult(caller));
		ShadowActivity.IntentForResult login = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(SSOWebViewActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(h.app).clearNextStartedActivities();
		Activity sso = h.start(SSOWebViewActivity.class, login.intent);
		h.signIn(sso, user, user.substring(0, user.indexOf('@')));
		// The login activity's result code and data are delivered to the caller as its activity
		// result.
		shadowOf(caller).receiveResult(login.intent, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
		h.idle();
		return login.intent;
	}

	/** Whether the activity asked for a result; the clock runs on, as fragments ask after a delay. */
	static boolean startedForResult(Activity caller) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return shadowOf(caller).peekNextStartedActivityForResult() != null;
	}

	static ListView page(ViewPager pager, int position) {
		// getItem returns the fragment for that position; its view is null until the fragment has
		// been created, so callers must allow for null.
		Fragment fragment = (Fragment) ((AbstractArticlesViewPagerAdapter) pager.getAdapter()).getItem(position);
		return (ListView) fragment.getView();
	}

	static String title(ViewPager pager, int position) {
		ListView page = page(pager, position);
		// The first row of a page is its header. The title is null when there is no page, when the
		// page has no rows, or when the first row is not a BaseArticle.
		Object header = page == null || page.getAdapter().getCount() == 0 ? null : page.getAdapter().getItem(0);
		return header instanceof BaseArticle ? ((BaseArticle) header).getTitle() : null;
	}

	/** The frames of the pager's smooth scroll, which Android draws (and so computes) on its own. */
	void settle(ViewPager pager) {
		// 20 steps of 50 ms advance the clock by one second and compute the scroll after each
		// step.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			pager.computeScroll();
		}
		h.idle();
	}

	Intent click(ListView list, int position, Class<? extends Activity> expected) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = shadowOf(h.app).getNextStartedActivity();
		// A click that starts nothing fails here.
		assertNotNull(intent);
		// Passing null skips the class check, for clicks that send an implicit intent.
		if (expected != null) {
			assertEquals(expected.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	void waitFor(BooleanSupplier condition) throws InterruptedException {
		waitFor(h, condition);
	}

	static void waitFor(AppHarness h, BooleanSupplier condition) throws InterruptedException {
		// The loop tries at most 50 times, about five seconds of real sleep, idling the harness
		// after each sleep; the final assertion fails the test if the condition still does not
		// hold.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			h.idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
