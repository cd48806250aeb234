/*
 * Persists the app's settings, tokens, user details, API configuration and alarm options in one
 * named SharedPreferences store and reads them back with fixed defaults. Every save opens an
 * editor on that store, writes its keys and commits synchronously. Every read returns an empty
 * string, zero, false or another fixed default when the key was never written. Some reads depend
 * on presence rather than value: the base URL key marks a saved configuration and the user name
 * key marks a saved user. Saving the repeat code also refreshes the alarm, and change listeners
 * can be attached to the same store.
 */
package mobi.zennotix.persgroep.nieuwswekker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import mobi.zennotix.persgroep.common.general.utils.PicturePreferencesHelper;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.application.NieuwswekkerApplication;
import mobi.zennotix.persgroep.nieuwswekker.models.Config;
import mobi.zennotix.persgroep.nieuwswekker.models.User;

public class PreferencesHelper {

    /**
     * All keys below share this single file, so each key string must stay unique; two keys with
     * the same string would overwrite each other.
     */
    private static final String PREFERENCES_NAME = "NieuwswekkerPrefs";

    /**
     * Public keys can be compared with the key passed to a listener registered through
     * setOnPreferencesChangedListener.
     */
    public static final String PREF_HAS_BOOT_APP = "prefHasBootApp";
    public static final String PREF_USER_ACCESS_TOKEN = "prefAccessToken";
    public static final String PREF_USER_REFRESH_TOKEN = "prefRefreshToken";
    public static final String PREF_USER_TOKEN_EXPIRY_DATE = "prefExpiryDateToken";
    public static final String PREF_USER_NAME = "prefUserName";
    public static final String PREF_USER_ID = "prefUserId";
    public static final String PREF_USER_EMAIL = "prefUserEmail";
    public static final String PREF_UAID = "prefUAID";
    public static final String PREF_LAST_TILES_TIMESTAMP = "prefLastTilesTimestamp";
    public static final String PREF_REPEAT = "repeat";
    public static final String PREF_SNOOZE = "snooze";
    public static final String PREF_LAST_ALARM = "prefLastAlarm";
    public static final String PREF_REGION = "prefRegion";
    public static final String PREF_ADVERTISEMENT_UNIT_ROOT_ID = "prefConfigAdvertisementRootId";
    public static final String PREF_CONFIG_SSO_COOKIE_URI = "prefConfigSSOCookieURI";
    public static final String PREF_CONFIG_SSO_LOGIN_WEBVIEW_URI = "prefConfigSSOLoginWebViewURI";
    public static final String PREF_CONFIG_SSO_LOGIN_REDIRECT_URI = "prefConfigSSOLoginRedirectURI";
    public static final String PREF_CONFIG_SSO_DETAIL_WEBVIEW_URI = "prefConfigSSODetailWebViewURI";
    public static final String PREF_CONFIG_SSO_DETAIL_REDIRECT_URI = "prefConfigSSODetailRedirectURI";

    /**
     * These keys stay private, so callers reach them only through getApiBaseUrl,
     * hasApiConfiguration, isApiConfigModified and setApiConfigModificationTimestamp.
     */
    private static final String PREF_CONFIG_BASE_URL = "prefConfigBaseUrl";
    public static final String PREF_CONFIG_PICTURE_BASE_URL = "prefConfigPictureBaseUrl";
    public static final String PREF_CONFIG_SOUND_BASE_URL = "prefConfigSoundBaseUrl";
    private static final String PREF_CONFIG_LAST_MODIFIED = "prefConfigLastModified";

    /**
     * Removable-module flags are read with a false default, so a module counts as not removable
     * until its save method has stored true.
     */
    private static final String PREF_REMOVABLE_ADVERTISEMENT = "prefAdvertisement";

