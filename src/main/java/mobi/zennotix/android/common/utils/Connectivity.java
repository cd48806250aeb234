/*
 * Reports network reachability by asking ConnectivityManager about the mobile and Wi-Fi networks.
 * Each method fetches the service afresh and returns false when it is unavailable.
 */
package mobi.zennotix.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity
{

	public final static boolean hasMobileConnection(Context inContext) {
        ConnectivityManager cm = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if(cm != null) {
	        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        
	        // A network that is still connecting counts as connected, so true does not promise
	        // traffic will flow yet.
	        return (networkInfo != null && networkInfo.isConnectedOrConnecting()); 
        } else {
        	return false;
        }
	}
	
	public final static boolean hasWIFIConnection(Context inContext) {
        ConnectivityManager cm = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if(cm != null) {
	        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        
	        return (networkInfo != null && networkInfo.isConnectedOrConnecting()); 
        } else {
        	return false;
        }
	}
	
	/**
	 * Combines the two checks in one service lookup; networks other than mobile and Wi-Fi, such as
	 * Ethernet, are not considered.
	 */
	public final static boolean hasConnection(Context inContext) {
        ConnectivityManager cm = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if(cm != null) {
	        NetworkInfo networkInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        NetworkInfo networkInfoWIFI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        
	        // The && operators bind tighter than ||, so this is true when either network is
	        // non-null and connected or connecting.
	        return (networkInfoMobile != null && networkInfoMobile.isConnectedOrConnecting()
	        		||
	        		networkInfoWIFI != null && networkInfoWIFI.isConnectedOrConnecting());
        } else {
        	return false;
        }
	}
}
