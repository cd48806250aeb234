/*
 * Keeps a single string, the picture base URL, in the picturePrefs preferences file. Every method
 * opens that file through getPreferences, so reads, writes and listeners all use the same file and
 * mode. Saving commits synchronously. Reading returns an empty string if nothing was saved. A
 * listener registered here is called for changes to any key in this file and is taken off with
 * removeOnPreferencesChangedListener.
 */
package mobi.zennotix.persgroep.common.general.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the picture base url in a preferences object that is accessible from
 * every process of the app where supported.
 */
public class PicturePreferencesHelper
{
	// Constants
	private static final String PREFERENCES_NAME = "picturePrefs";

	/**
	 * Public so that change listeners can compare it with the key they are given.
	 */
	public static final String PREF_CONFIG_PICTURE_BASE_URL = "prefConfigPicBaseUrl";

	// Private Methods
	@SuppressLint("InlinedApi")
	private static SharedPreferences getPreferences(Context pContext)
	{
		SharedPreferences preferences;
		if (SDKUtils.areMultiProcessPreferencesAvailable())
		{
			// MODE_MULTI_PROCESS makes the file be read from disk again when it is fetched, so
			// values written by other processes become visible.
			preferences = pContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
		}
		else
		{
			preferences = pContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	// Public methods
	public static void savePictureBaseURL(Context pContext, String pBaseUrl)
	{
		SharedPreferences.Editor preferences = PicturePreferencesHelper.getPreferences(pContext).edit();

		preferences.putString(PREF_CONFIG_PICTURE_BASE_URL, pBaseUrl);

		// commit writes the value before returning. Its boolean result is not used here.
		preferences.commit();
	}

	public static String getPictureBaseURL(Context pContext)
	{
		SharedPreferences preferences = PicturePreferencesHelper.getPreferences(pContext);
		// Returns "" when no URL has been saved, so an unset value looks the same as a saved empty
		// one.
		return preferences.getString(PREF_CONFIG_PICTURE_BASE_URL, "");
	}

	// Action methods
	/**
	 * Registers an OnSharedPreferenceChangeListener.
	 * 
	 * @param pContext
	 * @param pOnPreferencesChangedListener
	 */
	public final static void setOnPreferencesChangedListener(Context pContext, SharedPreferences.OnSharedPreferenceChangeListener pOnPreferencesChangedListener)
	{
		SharedPreferences preferences = getPreferences(pContext);

		preferences.registerOnSharedPreferenceChangeListener(pOnPreferencesChangedListener);
	}

	/**
	 * Unregisters an OnSharedPreferenceChangeListener.
	 * 
	 * @param pContext
	 * @param pOnPreferencesChangedListener
	 */
	public final static void removeOnPreferencesChangedListener(Context pContext, SharedPreferences.OnSharedPreferenceChangeListener pOnPreferencesChangedListener)
	{
		SharedPreferences preferences = getPreferences(pContext);

		preferences.unregisterOnSharedPreferenceChangeListener(pOnPreferencesChangedListener);
	}
}
