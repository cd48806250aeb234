/*
 * Extends the shared login web view screen with a connectivity helper, created with the activity
 * and torn down in onDestroy, and lets a click close the screen only for the HLN target.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.os.Bundle;
import android.view.View;

import mobi.zennotix.persgroep.nieuwswekker.helpers.ActivityConnectivityHelper;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class SSOWebViewActivity extends mobi.zennotix.persgroep.common.sso.activities.SSOWebViewActivity implements View.OnClickListener
{
    private ActivityConnectivityHelper activityConnectivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activityConnectivityHelper = new ActivityConnectivityHelper(this);
        activityConnectivityHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        activityConnectivityHelper.onDestroy();
    }

    @Override
    public void onClick(View view)
    {
        // Other targets ignore the click and keep the login screen open.
        if (PreferencesHelper.isTargetHLN(this))
        {
            finish();
        }
    }
}
