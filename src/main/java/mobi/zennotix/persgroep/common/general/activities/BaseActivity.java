/*
 * Base activity that sets up the action bar with the logo and an optional Up button, owns an
 * ApiMessenger for the activity's lifetime, and forwards pause, resume, activity-result and
 * API-result callbacks to an optional extension. The messenger is created in onCreate and
 * destroyed in onDestroy, so an extension should be set after onCreate to receive a non-null
 * messenger. Up presses go through onOptionsItemSelected to onUpButtonClicked, which subclasses
 * can redirect by overriding it or getParentActivityClass.
 */
package mobi.zennotix.persgroep.common.general.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import mobi.zennotix.android.common.framework.app.ITPBaseActivity;
import mobi.zennotix.android.common.http.api.utils.ApiMessenger;
import mobi.zennotix.persgroep.common.article.interfaces.BaseActivityInterface;
import mobi.zennotix.persgroep.common.general.utils.IntentUtils;

public abstract class BaseActivity extends ITPBaseActivity implements ApiMessenger.ApiMessengerListener {

    /**
     * Optional delegate; every forwarding method skips it when null, while getExtension throws
     * instead.
     */
    private BaseActivityInterface extension;

    protected ApiMessenger apiMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(this.showHomeAsUp());

        // create an apiMessenger
        this.apiMessenger = new ApiMessenger(this, this);
        // The messenger is built with this activity as its listener, so API results arrive in
        // onApiCallResult.
        this.apiMessenger.create();
    }

    public void setBaseActivityExtension(BaseActivityInterface extension) {
        this.extension = extension;

        if (this.extension != null) {
            // Hands over the current messenger, which is null before onCreate or after onDestroy.
            this.extension.setApiMessenger(this.apiMessenger);
        }
    }

    public BaseActivityInterface getExtension() {
        if (this.extension == null) {
            // Callers that require an extension fail here at once rather than working with null.
            throw new IllegalArgumentException("No extension set on class: " + this.getClass().getSimpleName());
        }

        return this.extension;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.extension != null) {
            this.extension.onPause(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (this.extension != null) {
            this.extension.onActivityResult(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.extension != null) {
            this.extension.onResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy and set to null so a repeated call does nothing.
        if (this.apiMessenger != null) {
            this.apiMessenger.destroy();
            this.apiMessenger = null;
        }

        super.onDestroy();
    }

    /**
     * Should the logo be used as an Up button and shown?
     */
    protected boolean showHomeAsUp() {
        return true;
    }

    /**
     * Default action to take when the home button is pressed. This navigates up to the parent activity class.
     * However, in situations where there are multiple hierarchy levels, you can override this method to take another action.
     */
    public void onUpButtonClicked() {
        IntentUtils.navigateUpToHome(this, getParentActivityClass());
    }

    public Class<? extends Activity> getParentActivityClass() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Home is consumed only when the Up affordance is shown; otherwise it falls
                // through to the superclass.
                if (this.showHomeAsUp()) {
                    this.onUpButtonClicked();
                    consumed = true;
                }
                break;
        }

        if (!consumed) {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public void onApiCallResult(int requestId, int resultCode, Bundle resultData) {
        // Lets the bundle unmarshal parcelable values of this app's classes before the extension
        // reads them.
        resultData.setClassLoader(this.getClassLoader());

        if (this.extension != null) {
            this.extension.onApiCallResult(this, requestId, resultCode, resultData);
        }
    }
}