    private static final String PREF_REMOVABLE_WEATHER = "prefRemovableWeather";
    private static final String PREF_REMOVABLE_TRAFFIC = "prefRemovableTraffic";
    private static final String PREF_REMOVABLE_TODAYNEWS = "prefRemovableTodayNews";
    private static final String PREF_REMOVABLE_NATIONAL_NEWS = "prefRemovableNationalNews";
    private static final String PREF_REMOVABLE_REGIONAL_NEWS = "prefRemovableRegionalNews";
    private static final String PREF_REMOVABLE_STATISTICS = "prefRemovableStatistics";


    @SuppressLint("InlinedApi")
    private static SharedPreferences getPreferences(final Context context) {
        // Above API level 10 the store is opened with MODE_MULTI_PROCESS so that a process other
        // than the writer reloads the file when it opens the store. Older levels fall back to
        // MODE_PRIVATE.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) ? context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_MULTI_PROCESS) : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

    }

    public static boolean isTargetHLN(final Context context){
        // Compares the build's target_name resource with the HLN name. When the two target names
        // differ, isTargetHLN and isTargetAD are never both true, and both are false for any other
        // target_name.
        final String currentTargetName = context.getResources().getString(R.string.target_name);
        return currentTargetName.equals(getTargetNameHLN(context));
    }

    public static boolean isTargetAD(final Context context){
        final String currentTargetName = context.getResources().getString(R.string.target_name);
        return currentTargetName.equals(getTargetNameAD(context));
    }

    public static String getTargetNameHLN(final Context context){
        return context.getResources().getString(R.string.target_name_hln);
    }

    public static String getTargetNameAD(final Context context){
        return context.getResources().getString(R.string.target_name_ad);
    }

