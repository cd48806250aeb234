/*
 * Decides the first screen on launch. Once the boot flag is stored, it forwards straight to
 * HomeActivity. Otherwise it shows the AD or HLN welcome fragment under a bare action bar and
 * requests the API configuration. The configuration is requested again whenever connectivity
 * returns, so a launch without network can still get it.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.content.Intent;
import android.os.Bundle;

import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.appereance.NiewswekkerAppereance;
import mobi.zennotix.persgroep.nieuwswekker.fragments.ADWelcomeFragment;
import mobi.zennotix.persgroep.nieuwswekker.fragments.HLNWelcomeFragment;
import mobi.zennotix.persgroep.nieuwswekker.helpers.ActionBarFadeHelper;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class WelcomeActivity extends BaseActivity {

    private ActionBarFadeHelper actionBarFadeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A later start goes straight to home
        if (PreferencesHelper.hasBootApp(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }

        this.setUpActionBar();
        NiewswekkerAppereance.actionBarApplyAppereance(this.getSupportActionBar(), this);
        this.getSupportActionBar().setIcon(R.color.transparent);
        this.actionBarFadeHelper = new ActionBarFadeHelper(getSupportActionBar(), this);
        this.actionBarFadeHelper.setHeaderDependant(false);
        this.actionBarFadeHelper.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        // Switch fragment
        if (PreferencesHelper.isTargetAD(this)) {
            this.switchFragment(ADWelcomeFragment.class);
        } else {
            this.switchFragment(HLNWelcomeFragment.class);
        }
        // The next step reads the SSO settings of the configuration
        getApiConfiguration();

        // tracking
        Tracker.trackPageView("start", this);
    }

    /**
     * The configuration that the next step reads is asked for again when the connection returns.
     */
    @Override
    protected void onConnectivityChanged(Intent intent) {
        super.onConnectivityChanged(intent);
        if (hasInternetConnection()) {
            getApiConfiguration();
        }
    }

    @Override
    protected void setUpActionBar() {
        this.getSupportActionBar().setHomeButtonEnabled(false);
        this.getSupportActionBar().setDisplayUseLogoEnabled(false);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // showHomeAsUp returns false here, so no up arrow appears alongside the disabled home
        // button, logo and title.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(this.showHomeAsUp());
    }

    @Override
    protected boolean showHomeAsUp() {
        return false;
    }
}
