/*
 * Hooks that get a base activity's API messenger, pause, resume and activity-result events, and
 * API call results. Each callback is passed the activity, so an implementation need not keep it.
 */
package mobi.zennotix.persgroep.common.article.interfaces;

import android.app.Activity;
import android.os.Bundle;

import mobi.zennotix.android.common.http.api.utils.ApiMessenger;

/**
 * Optional extension of BaseActivity, told of its lifecycle and API results.
 */
public interface BaseActivityInterface
{
	void setApiMessenger(ApiMessenger apiMessenger);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onActivityResult(Activity activity);

	void onApiCallResult(Activity activity, int requestId, int resultCode, Bundle resultData);
}
