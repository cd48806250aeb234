/*
 * Shared base for the app's screens, built on the common BaseActivity. A connectivity helper
 * follows this activity's create and destroy and forwards change events to the overridable
 * onConnectivityChanged. Loading the configuration is a chain. getApiConfiguration starts the
 * version call. onApiCallResult records a successful check and, when the result says the config
 * was modified, starts the config call. A successful config call then runs refreshData.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import mobi.zennotix.android.common.http.api.services.ApiService;
import mobi.zennotix.persgroep.nieuwswekker.api.ConfigApiCall;
import mobi.zennotix.persgroep.nieuwswekker.api.VersionApiCall;
import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.constants.Api;
import mobi.zennotix.persgroep.nieuwswekker.helpers.ActivityConnectivityHelper;
import mobi.zennotix.persgroep.nieuwswekker.models.Version;

/**
 * Base of the app's screens: action bar setup, the API configuration (the version call, then the
 * config call when the version reports a modified config) and the connectivity dialog.
 */
public abstract class BaseActivity extends mobi.zennotix.persgroep.common.general.activities.BaseActivity {

    private ActivityConnectivityHelper activityConnectivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The anonymous subclass keeps the helper's own handling through super and then tells this
        // activity, so subclasses override only onConnectivityChanged here.
        this.activityConnectivityHelper = new ActivityConnectivityHelper(this) {
            @Override
            protected void onConnectivityChanged(Intent intent) {
                super.onConnectivityChanged(intent);
                BaseActivity.this.onConnectivityChanged(intent);
            }
        };
        this.activityConnectivityHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The helper is released before super.onDestroy, while the activity is still intact.
        this.activityConnectivityHelper.onDestroy();
        super.onDestroy();
    }

    protected void setUpActionBar() {
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayUseLogoEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The Up arrow appears only when the subclass's showHomeAsUp returns true.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(this.showHomeAsUp());
    }

    public final <E extends View> E getView(int id) {
        // Unchecked cast: the caller's target type decides E, so a mismatch throws
        // ClassCastException at the call site, not inside this method.
        return (E) findViewById(id);
    }

    protected boolean hasApiConfiguration() {
        return ((NieuwswekkerApplication) getApplication()).hasApiConfiguration();
    }

    /**
     * Starts the version call until one has succeeded within the hour; its result starts the config
     * call when needed.
     */
    protected void getApiConfiguration() {
        if (((NieuwswekkerApplication) getApplication()).checkApiVersion()) {
            // The result comes back later in onApiCallResult under the Api.version request id.
            this.apiMessenger.startApiCallForResult(Api.version, VersionApiCall.class);
        }
    }

    @Override
    public void onApiCallResult(int requestId, int resultCode, Bundle resultData) {
        super.onApiCallResult(requestId, resultCode, resultData);

        // Every successful version call is registered, even if no config change follows, so
        // checkApiVersion can skip the next check.
        if (requestId == Api.version && resultCode == ApiService.RESULT_SUCCESS) {
            ((NieuwswekkerApplication) getApplication()).registerApiVersionCheck();
        }
        if (requestId == Api.version && resultCode == ApiService.RESULT_SUCCESS && resultData.getBoolean("DataConfigModified")) {
            Version version = resultData.getParcelable("DataVersionResult");
            Bundle params = new Bundle();
            // The config URL and its last-modified time come from the version result and go to the
            // config call as parameters.
            params.putString(ConfigApiCall.PARAM_URL, version.getConfigURL());
            params.putLong(ConfigApiCall.PARAM_CONFIG_LAST_MODIFIED, version.getConfigLastModified());
            this.apiMessenger.startApiCallForResult(Api.config, ConfigApiCall.class, null, params);
        } else if (requestId == Api.config && resultCode == ApiService.RESULT_SUCCESS) {
            this.refreshData();
        }
    }

    /**
     * Called once a new configuration has been stored.
     */
    protected void refreshData() {
    }

    protected void onConnectivityChanged(Intent intent) {
    }

    public boolean hasInternetConnection() {
        return this.activityConnectivityHelper.hasInternetConnection();
    }

    public void showNoInternetConnectionDialog() {
        this.activityConnectivityHelper.showNoInternetConnectionDialog();
    }
}
