/*
 * Shows the SSO web login with an added way to skip it. Both a successful login and a click on
 * this listener lead to HomeActivity through startHomeActivity, which also stores the boot flag
 * that WelcomeActivity checks on later starts. Tokens from a login are saved before leaving. SSO
 * errors only show a toast and keep the user on this screen. Back returns to WelcomeActivity.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import mobi.zennotix.persgroep.common.general.utils.IntentUtils;
import mobi.zennotix.persgroep.common.sso.fragments.SSOWebViewFragment;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.helpers.ActivityConnectivityHelper;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class SSOWebViewSkippableActivity extends mobi.zennotix.persgroep.common.sso.activities.SSOWebViewActivity
        implements View.OnClickListener {

    /**
     * Created in onCreate and given the same onCreate and onDestroy calls as this activity, so its
     * lifetime follows the activity's.
     */
    private ActivityConnectivityHelper activityConnectivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityConnectivityHelper = new ActivityConnectivityHelper(this);
        this.activityConnectivityHelper.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so any value the parent set during its own onCreate is
        // replaced.
        this.isFadingEnabled = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.activityConnectivityHelper.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Setting the fragment to not Float.
        SSOWebViewFragment fragment = (SSOWebViewFragment) getSupportFragmentManager().findFragmentByTag(
                SSOWebViewFragment.class.getSimpleName());
        // The fragment is looked up with its simple class name as the tag; if none was added under
        // that tag, nothing changes.
        if (fragment != null) {
            fragment.isFloating(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the welcome screen
        IntentUtils.navigateUpToHome(this, WelcomeActivity.class);
    }

    @Override
    public void onSSOSuccess(final String accessToken, final String refreshToken, Long expiryDateToken) {
        super.onSSOSuccess(accessToken, refreshToken, expiryDateToken);

        // Save token
        PreferencesHelper.saveTokens(this, accessToken, refreshToken, expiryDateToken);

        // Switch to home.
        startHomeActivity(null);
    }

    @Override
    public void onSSOError(int errorCode) {
        super.onSSOError(errorCode);

        Toast.makeText(this, R.string.error_sso, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSSONoTokensFoundError() {
        super.onSSONoTokensFoundError();

        Toast.makeText(this, R.string.error_sso, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any view given this listener counts as the skip button, because the view is not checked; the
     * boolean extra marks the skip in the intent sent to HomeActivity.
     */
    @Override
    public void onClick(View v) {
        // Track skip button click
        Tracker.trackEvent("startscreen", "skip", "", this);

        // Start HomeActivity
        Bundle bundle = new Bundle();
        bundle.putBoolean("extraSkipSSO", true);

        startHomeActivity(bundle);
    }

    /**
     * Shared end of the login and skip paths: the boot flag saved here makes WelcomeActivity
     * forward to HomeActivity on later starts; extras may be null, as on login success.
     */
    private void startHomeActivity(Bundle extras) {
        PreferencesHelper.saveHasBootApp(this, true);

        Tracker.trackPageView("start/login", this);
        Intent intent = new Intent(this, HomeActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
