package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import mobi.zennotix.persgroep.nieuwswekker.api.ConfigApiCall;
import mobi.zennotix.persgroep.nieuwswekker.api.VersionApiCall;
import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.helpers.ActivityConnectivityHelper;
import mobi.zennotix.persgroep.nieuwswekker.models.Version;

/**
 * Base of the app's screens: action bar setup, the API configuration (version call 1, then config
 * call 2 when the version reports a modified config) and the connectivity dialog.
 */
public abstract class BaseActivity extends mobi.zennotix.persgroep.common.general.activities.BaseActivity {

    private ActivityConnectivityHelper activityConnectivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        this.activityConnectivityHelper.onDestroy();
        super.onDestroy();
    }

    protected void setUpActionBar() {
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayUseLogoEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(this.showHomeAsUp());
    }

    public final <E extends View> E getView(int id) {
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
            this.apiMessenger.startApiCallForResult(1, VersionApiCall.class);
        }
    }

    @Override
    public void onApiCallResult(int requestId, int resultCode, Bundle resultData) {
        super.onApiCallResult(requestId, resultCode, resultData);

        if (requestId == 1 && resultCode == 4) {
            ((NieuwswekkerApplication) getApplication()).registerApiVersionCheck();
        }
        if (requestId == 1 && resultCode == 4 && resultData.getBoolean("DataConfigModified")) {
            Version version = resultData.getParcelable("DataVersionResult");
            Bundle params = new Bundle();
            params.putString(ConfigApiCall.PARAM_URL, version.getConfigURL());
            params.putLong(ConfigApiCall.PARAM_CONFIG_LAST_MODIFIED, version.getConfigLastModified());
            this.apiMessenger.startApiCallForResult(2, ConfigApiCall.class, null, params);
        } else if (requestId == 2 && resultCode == 4) {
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
