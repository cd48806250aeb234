/*
 * Activity base class that owns one ApiMessenger, created in onCreate and destroyed in onDestroy,
 * and routes api call requests through it. The activity passes itself twice into the messenger's
 * constructor and implements ApiMessengerListener, so subclasses supply those listener methods.
 * The three startApiCallForResult overloads only forward to the messenger; the request code is
 * what later tells results apart.
 */
package mobi.zennotix.android.common.http.api.activities;

import android.app.Activity;
import android.os.Bundle;

import mobi.zennotix.android.common.http.api.ApiCall;
import mobi.zennotix.android.common.http.api.utils.ApiMessenger;

/**
 * <p/>
 * The {@code AbstractWebServiceActivity} class is an abstract implementation of an Activity
 * which extends the behaviour of an {@code Activity} with support for calling API's
 * through an {@code ApiMessenger}.
 */
public abstract class AbstractWebServiceActivity extends Activity implements ApiMessenger.ApiMessengerListener, ApiMessenger.ApiMessengerWrapper {

    /**
     * The message handler.
     */
    private ApiMessenger apiMessenger;

    //==============================================================================================
    // Activity methods
    //==============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiMessenger stays null until this point, so the startApiCallForResult methods must only
        // be called after onCreate.
        apiMessenger = new ApiMessenger(this, this);
        apiMessenger.create();
    }

    @Override
    protected void onDestroy() {
        apiMessenger.destroy();
        super.onDestroy();
    }

    //==============================================================================================
    // ApiMessengerWrapper
    //==============================================================================================

    @Override
    public boolean startApiCallForResult(int inRequestCode, Class<? extends ApiCall<?>> inClass) {
        return apiMessenger.startApiCallForResult(inRequestCode, inClass);
    }

    @Override
    public boolean startApiCallForResult(int inRequestCode, Class<? extends ApiCall<?>> inClass, Bundle inHttpRequestParams) {
        return apiMessenger.startApiCallForResult(inRequestCode, inClass, inHttpRequestParams);
    }

    @Override
    public boolean startApiCallForResult(int inRequestCode, Class<? extends ApiCall<?>> inClass, Bundle inParams, Bundle inConstructorParams) {
        // Returns whatever the messenger returns for this start request, unchanged.
        return apiMessenger.startApiCallForResult(inRequestCode, inClass, inParams, inConstructorParams);
    }

}
