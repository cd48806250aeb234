/*
 * Shows a non-cancelable dialog while the device has no network connection and dismisses it when
 * connectivity returns. onCreate registers a receiver for connectivity broadcasts on the activity
 * and onDestroy unregisters it, so the two are called in pairs. Each broadcast rechecks
 * Connectivity.hasConnection, and showNoInternetConnectionDialog shows the same dialog on demand.
 */
package mobi.zennotix.persgroep.nieuwswekker.helpers;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import mobi.zennotix.android.common.utils.Connectivity;
import mobi.zennotix.persgroep.nieuwswekker.R;

/*
 *
 * The ConnectivityHelper is created to show a dialog if the network connectivity is lost.
 *
 *
 * */


public class ActivityConnectivityHelper
{

    /**
     * Created on first need and reused; only its message changes between shows.
     */
    protected AlertDialog alertDialog;

    private FragmentActivity activity;

    private BroadcastReceiver broadcastReceiverConnectivity = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The check relies on Connectivity.hasConnection rather than on the intent's extras.
            onConnectivityChanged(intent);
        }
    };


    public ActivityConnectivityHelper(FragmentActivity activity)
    {
        this.activity = activity;
    }


    public void onCreate(final Bundle savedInstanceState)
    {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.activity.registerReceiver(this.broadcastReceiverConnectivity, filter);
    }

    public void onDestroy()
    {
        // Unregistering a receiver that was never registered makes the platform throw
        // IllegalArgumentException, so onCreate must have run first.
        this.activity.unregisterReceiver(this.broadcastReceiverConnectivity);
    }

    protected void onConnectivityChanged(Intent intent)
    {
        // Each lost-connection broadcast shows the dialog; it is dismissed only when a connection
        // is back and it is currently showing.
        if (!Connectivity.hasConnection(activity))
        {
            createAlertDialog(activity.getString(R.string.no_internet_connection));
            alertDialog.show();
        }
        else if (alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
    }

    protected void createAlertDialog(String message)
    {
        if (alertDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.app_name);

            // Non-cancelable, so back presses and outside taps don't close it; the OK button or a
            // restored connection does.
            builder.setCancelable(false).setNegativeButton(this.activity.getString(android.R.string.ok), new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });

            alertDialog = builder.create();
        }
        alertDialog.setMessage(message);
    }

    public boolean hasInternetConnection()
    {
        return Connectivity.hasConnection(activity);
    }

    public void showNoInternetConnectionDialog()
    {
        createAlertDialog(activity.getString(R.string.no_internet_connection));
        alertDialog.show();
    }
}