    /* UAID */
    public static void saveUAID(Context context, final String UAID) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putString(PREF_UAID, UAID);
        // commit writes synchronously and its success flag is discarded, as in every save here.
        prefs.commit();
    }

    public static String getUAID(final Context context) {
        // An empty string means either no UAID or a stored empty one; containsUAID tells the two
        // apart.
        return getPreferences(context).getString(PREF_UAID, "");
    }

    public static boolean containsUAID(final Context context) {
        return getPreferences(context).contains(PREF_UAID);
    }

    /* Tiles Timestamp */
    public static void saveLastTilesTimestamp(final Context context, final long tilesTimestamp) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putLong(PREF_LAST_TILES_TIMESTAMP, tilesTimestamp);
        prefs.commit();
    }

    public static long getLastTilesTimestamp(final Context context) {
        // 0 means no tiles timestamp has been saved yet.
        return getPreferences(context).getLong(PREF_LAST_TILES_TIMESTAMP, 0);
    }

    /* API Configuration */
    public static void saveApiConfiguration(Context context, final Config config) {

        // All configuration keys go into one editor and take effect together at commit, so readers
        // never see half of this save.
        SharedPreferences.Editor prefs = getPreferences(context).edit();
        // A null getter result makes putString remove that key. A null base URL therefore makes
        // hasApiConfiguration report false afterwards.
        prefs.putString(PREF_CONFIG_BASE_URL, config.getBase_url());
        prefs.putString(PREF_CONFIG_PICTURE_BASE_URL, config.getPicture_base_url());
        prefs.putString(PREF_CONFIG_SOUND_BASE_URL, config.getSound_base_url());
        prefs.putString(PREF_ADVERTISEMENT_UNIT_ROOT_ID, config.getAdvertisementUnitRootId());

        // A non-null SSO block must carry a login block, because its URIs are read without a null
        // check. The detail block is optional. When it is absent, previously stored detail URIs
        // are kept, since nothing removes them.
        if (config.getSSO() != null) {
            prefs.putString(PREF_CONFIG_SSO_LOGIN_WEBVIEW_URI, config.getSSO().getSSOLogin().getWebViewURI());
            prefs.putString(PREF_CONFIG_SSO_LOGIN_REDIRECT_URI, config.getSSO().getSSOLogin().getRedirectURI());

            if(config.getSSO().getSSODetail() != null) {
                prefs.putString(PREF_CONFIG_SSO_DETAIL_WEBVIEW_URI, config.getSSO().getSSODetail().getWebViewURI());
                prefs.putString(PREF_CONFIG_SSO_DETAIL_REDIRECT_URI, config.getSSO().getSSODetail().getRedirectURI());
            }
        }

        // The picture base URL is also handed to the shared PicturePreferencesHelper, and that
        // happens before this editor commits.
        PicturePreferencesHelper.savePictureBaseURL(context, config.getPicture_base_url());

        prefs.commit();
    }

    public static String getConfigAdvertisementRootUnitId(Context context) {
        return getPreferences(context).getString(PREF_ADVERTISEMENT_UNIT_ROOT_ID, "");
    }

    /**
     * The SSO cookie URI is not written by saveApiConfiguration and is stored only through this
     * method.
     */
    public static void saveConfigSSOCookieURI(Context context, final String cookieURI) {
        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putString(PREF_CONFIG_SSO_COOKIE_URI, cookieURI);
        prefs.commit();
    }

    public static String getConfigSSOCookieURI(Context context) {
        return getPreferences(context).getString(PREF_CONFIG_SSO_COOKIE_URI, "");
    }

    public static String getConfigSSOLoginWebViewURI(Context context) {
        return getPreferences(context).getString(PREF_CONFIG_SSO_LOGIN_WEBVIEW_URI, "");
    }

    public static String getConfigSSOLoginRedirectURI(Context context) {
        return getPreferences(context).getString(PREF_CONFIG_SSO_LOGIN_REDIRECT_URI, "");
    }

    public static String getConfigSSODetailWebViewURI(Context context) {
        // Returns an empty string if no configuration with a detail block has been saved.
        return getPreferences(context).getString(PREF_CONFIG_SSO_DETAIL_WEBVIEW_URI, "");
    }

    public static String getConfigSSODetailRedirectURI(Context context) {
        return getPreferences(context).getString(PREF_CONFIG_SSO_DETAIL_REDIRECT_URI, "");
    }

    /* API Configuration Last modified */
    public static boolean isApiConfigModified(final Context context, final long modificationTimestamp) {
        // True when the given timestamp is newer than the stored one. With nothing stored, the
        // default 0 makes any positive timestamp count as modified. With 1000 stored, 1000 gives
        // false while 1001 gives true. Nothing is recorded here, so the same timestamp keeps
        // counting as modified until setApiConfigModificationTimestamp stores it.
        return getPreferences(context).getLong(PREF_CONFIG_LAST_MODIFIED, 0) < modificationTimestamp;

    }

    public static void setApiConfigModificationTimestamp(final Context context, final long modificationTimestamp) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putLong(PREF_CONFIG_LAST_MODIFIED, modificationTimestamp);
        prefs.commit();
    }

    public static String getApiBaseUrl(final Context context) {
        return getPreferences(context).getString(PREF_CONFIG_BASE_URL, "");
    }

    public static String getPictureBaseUrl(final Context context) {
        return getPreferences(context).getString(PREF_CONFIG_PICTURE_BASE_URL, "");
    }

    public static String getSoundBaseUrl(final Context context) {
        return getPreferences(context).getString(PREF_CONFIG_SOUND_BASE_URL, "");
    }

    public static boolean hasApiConfiguration(final Context context) {
        // Only the base URL key is checked; the other configuration keys may still be missing.
        return getPreferences(context).contains(PREF_CONFIG_BASE_URL);
    }

    /* Removable Modules */
    public static boolean isWeatherRemovable(final Context context) {

        return getPreferences(context).getBoolean(PREF_REMOVABLE_WEATHER, false);
    }

    public static void saveWeatherIsRemovable(final Context context, final boolean value) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putBoolean(PREF_REMOVABLE_WEATHER, value);
        prefs.commit();
    }

    public static boolean isNationalNewsRemovable(final Context context) {

        return getPreferences(context).getBoolean(PREF_REMOVABLE_NATIONAL_NEWS, false);
    }

    public static void saveNationaNewsIsRemovable(final Context context, final boolean value) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putBoolean(PREF_REMOVABLE_NATIONAL_NEWS, value);
        prefs.commit();
    }

    public static boolean isRegionalNewsRemovable(final Context context) {

        return getPreferences(context).getBoolean(PREF_REMOVABLE_REGIONAL_NEWS, false);
    }

    public static void saveRegionalNewsIsRemovable(final Context context, final boolean value) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putBoolean(PREF_REMOVABLE_REGIONAL_NEWS, value);
        prefs.commit();
    }

    public static boolean isAdvertisementRemovable(final Context context) {

        return getPreferences(context).getBoolean(PREF_REMOVABLE_ADVERTISEMENT, false);
    }

    public static void saveAdvertisementIsRemovable(final Context context, final boolean value) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putBoolean(PREF_REMOVABLE_ADVERTISEMENT, value);
        prefs.commit();
    }

    public static boolean isTrafficRemovable(final Context context) {

        return getPreferences(context).getBoolean(PREF_REMOVABLE_TRAFFIC, false);
    }

    public static void saveTrafficIsRemovable(final Context context, final boolean value) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putBoolean(PREF_REMOVABLE_TRAFFIC, value);
        prefs.commit();
    }

    public static boolean isStatisticsRemovable(final Context context) {

        return getPreferences(context).getBoolean(PREF_REMOVABLE_STATISTICS, false);
    }

    public static void saveStatisticsIsRemovable(final Context context, final boolean value) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putBoolean(PREF_REMOVABLE_STATISTICS, value);
        prefs.commit();
    }

    public static boolean isTodayNewsRemovable(final Context context) {

        return getPreferences(context).getBoolean(PREF_REMOVABLE_TODAYNEWS, false);
    }

    public static void saveTodayNewsIsRemovable(final Context context, final boolean value) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putBoolean(PREF_REMOVABLE_TODAYNEWS, value);
        prefs.commit();
    }

    /* User & Tokens */
    public static void clearTokens(final Context context) {
        // Removes both tokens but leaves the expiry date. After this call containsAccessToken is
        // false, while getExpiryDateToken still returns the old value.
        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.remove(PREF_USER_ACCESS_TOKEN);
        prefs.remove(PREF_USER_REFRESH_TOKEN);
        prefs.commit();
    }

    public static void saveTokens(final Context context, final String accessToken, final String refreshToken, final Long expiryDateToken) {
        SharedPreferences.Editor prefs = getPreferences(context).edit();
        // A null access token removes the stored one. A null refresh token keeps the previous
        // refresh token. A null expiry throws NullPointerException when it is unboxed for putLong.
        prefs.putString(PREF_USER_ACCESS_TOKEN, accessToken);
        //Only update refresh token if supplied.
        if (refreshToken != null) {
            prefs.putString(PREF_USER_REFRESH_TOKEN, refreshToken);
        }
        prefs.putLong(PREF_USER_TOKEN_EXPIRY_DATE, expiryDateToken);
        prefs.commit();
    }

    public static boolean containsAccessToken(final Context context){
        // Checks presence only, not expiry. Pair it with DateUtils.isAccessTokenValid on
        // getExpiryDateToken to know whether the token has not yet expired.
        return getPreferences(context).contains(PREF_USER_ACCESS_TOKEN);
    }

    public static String getAccessToken(final Context context) {
        return getPreferences(context).getString(PREF_USER_ACCESS_TOKEN, "");
    }

    public static String getRefreshToken(final Context context) {
        return getPreferences(context).getString(PREF_USER_REFRESH_TOKEN, "");
    }

    public static Long getExpiryDateToken(final Context context) {
        // The default 0 makes DateUtils.isAccessTokenValid return false when no expiry was saved.
        return getPreferences(context).getLong(PREF_USER_TOKEN_EXPIRY_DATE,0);
    }

    public static void saveUser(final Context context, final User user) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        // A null name removes the name key, after which getUser returns null even though the email
        // and id were written.
        prefs.putString(PREF_USER_NAME, user.getName());
        prefs.putString(PREF_USER_ID, user.getUserId());
        prefs.putString(PREF_USER_EMAIL, user.getEmail());
        prefs.commit();
    }

    public static void saveRegion(Context context, String region) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putString(PREF_REGION, region);
        prefs.commit();
    }

    public static String getRegion(Context context) {

        return getPreferences(context).getString(PREF_REGION, "");
    }

    public static User getUser(final Context context) {
        final SharedPreferences prefs = getPreferences(context);
        User user = null;

        // The name key alone marks a stored user. A missing email or id comes back as an empty
        // string rather than null.
        if (prefs.contains(PREF_USER_NAME)) {
            user = new User(prefs.getString(PREF_USER_NAME, ""));
            user.setEmail(prefs.getString(PREF_USER_EMAIL, ""));
            user.setUserId(prefs.getString(PREF_USER_ID, ""));
        }

        return user;
    }

    public static void clearUser(final Context context) {
        // Only the user keys are removed; clearTokens handles the tokens.
        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.remove(PREF_USER_NAME);
        prefs.remove(PREF_USER_EMAIL);
        prefs.remove(PREF_USER_ID);
        prefs.commit();
    }

    public static void saveHasBootApp(final Context context, final Boolean inFirstBoot) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        // The Boolean is unboxed for putBoolean, so null throws NullPointerException.
        prefs.putBoolean(PREF_HAS_BOOT_APP, inFirstBoot);
        prefs.commit();

    }

    public static boolean hasBootApp(final Context context) {

        // Reads false until saveHasBootApp has stored true, so a first launch sees false.
        return getPreferences(context).getBoolean(PREF_HAS_BOOT_APP, false);
    }

    /* Alarm*/

    public static void saveSnooze(Context context, int snoozeTime) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putInt(PREF_SNOOZE, snoozeTime);
        prefs.commit();
    }

    public static int getSnooze(Context context) {

        // 5 is returned until a snooze value has been saved.
        return getPreferences(context).getInt(PREF_SNOOZE, 5);
    }

    public static void saveRepeat(Context context, int repeatCode) {
        // The code is committed before the alarm manager is asked to refresh, so any read of these
        // preferences during updateAlarmFromSettings already sees the new code. The application
        // context must be a NieuwswekkerApplication, or the cast throws ClassCastException.
        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putInt(PREF_REPEAT, repeatCode);
        prefs.commit();

        ((NieuwswekkerApplication) context.getApplicationContext()).getNieuwsAlarmManager().updateAlarmFromSettings();
    }

    public static int getRepeat(Context context) {
        // 0 is the repeat code when none has been saved.
        return getPreferences(context).getInt(PREF_REPEAT, 0);
    }


    public static void saveLastAlarm(Context context, long timeStamp) {

        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putLong(PREF_LAST_ALARM, timeStamp);
        prefs.commit();
    }


    public static long getLastAlarm(Context context) {

        // 0 means no alarm time has been recorded.
        return getPreferences(context).getLong(PREF_LAST_ALARM, 0);
    }

    /**
     * Register listener for preferences changes
     */
    public static final void setOnPreferencesChangedListener(final Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // getSharedPreferences returns the same instance for a given name within a process, so a
        // listener added here can be removed later through removeOnPreferencesChangedListener. The
        // store keeps only a weak reference to the listener, so the caller must hold it strongly
        // for callbacks to keep arriving.
        SharedPreferences preferences = getPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Unregister listener for preferences changes
     */
    public static final void removeOnPreferencesChangedListener(final Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        final SharedPreferences preferences = getPreferences(context);
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

}
