/*
 * Tests the subscribers-only article n3 through helpers inherited from ArticleJobs (h, ad,
 * openNews, signInForResult, waitFor, title). The first test opens it, signs in through the login
 * screen the reader starts, and waits until pager page 4 shows the title. The login intent carries
 * an access token only when ad is true. The second test stores a stale access token with a valid
 * refresh token and expects the article to load with no screen started and a renewed access token.
 */
package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mobi.zennotix.persgroep.nieuwswekker.activities.ArticleActivity;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** The subscribers-only article n3: 401 asks for a login (or renews the tokens), 403 for a subscription. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest extends ArticleJobs {

	private static final String TITLE = "Onderzoek: Belgen slapen slechter";

	public PaywallTest() throws Exception {
	}

	@Test
	public void subscribersArticleAsksForALoginOrSubscriptionAndLoadsAfterIt() throws Exception {
		ActivityController<ArticleActivity> reader = openSubscribersArticle("lisa@example.com");
		// Pausing around the sign-in mimics leaving the reader for the login screen and coming
		// back.
		reader.pause();
		Intent login = signInForResult(h, reader.get(), "alex@example.com");
		reader.resume();
		// ad: signed in as lisa, who has no subscription (403: subscription page with her token); hln: not signed in (401: login)
		assertEquals(ad, login.hasExtra("extraSSOAccessToken"));
		ViewPager pager = (ViewPager) reader.get().findViewById(R.id.viewpager_articles);
		waitFor(() -> TITLE.equals(title(pager, 4)));
	}

	@Test
	public void rejectedTokenIsRenewedWithTheStoredRefreshToken() throws Exception {
		JsonObject alex = tokens("alex@example.com");
		// A stale access token paired with the refresh token and expiry that the server really
		// issued.
		PreferencesHelper.saveTokens(h.app, "stale", alex.get("refresh_token").getAsString(), alex.get("expiry_date").getAsLong());
		ActivityController<ArticleActivity> reader = openSubscribersArticle(null);
		waitFor(() -> TITLE.equals(title((ViewPager) reader.get().findViewById(R.id.viewpager_articles), 4)));
		assertNotEquals("stale", PreferencesHelper.getAccessToken(h.app));
		assertNull(shadowOf(h.app).getNextStartedActivity());
	}

	private ActivityController<ArticleActivity> openSubscribersArticle(String user) throws Exception {
		// The n3 tile sits at position 16 when ad is true and at 15 otherwise. Opening it must
		// land the pager on index 4.
		ActivityController<ArticleActivity> reader = openNews(ad ? 16 : 15, user);
		assertEquals(4, ((ViewPager) reader.get().findViewById(R.id.viewpager_articles)).getCurrentItem());
		return reader;
	}

	/** The tokens the server's login page hands out for a user (as its cookie). */
	private JsonObject tokens(String user) throws Exception {
		// Redirects aren't followed, so the Set-Cookie header of the login response itself is
		// read.
		HttpURLConnection form = (HttpURLConnection) new URL("http://127.0.0.1:" + h.server.getPort() + "/login/LOGIN").openConnection();
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		form.getOutputStream().write(("email=" + user + "&password=" + user.substring(0, user.indexOf('@'))).getBytes("UTF-8"));
		// Reading a header sends the request.
		String cookie = form.getHeaderField("Set-Cookie");
		// The JSON is the cookie value between the first '=' and the first ';'. For example,
		// t={"a":1}; Path=/ yields {"a":1}.
		return JsonParser.parseString(cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf(';'))).getAsJsonObject();
	}
}
