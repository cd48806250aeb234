/*
 * Fragment base that ties an ApiMessenger to attachment: a new one is created on each onAttach
 * with the activity and this fragment as listener, and released in onDestroy or onDetach,
 * whichever comes first.
 */
package mobi.zennotix.persgroep.common.general.fragments;

import android.app.Activity;
import android.os.Bundle;

import mobi.zennotix.android.common.framework.app.ITPBaseFragment;
import mobi.zennotix.android.common.http.api.utils.ApiMessenger;

public class BaseFragment extends ITPBaseFragment implements ApiMessenger.ApiMessengerListener {

    protected ApiMessenger apiMessenger;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.apiMessenger = new ApiMessenger(activity, this);
        this.apiMessenger.create();
    }

    @Override
    public void onDestroy() {
        // The null check makes the later of onDestroy and onDetach a no-op.
        if (this.apiMessenger != null) {
            this.apiMessenger.destroy();
            this.apiMessenger = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (this.apiMessenger != null) {
            this.apiMessenger.destroy();
            this.apiMessenger = null;
        }

        super.onDetach();
    }

    @Override
    public void onApiCallResult(int requestId, int resultCode, Bundle resultData) {
        // Lets parcelables of this app's classes be read from the bundle.
        resultData.setClassLoader(this.getClass().getClassLoader());
    }

}
