/*
 * Collects device facts: display size, Android ID, a per-install UUID kept in shared preferences,
 * screen layout and density buckets, and a tablet check. The tablet result is cached in a static
 * field for the life of the process. disableHardwareMenuButton alters ViewConfiguration through
 * reflection so the system treats the device as having no permanent menu key.
 */
package mobi.zennotix.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.UUID;

public class DeviceUtils {

	/**
	 * Tablet cache: -1 means not yet computed, 0 means phone, 1 means tablet; the first call fixes
	 * it for the whole process.
	 */
	private static int isTablet = -1;
	
	public static enum DPIType {
		LDPI, MDPI, HDPI, XHDPI, UNKNOWN
	}
	
	public static enum ScreenLayoutType {
		SMALL, NORMAL, LARGE, XLARGE, UNKNOWN
	}
	
	@SuppressLint("NewApi")
	public static final Point getScreenSize(Context inContext) {
		Point result = new Point();
		
		Display display = ((WindowManager)inContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		// Display.getSize exists from API 13; older versions fall back to the separate width and
		// height getters.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(result);
		} else {
			result.x = display.getWidth();
			result.y = display.getHeight();
		}
		
		return result;
	}
	
	public static final String getUniqueDeviceId(Context inContext) {
	    return Settings.Secure.getString(inContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	@SuppressLint("InlinedApi")
	public static final String getUniqueInstallId(Context inContext) {
		// On API 13 and up, multi-process mode makes other processes reload the file, so they all
		// see the same ID.
		int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
		SharedPreferences prefs = inContext.getSharedPreferences("unique_install_id", mode);
		
		String installID = prefs.getString("install_id", null);
		
		// A missing or empty stored value is replaced by a fresh random UUID; commit writes
		// synchronously, so the ID is saved before it is returned.
		if(StringUtils.isEmpty(installID)) {
			installID = UUID.randomUUID().toString();
			
			prefs.edit().putString("install_id", installID).commit();
		}
		
		return installID;
	}
	
	public static ScreenLayoutType getScreenLayoutType(Context context) {
	    int screenLayout = context.getResources().getConfiguration().screenLayout;
	    
	    // The mask isolates the size bits from other screenLayout flags; a size outside the four
	    // known buckets maps to UNKNOWN.
	    return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ? ScreenLayoutType.SMALL 
	    		: (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL ? ScreenLayoutType.NORMAL 
	    		: (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ? ScreenLayoutType.LARGE 
	    		: (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ? ScreenLayoutType.XLARGE : ScreenLayoutType.UNKNOWN;
	}
	
	public static DPIType getDPIType(Context context) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    
	    // Only exact matches count, so densities such as tvdpi or xxhdpi come back UNKNOWN.
	    return metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH ? DPIType.XHDPI : metrics.densityDpi == DisplayMetrics.DENSITY_HIGH ? DPIType.HDPI 
	    		: metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM ? DPIType.MDPI : metrics.densityDpi == DisplayMetrics.DENSITY_LOW ? DPIType.LDPI : DPIType.UNKNOWN;
	}
	
	public static void disableHardwareMenuButton(Context inContext){
        // Uses reflection to make the system treat the device as having no permanent menu key
		
    	try {
	 	    ViewConfiguration config = ViewConfiguration.get(inContext);
		 	// getDeclaredField throws when the field is absent rather than returning null, and the
		 	// empty catch then turns any reflection failure into a silent no-op.
		 	Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		 	if(menuKeyField != null) {
		 	    menuKeyField.setAccessible(true);
		 	    menuKeyField.setBoolean(config, false);
		 	}
	    } catch (Exception e) {
	    	
	    }
	}
	
	@SuppressLint("NewApi")
	public static boolean isTablet(Context inContext) {
		if(isTablet < 0) {
		    // API 13 and up use the smallest-width rule (600dp or wider is a tablet); since API 13
		    // is caught here, the next branch covers only API 11 and 12.
		    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
		        isTablet = inContext.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 1 : 0;
		    } else if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    	// honeycomb only tablets, no phones
		        isTablet = 1;
		    } else {
			    isTablet = 0;
			}
		}
		
	    return isTablet == 1;
	}
}
