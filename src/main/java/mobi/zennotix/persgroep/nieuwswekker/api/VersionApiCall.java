/*
 * Fetches version and config information and passes it back to the caller in the result Bundle. It
 * builds its URL from manifest meta-data: the "{channel}" placeholder in a base URL template is
 * replaced by the channel, and "version" is appended. On success the parsed Version gets the
 * manifest's dynamic flag, and gets the current time when its config modification time is 0; it is
 * then stored under "DataVersionResult". "DataConfigModified" is set to true when
 * PreferencesHelper reports the config as changed. Read errors fail the call.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Date;

import mobi.zennotix.android.common.http.api.JsonApiCall;
import mobi.zennotix.android.common.http.http.exceptions.ApiCallFailedException;
import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.models.Version;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/**
 * Version API call
 */
public class VersionApiCall extends JsonApiCall {

    /**
     * Taken from the manifest's is_dynamic entry, defaulting to false, and copied onto each parsed
     * Version.
     */
    protected boolean isDynamic;
    /**
     * Full request URL, built in onTaskPreExecute.
     */
    private String baseUri;

    public VersionApiCall(Bundle inParams) {
        super(inParams);
    }

    @Override
    public void onTaskPreExecute(Context inContext) {
        super.onTaskPreExecute(inContext);

        try {
            final ApplicationInfo ai = inContext.getPackageManager().getApplicationInfo(inContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            final Bundle bundle = ai.metaData;
            String channel = bundle.getString("mobi.zennotix.persgroep.nieuwswekker.api.channel");
            isDynamic = bundle.getBoolean("mobi.zennotix.persgroep.nieuwswekker.api.is_dynamic", false);
            baseUri = bundle.getString("mobi.zennotix.persgroep.nieuwswekker.api");
            // String.replace swaps every "{channel}" occurrence. With no separator added, template
            // "B/{channel}/" and channel "abc" become "B/abc/" and then "B/abc/version".
            baseUri = baseUri.replace("{channel}", channel);
            baseUri = baseUri.concat("version");
        } catch (PackageManager.NameNotFoundException e) {
            throw new ApiCallFailedException(e.getMessage());
        }
    }

    @Override
    public String getUri() {
        // Returns the complete URL built earlier; no separate path is appended.
        return baseUri;
    }

    @Override
    protected void onTaskPostExecuteWithSuccess(final Context inContext, final Bundle inData,
                                                final int inStatusCode, final JsonReader inJsonReader) {
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);

        try {

            if (inJsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                // deserialize with Gson
                final Gson gson = new Gson();
                final Version version = gson.fromJson(inJsonReader, Version.class);
                // The flag is set before the Version is placed in the Bundle, so the caller sees
                // it.
                version.setDynamic(isDynamic);

                // A zero modification time is replaced by the current time in milliseconds, and
                // the check below then uses that value.
                if (version.getConfigLastModified() == 0) {
                    long lDateTime = new Date().getTime();
                    version.setConfigLastModified(lDateTime);
                }

                String recommendedVersion = version.getUpdateRecommendedVersion();
                String requiredVersion = version.getUpdateRequiredVersion();

                version.setUpdateRecommendedVersion(recommendedVersion);
                version.setUpdateRequiredVersion(requiredVersion);

                Log.v("Tag", "Version " + version.toString());

                // The caller reads the parsed Version from the result Bundle under this key.
                inData.putParcelable("DataVersionResult", version);

                // The key is written only when the value is true, so callers should treat its
                // absence as false.
                if (PreferencesHelper.isApiConfigModified(inContext, version.getConfigLastModified())) {
                    Log.v("Tag", "PreferencesHelper isApiConfigModified : true");
                    inData.putBoolean("DataConfigModified", true);
                }
            }
        } catch (IOException e) {
            Log.v("Tag", "IOException " + e.toString());
            // The error is logged and then rethrown so the call is reported as failed.
            throw new ApiCallFailedException(e.getMessage());
        }
    }
}
