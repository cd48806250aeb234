/*
 * Local broadcast receiver that registers itself, once per given filter, with the
 * LocalBroadcastManager of the loader's context, and marks the loader's content as changed on any
 * matching broadcast. Registration happens in the constructor, and ITPLoader.onReset unregisters
 * it.
 */
package mobi.zennotix.android.common.framework.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * A Broadcast Listener that notifies the ITPLoader it is instantiated with of any received Intents
 */
public class ITPIntentMonitor extends BroadcastReceiver {

    private ITPLoader loader;

    public ITPIntentMonitor(ITPLoader loader, IntentFilter[] intentFilters) {
        this.loader = loader;

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.loader.getContext());
        for (IntentFilter intentFilter : intentFilters) {
            localBroadcastManager.registerReceiver(this, intentFilter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        loader.onContentChanged();
    }
}
