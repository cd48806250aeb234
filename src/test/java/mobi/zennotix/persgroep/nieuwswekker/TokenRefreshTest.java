package mobi.zennotix.persgroep.nieuwswekker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.zennotix.persgroep.nieuwswekker.activities.ArticleActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.ArticlesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.NewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/** An article refused (401) for an access token the server no longer takes: the tokens are refreshed and the article asked again. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

	private final AppHarness h = new AppHarness();

	public TokenRefreshTest() throws Exception {
	}

	@After
	public void tearDown() {
		h.stop();
	}

	@Test
	public void refusedTokenIsRefreshedAndTheArticleAskedAgain() throws Exception {
		HomeActivity home = LoginTest.home(h);
		if (PreferencesHelper.isTargetHLN(h.app)) {
			LoginTest.signIn(h, home, PreferencesHelper.getConfigSSOLoginWebViewURI(h.app));
		}
		NewsFeedItem news = LoginTest.tap(h, home, NewsFeedItem.class);
		if (PreferencesHelper.isTargetAD(h.app)) {
			LoginTest.signIn(h, home, PreferencesHelper.getConfigSSODetailWebViewURI(h.app));
		}
		Intent article = shadowOf(h.app).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		PreferencesHelper.saveTokens(h.app, "refused", null, PreferencesHelper.getExpiryDateToken(h.app));
		h.start(ArticleActivity.class, article);
		Uri uri = Uri.withAppendedPath(ArticlesContentProvider.CONTENT_URI, news.getFeedId());
		LoginTest.waitFor(h, () -> {
			try (Cursor rows = h.app.getContentResolver().query(uri, null, null, null, null)) {
				return rows != null && rows.getCount() > 0;
			}
		});
		if (PreferencesHelper.isTargetAD(h.app)) {
			assertNotEquals("refused", PreferencesHelper.getAccessToken(h.app));
		} else {
			assertEquals("refused", PreferencesHelper.getAccessToken(h.app));
		}
	}
}
