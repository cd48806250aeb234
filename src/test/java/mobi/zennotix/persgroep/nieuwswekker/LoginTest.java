/*
 * Tests the login that HomeActivity starts with request code 600. When isTargetAD holds, a tapped
 * news tile asks for the login first and the article opens afterwards with that tile's id. On the
 * other target, signing in fetches the tiles again, which the test proves by emptying the tiles
 * provider first. A second test checks that a login left with back clears the pending article, so
 * a later login opens nothing. The static helpers home, tap, signIn and waitFor are shared with
 * other tests such as RegionsTest. Each test has its own harness, which tearDown stops.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mobi.zennotix.persgroep.nieuwswekker.activities.ArticleActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewSkippableActivity;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TilesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.NewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.Teaser;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** The login from home (request 600): ad before a news tile opens, hln at start; the tokens and the user are kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final AppHarness h = new AppHarness();

	public LoginTest() throws Exception {
	}

	@After
	public void tearDown() {
		h.stop();
	}

	@Test
	public void loginFromHomeKeepsTokensAndUserThenContinues() throws Exception {
		HomeActivity home = home(h);
		if (PreferencesHelper.isTargetAD(h.app)) {
			NewsFeedItem news = tap(h, home, NewsFeedItem.class);
			signIn(h, home);
			ShadowActivity.IntentForResult article = shadowOf(home).getNextStartedActivityForResult();
			assertEquals(ArticleActivity.class.getName(), article.intent.getComponent().getClassName());
			assertEquals(news.getFeedId(), article.intent.getStringExtra("articleId"));
		} else {
			// Empties the tiles provider so that a nonzero count later proves the login fetched
			// tiles again.
			h.app.getContentResolver().delete(TilesContentProvider.CONTENT_URI, null, null);
			signIn(h, home);
			waitFor(h, () -> {
				try (Cursor tiles = h.app.getContentResolver().query(TilesContentProvider.CONTENT_URI, null, null, null, null)) {
					return tiles.getCount() > 0;
				}
			});
		}
		// The user is stored asynchronously after the login, so it is polled for.
		waitFor(h, () -> PreferencesHelper.getUser(h.app) != null);
		assertEquals("Lisa Lezer", PreferencesHelper.getUser(h.app).getName());
	}

	@Test
	public void loginLeftWithBackReopensNoArticleAtALaterLogin() throws Exception {
		HomeActivity home = home(h);
		tap(h, home, NewsFeedItem.class);
		// On this target a news tile opens its article at once, with no login, so nothing more
		// applies.
		if (PreferencesHelper.isTargetHLN(h.app)) {
			assertEquals(ArticleActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
			return;
		}
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		// The login runs on the intent that home recorded. Back finishes it, and its result is
		// handed to home the way Android would deliver it.
		Activity login = h.start(SSOWebViewActivity.class, request.intent);
		login.onBackPressed();
		assertTrue(login.isFinishing());
		shadowOf(home).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		h.idle();
		// After a cancelled login, a teaser tap and a new sign-in must not start the earlier
		// article. signIn has already taken the login request itself, so the queue must be empty.
		tap(h, home, Teaser.class);
		signIn(h, home);
		assertNull(shadowOf(home).getNextStartedActivityForResult());
	}

	/** The home screen as a user who skipped the login at first start sees it at a later start. */
	static HomeActivity home(AppHarness h) throws Exception {
		Activity welcome = h.launch();
		// The next button is pressed only after the API configuration has arrived.
		waitFor(h, () -> PreferencesHelper.hasApiConfiguration(h.app));
		welcome.findViewById(R.id.button_next).performClick();
		h.idle();
		// On the isTargetHLN target the first start offers a skippable login. Skipping it and
		// launching again gives the later start the Javadoc describes.
		if (PreferencesHelper.isTargetHLN(h.app)) {
			h.follow(SSOWebViewSkippableActivity.class).findViewById(mobi.zennotix.persgroep.common.R.id.textView_sso_message).performClick();
			h.idle();
			// Cleared so that follow finds the home started by this launch, not a leftover intent.
			shadowOf(h.app).clearNextStartedActivities();
			h.launch();
		}
		HomeActivity home = h.follow(HomeActivity.class);
		ListView list = AppHarness.find(home.getWindow().getDecorView(), ListView.class);
		// More than 10 rows means the tiles have loaded.
		waitFor(h, () -> list.getAdapter().getCount() > 10);
		return home;
	}

	/** Taps the first tile of the kind given. */
	static <T> T tap(AppHarness h, HomeActivity home, Class<T> kind) {
		ListView list = AppHarness.find(home.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (kind.isInstance(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				h.idle();
				// Returns the tapped item so callers can compare its ids with the screen it
				// opened.
				return kind.cast(list.getAdapter().getItem(i));
			}
		}
		throw new AssertionError("no tile " + kind.getSimpleName());
	}

	/** Signs in on the login that home opened (request 600, on the configured detail page) and hands its result back to home. */
	static void signIn(AppHarness h, HomeActivity home) throws Exception {
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(600, request.requestCode);
		assertEquals(PreferencesHelper.getConfigSSODetailWebViewURI(h.app), request.intent.getStringExtra("extraURL"));
		assertFalse(request.intent.getStringExtra("extraURL").isEmpty());
		// Cleared so later checks see only what the login's result causes.
		shadowOf(h.app).clearNextStartedActivities();
		Activity login = h.start(SSOWebViewActivity.class, request.intent);
		// the site keeps a cookie of its own, with braces too, beside the tokens
		CookieManager.getInstance().setCookie(request.intent.getStringExtra(SSOWebViewActivity.EXTRA_SSO_COOKIE_URL), "layout={\"theme\":\"dark\"}");
		h.signIn(login, "lisa@example.com", "lisa");
		assertTrue(login.isFinishing());
		// The login must finish itself, and its result goes back to home as request 600.
		shadowOf(home).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		h.idle();
		assertFalse(PreferencesHelper.getAccessToken(h.app).isEmpty());
	}

	static void waitFor(AppHarness h, BooleanSupplier condition) throws Exception {
		// Up to 100 polls of 100 ms (about 10 s). Unlike HomeFeedTest.waitFor, it doesn't idle
		// again after the final check.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			h.idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
