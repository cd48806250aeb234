/*
 * Answers feature checks by comparing the running SDK level against a fixed threshold. Each method
 * stands alone and gives the same answer for the life of the process.
 */
package mobi.zennotix.persgroep.common.general.utils;

import android.os.Build;

/**
 * A class containing some utility methods for SDK checks
 * 
 */
public class SDKUtils
{
	public static boolean areAnimationsAvailable()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1; // 12

	}

	public static boolean isWebViewDebuggable()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT; // 19
	}

	public static boolean areMultiProcessPreferencesAvailable()
	{
		// Strictly greater than 10, so level 11 and up. This decides the preferences mode in
		// PicturePreferencesHelper.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1; // 10
	}

	/**
	 * Chooses the gradual blur path in AbstractBlurTransformation.
	 */
	public static boolean isBitmapAlphaAvailable()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1; // 12
	}
	
	public static boolean areTransparentSystemControlsAvailable()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT; // 19
	}

}
