/*
 * Fetches the app configuration from the URL given in the constructor bundle. On a successful
 * response whose body is a JSON object, Gson maps it to a Config and the parts are spread over
 * storage. The whole config goes to preferences. A single-sign-on cookie URI is built from the
 * base URL and the channel named in the manifest meta-data, and the caller's last-modified value
 * is saved. The picture and sound base URLs return to the caller through the result bundle.
 * Removable-tile flags go to preferences, while traffic axes, sounds and severity mappings replace
 * the rows of their content providers.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.zennotix.android.common.http.api.JsonApiCall;
import mobi.zennotix.android.common.http.http.exceptions.ApiCallFailedException;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.SeverityMappingContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.SoundsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TrafficAxesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.Config;
import mobi.zennotix.persgroep.nieuwswekker.models.SeverityMapping;
import mobi.zennotix.persgroep.nieuwswekker.models.Sound;
import mobi.zennotix.persgroep.nieuwswekker.models.TrafficAxes;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/**
 * @class ConfigApiCall
 * <p/>
 * Retrieve all config items from server.
 * <p/>
 * Parsing the server resposne and saving everything in ContentProviders / SharedPreferences
 */

public class ConfigApiCall extends JsonApiCall {

    /**
     * Full request URI, read as is from PARAM_URL; getUri hands it back unchanged, with no path
     * joining.
     */
    private String baseUri;
    /**
     * Last-modified value supplied by the caller; Bundle.getLong yields 0 when the key is absent.
     * It is written to preferences only after the config and cookie URI are saved, so an earlier
     * failure leaves the stored timestamp as it was.
     */
    private long configLastModified;

    /**
     * Result-bundle keys, filled after a successful parse with the config's base URL and sound
     * base URL.
     */
    public static final String DATA_BASE_PICTURE_URL = "dataBasePictureUrl";
    public static final String DATA_BASE_SOUNDS_URL = "dataBaseSoundUrl";
    /**
     * Input-bundle keys read by the constructor.
     */
    public static final String PARAM_URL = "paramConfigUrl";
    public static final String PARAM_CONFIG_LAST_MODIFIED = "paramConfigLastModified";

    public ConfigApiCall(Bundle inParams) {
        super(inParams);
        this.baseUri = inParams.getString(PARAM_URL);
        this.configLastModified = inParams.getLong(PARAM_CONFIG_LAST_MODIFIED);
    }

    @Override
    public String getUri() {
        return this.baseUri;
    }

    /**
     * Runs after the base class has handled the successful response. Steps run in a fixed order:
     * the config and cookie URI are stored first, then the timestamp and the result bundle, then
     * tiles, traffic axes, sounds and severity mappings. A failure midway leaves the earlier steps
     * saved.
     */
    @Override
    protected void onTaskPostExecuteWithSuccess(Context inContext, Bundle inData, int inStatusCode, JsonReader inJsonReader) {
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);

