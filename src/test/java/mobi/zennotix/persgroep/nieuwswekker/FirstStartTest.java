/*
 * Covers the app's first start on both targets: the welcome screen, then home on ad or the
 * skippable login on hln, and a later launch that goes straight to home. It also covers the
 * offline warning on the login page, signing in there, and a first start without a connection that
 * fetches the configuration once the server is back. Each test gets its own harness, and the
 * harness is stopped after the test. next() launches the app and taps next once the configuration
 * has arrived or five seconds have passed.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewSkippableActivity;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** First start: welcome, next (ad: home; hln: the skippable login), and a later start straight to home. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

	/**
	 * JUnit builds a new instance for each test, so every test has its own server and harness.
	 */
	private final AppHarness h = new AppHarness();

	public FirstStartTest() throws Exception {
	}

	@After
	public void tearDown() {
		h.stop();
	}

	@Test
	public void firstStartGoesHomeAndALaterStartSkipsWelcome() throws Exception {
		Activity welcome = next();
		if (PreferencesHelper.isTargetHLN(h.app)) {
			Activity login = h.follow(SSOWebViewSkippableActivity.class);
			login.findViewById(mobi.zennotix.persgroep.common.R.id.textView_sso_message).performClick();
			// peek keeps the intent queued for the follow() below, which must find it.
			assertTrue(shadowOf(h.app).peekNextStartedActivity().getBooleanExtra(HomeActivity.EXTRA_SKIP_SSO, false));
		}
		HomeActivity home = h.follow(HomeActivity.class);
		assertFalse(home.isFinishing());
		// After home has been reached, the app remembers that it has started before.
		assertTrue(PreferencesHelper.hasBootApp(h.app));

		Activity again = h.launch();
		// The second launch finishes at once and only forwards to home.
		assertTrue(again.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(h.app).getNextStartedActivity().getComponent().getClassName());
		// The welcome activity of the first launch is not finished by the second launch.
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void hlnLoginScreenWarnsOfflineAndSignsIn() throws Exception {
		next();
		// ad has no login after the welcome screen, so there is only the step to home to check.
		if (PreferencesHelper.isTargetAD(h.app)) {
			assertEquals(HomeActivity.class.getName(), shadowOf(h.app).peekNextStartedActivity().getComponent().getClassName());
			return;
		}
		// The intent is kept so that a fresh login activity can be started with it later.
		Intent toLogin = shadowOf(h.app).peekNextStartedActivity();
		h.follow(SSOWebViewSkippableActivity.class);
		// A null active network followed by the broadcast makes the app believe it is offline.
		shadowOf(h.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		h.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		h.idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// A new login activity is started, so the sign-in does not happen on the page that still
		// shows the offline warning.
		Activity login = h.start(SSOWebViewSkippableActivity.class, toLogin);
		h.signIn(login, "lisa@example.com", "lisa");
		assertFalse(PreferencesHelper.getAccessToken(h.app).isEmpty());
		Intent home = shadowOf(h.app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// A real sign-in leads home without the skip flag.
		assertFalse(home.getBooleanExtra(HomeActivity.EXTRA_SKIP_SSO, false));
		assertTrue(PreferencesHelper.hasBootApp(h.app));
		h.start(HomeActivity.class, home);
		// The name comes from the user profile fetched when home starts.
		assertEquals("Lisa Lezer", PreferencesHelper.getUser(h.app).getName());
	}

	@Test
	public void offlineFirstStartFetchesTheConfigurationWhenTheConnectionReturns() throws Exception {
		boolean ad = PreferencesHelper.isTargetAD(h.app);
		// The port is kept so that the server can come back on the same address the app was
		// pointed at.
		int port = h.server.getPort();
		h.server.stop();
		// The app is also told it is offline, not only left without a server.
		HomeFeedTest.connect(h, false);
		Activity welcome = h.launch();
		ListView list = null;
		if (ad) {
			welcome.findViewById(R.id.button_next).performClick();
			h.idle();
			list = (ListView) h.follow(HomeActivity.class).findViewById(R.id.listView);
		}
		// Without server or connection no configuration has been stored.
		assertFalse(PreferencesHelper.hasApiConfiguration(h.app));
		ApiServer server = ApiServer.start(port, new File("stubs/server/data"));
		try {
			HomeFeedTest.connect(h, true);
			if (ad) {
				ListView tiles = list;
				// On ad the tiles appear by themselves once the connection is back.
				LoginTest.waitFor(h, () -> tiles.getAdapter().getCount() > 10);
			} else {
				// On hln the configuration has to arrive before next leads to a login page with
				// the configured address.
				LoginTest.waitFor(h, () -> PreferencesHelper.hasApiConfiguration(h.app));
				welcome.findViewById(R.id.button_next).performClick();
				Activity login = h.follow(SSOWebViewSkippableActivity.class);
				assertEquals(PreferencesHelper.getConfigSSODetailWebViewURI(h.app), shadowOf(AppHarness.find(login.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
			}
		} finally {
			// The second server is stopped even when a check fails; the harness's own server was
			// stopped earlier.
			server.stop();
		}
	}

	/** Launches the app, waits for its configuration and taps next. */
	private Activity next() throws Exception {
		Activity welcome = h.launch();
		// Waits at most 50 × 100 ms for the configuration and then taps next whether or not it has
		// arrived.
		for (int i = 0; i < 50 && !PreferencesHelper.hasApiConfiguration(h.app); i++) {
			Thread.sleep(100);
			h.idle();
		}
		welcome.findViewById(R.id.button_next).performClick();
		h.idle();
		return welcome;
	}
}
