/*
 * Hosts SSOWebViewFragment, passes its own intent extras to it as fragment arguments, and turns
 * the fragment's SSOWebViewListener callbacks into an activity result before finishing. Back
 * presses go to the fragment first. Callers tell the cases apart by the result code and read the
 * tokens or the error code from the result intent under the RESULT_ keys.
 */
package mobi.zennotix.persgroep.common.sso.activities;

import android.content.Intent;
import android.os.Bundle;

import mobi.zennotix.persgroep.common.general.activities.FadingFragmentActivity;
import mobi.zennotix.persgroep.common.sso.fragments.SSOWebViewFragment;
import mobi.zennotix.persgroep.common.sso.interfaces.SSOWebViewListener;

public class SSOWebViewActivity extends FadingFragmentActivity implements SSOWebViewListener {

	/**
	 * These key strings match the ones the fragment reads from its arguments, so extras on the
	 * launch intent reach it unchanged.
	 */
	public static final String EXTRA_SSO_LOGIN_URL = "extraURL";//SSOLoginUrl
	public static final String EXTRA_SSO_COOKIE_URL = "extraSSOCookieURL";//SSOCookieUrl
	public static final String EXTRA_SSO_UAID = "extraSSOUAID";//SSOUAID
	public static final String EXTRA_SSO_REDIRECT_URL = "extraSSORedirectURL";//sso redirect url
	public static final String EXTRA_SSO_MESSAGE = "extraSSOMessage";//sso message
	public static final String EXTRA_SSO_ACCESS_TOKEN = "extraSSOAccessToken";//Access token
	public static final String RESULT_ACCESS_TOKEN = "resultAccessToken";
	public static final String RESULT_REFRESH_TOKEN = "resultRefreshToken";
	public static final String RESULT_EXPIRY_DATE_TOKEN = "resultExpiryDateToken";
	public static final String RESULT_ERROR_CODE = "resultErrorCode";
	
	/**
	 * This hides Activity.RESULT_OK, which is -1; the value 0 is the same as
	 * Activity.RESULT_CANCELED, the code an activity finished by default back handling returns.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = 100;
	public static final int RESULT_NO_TOKENS_FOUND = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// switch to fragment
		switchFragment(SSOWebViewFragment.class, null, getIntent().getExtras());

	}

	@Override
	public void onBackPressed() {

		SSOWebViewFragment ssoWebViewFragment = (SSOWebViewFragment) getSupportFragmentManager().findFragmentByTag(SSOWebViewFragment.class.getSimpleName());

		if (ssoWebViewFragment != null) {
			// The fragment returns true once it has reported a result from the cookies; only
			// otherwise does the default back handling finish the activity.
			if (!ssoWebViewFragment.onBackPressed()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onSSOSuccess(String accessToken, String refreshToken, Long expiryDateToken) {

		Intent returnIntent = new Intent();
		returnIntent.putExtra(RESULT_ACCESS_TOKEN, accessToken);
		returnIntent.putExtra(RESULT_REFRESH_TOKEN, refreshToken);
		// For a Long argument Java picks putExtra(String, Serializable), so a null expiry is
		// stored as null rather than unboxed.
		returnIntent.putExtra(RESULT_EXPIRY_DATE_TOKEN, expiryDateToken);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onSSONoTokensFoundError() {

		Intent returnIntent = new Intent();
		// The result intent is empty; only the result code marks this case.
		setResult(RESULT_NO_TOKENS_FOUND, returnIntent);
		finish();
	}

	@Override
	public void onSSOError(int errorCode) {

		Intent returnIntent = new Intent();
		returnIntent.putExtra(RESULT_ERROR_CODE, errorCode);
		// errorCode is the web view error code the fragment received for the redirect URL.
		setResult(RESULT_FAILED, returnIntent);
		finish();
	}
}