        try {
            // A body that is not a JSON object is ignored: nothing is stored and no exception is
            // raised.
            if (inJsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                Gson gson = new Gson();

                Config config = gson.fromJson(inJsonReader, Config.class);

                PreferencesHelper.saveApiConfiguration(inContext, config);

                //Save cookie url
                Uri uriBaseURL=Uri.parse(config.getBase_url());
                PackageManager packageManager = inContext.getPackageManager();

                // The channel comes from the application's own manifest meta-data under the key on
                // the next line, so the cookie URI differs per build of the app, not per response.
                ApplicationInfo appInfo=packageManager.getApplicationInfo(inContext.getPackageName(), PackageManager.GET_META_DATA);
                String channel=appInfo.metaData.getString("mobi.zennotix.persgroep.nieuwswekker.api.channel");
                // The URI keeps host and path but drops the scheme. For example, a base URL with
                // host h and path /v1/ gives h/v1/channels/<channel>/auth/sso. No slash is
                // inserted before channels, so the path's own trailing slash, if any, is the
                // separator.
                String cookieURI = uriBaseURL.getHost().concat(uriBaseURL.getPath()).concat("channels/").concat(channel).concat("/auth/sso");
                PreferencesHelper.saveConfigSSOCookieURI(inContext, cookieURI);

                //Setting the last modification timestamp
                PreferencesHelper.setApiConfigModificationTimestamp(inContext, configLastModified);
                //Prepare bundle
                inData.putString(DATA_BASE_PICTURE_URL, config.getBase_url());
                inData.putString(DATA_BASE_SOUNDS_URL, config.getSound_base_url());

                //Save removal tile setting
                saveRemovableTilesTypes(inContext, config.getRemovableTilesTypes());
                //Save traffic axes from config
                saveTrafficAxes(inContext,config.getTrafficAxeses());
                //Save sound array from config

                saveSounds(inContext,config.getSounds());
                //Storing the severityMapping for the different weather types
                saveSeverityMapping(inContext, config.getSeverityMappings());
            }
        } catch (Exception ioe) {
            // Any exception above, checked or runtime, including the package-info lookup, is
            // rethrown as ApiCallFailedException carrying only the original message.
            throw new ApiCallFailedException(ioe.getMessage());
        }
    }

    /**
     * Reads the next value if it is a JSON string. Otherwise it skips the value, including a whole
     * nested object or array, and returns the default. For example, a number token is consumed and
     * defaultValue comes back, which leaves the reader positioned after it either way.
     */
    private String getString(JsonReader inJsonReader, String defaultValue) throws IOException {
        if (inJsonReader.peek() == JsonToken.STRING) {
            defaultValue = inJsonReader.nextString();
        } else {
            inJsonReader.skipValue();
        }

        return defaultValue;
    }
    /*
        Saving the SeverityMappings to an contentprovider
     */
    private void saveSeverityMapping(Context inContext,SeverityMapping[] severityMappingArray){
        // Each mapping supplies its own row through getContentValues. The table is cleared only
        // when the new array has entries, so a null or empty array keeps the stored mappings.
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        if(severityMappingArray!=null && severityMappingArray.length > 0) {
            for (int i = 0; i < severityMappingArray.length; i++) {
                SeverityMapping severityMapping = severityMappingArray[i];
                contentValues.add(severityMapping.getContentValues());
            }
            // Deleting before the bulk insert leaves the provider holding exactly the server's set
            // rather than a merge with older rows.
            inContext.getContentResolver().delete(SeverityMappingContentProvider.CONTENT_URI, null, null);
            inContext.getContentResolver().bulkInsert(SeverityMappingContentProvider.CONTENT_URI, contentValues.toArray(new ContentValues[contentValues.size()]));
        }
    }
    /*
        Saving sounds to an contentprovider
     */
    private void saveSounds(Context inContext,Sound[] soundArray){
        // Same pattern as the severity mappings: a null or empty sound array leaves the stored
        // sounds untouched.
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        if(soundArray!=null && soundArray.length > 0) {
            for (int i = 0; i < soundArray.length; i++) {
                Sound sound = soundArray[i];
                contentValues.add(sound.getContentValues());
            }

            // Old sounds are removed only once the replacement rows are built.
            inContext.getContentResolver().delete(SoundsContentProvider.CONTENT_URI,null,null);
            inContext.getContentResolver().bulkInsert(SoundsContentProvider.CONTENT_URI, contentValues.toArray(new ContentValues[contentValues.size()]));
        }
    }
    /*
        Saving trafficAxes to an contentprovider
     */
    private void saveTrafficAxes(Context inContext,TrafficAxes[] trafficAxesArray){
        // A null or empty traffic-axes array keeps the current rows; otherwise they are fully
        // replaced.
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        if(trafficAxesArray!=null && trafficAxesArray.length > 0) {
            for (int i = 0; i < trafficAxesArray.length; i++) {
                TrafficAxes trafficAxes = trafficAxesArray[i];
                contentValues.add(trafficAxes.getContentValues());
            }

            inContext.getContentResolver().delete(TrafficAxesContentProvider.CONTENT_URI,null,null);
            inContext.getContentResolver().bulkInsert(TrafficAxesContentProvider.CONTENT_URI, contentValues.toArray(new ContentValues[contentValues.size()]));
        }
    }
    /*
        Storing the details about which tiles are removable
     */
    private void saveRemovableTilesTypes(Context inContext,String[] removableTilesTypes){
        boolean regionalNewsIsRemovable;
        boolean nationalNewsIsRemovable;
        boolean todayNewsIsRemovable;
        boolean weatherIsRemovable;
        boolean trafficIsRemovable;
        boolean statisticsIsRemovable;
        boolean advertisementIsRemovable;

        // Every flag starts false, and only names found in the array switch one on.
        nationalNewsIsRemovable = false;
        regionalNewsIsRemovable = false;
        weatherIsRemovable = false;
        trafficIsRemovable = false;
        todayNewsIsRemovable = false;
        statisticsIsRemovable = false;
        advertisementIsRemovable = false;

        if(removableTilesTypes!=null && removableTilesTypes.length > 0) {
            for (int i = 0; i < removableTilesTypes.length; i++) {
                // Matching ignores case by upper-casing both sides, so National and NATIONAL both
                // count. Names outside the seven known ones are skipped, and a repeated name
                // changes nothing.
                if(removableTilesTypes[i].toUpperCase().equals("national".toUpperCase())){
                    nationalNewsIsRemovable=true;
                }
                if(removableTilesTypes[i].toUpperCase().equals("regional".toUpperCase())){
                    regionalNewsIsRemovable=true;
                }
                if(removableTilesTypes[i].toUpperCase().equals("weather".toUpperCase())){
                    weatherIsRemovable=true;
                }
                if(removableTilesTypes[i].toUpperCase().equals("traffic".toUpperCase())){
                    trafficIsRemovable=true;
                }
                // The server name teasers maps to the today-news tile, and ad to the advertisement
                // tile.
                if(removableTilesTypes[i].toUpperCase().equals("teasers".toUpperCase())){
                    todayNewsIsRemovable=true;
                }
                if(removableTilesTypes[i].toUpperCase().equals("statistics".toUpperCase())){
                    statisticsIsRemovable=true;
                }
                if(removableTilesTypes[i].toUpperCase().equals("ad".toUpperCase())){
                    advertisementIsRemovable=true;
                }
            }
        }
        // Saved for every config, so a config without removable tiles resets them all.
        PreferencesHelper.saveNationaNewsIsRemovable(inContext,nationalNewsIsRemovable);
        PreferencesHelper.saveRegionalNewsIsRemovable(inContext,regionalNewsIsRemovable);
        PreferencesHelper.saveWeatherIsRemovable(inContext,weatherIsRemovable);
        PreferencesHelper.saveTrafficIsRemovable(inContext,trafficIsRemovable);
        PreferencesHelper.saveTodayNewsIsRemovable(inContext,todayNewsIsRemovable);
        PreferencesHelper.saveStatisticsIsRemovable(inContext,statisticsIsRemovable);
        PreferencesHelper.saveAdvertisementIsRemovable(inContext,advertisementIsRemovable);
    }
}
