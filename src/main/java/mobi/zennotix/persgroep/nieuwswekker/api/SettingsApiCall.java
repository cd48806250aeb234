/*
 * Fetches the settings stored for this device on the channel and keeps the region from them in
 * preferences. The device id is read from preferences in onTaskPreExecute and placed in the path,
 * so that step must run first. On success a JSON object body is read into Settings with Gson, and
 * only a non-empty region value is saved. Read errors are only logged.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.models.Settings;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class SettingsApiCall extends BaseJsonApiCall {

    /**
     * Device id set in onTaskPreExecute and used in the request path.
     */
    private String uaid;

    /**
     * Constructs a new <code>SettingsApiCall</code> with the specified parameters.
     *
     * @param inParams A <code>Bundle</code> containing parameters for this api call.
     */
    public SettingsApiCall(Bundle inParams) {
        super(inParams);
        setRequestWithAuthenticationTokenHeader(true);
    }

    @Override
    public void onTaskPreExecute(Context inContext) {
        super.onTaskPreExecute(inContext);
        uaid = PreferencesHelper.getUAID(inContext);
    }

    @Override
    public String getUriPath() {
        // Example: channel "abc" and uaid "u1" give "channels/abc/settings/u1".
        return "channels/" + getChannel() + "/settings/" + uaid;
    }

    @Override
    protected void onTaskPostExecuteWithSuccess(final Context inContext, final Bundle inData, final int inStatusCode, final JsonReader inJsonReader) {
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);

        try {
            // Bodies that are not a JSON object are ignored, and nothing is saved.
            if (inJsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                // deserialize with Gson
                final Gson gson = new Gson();
                final Settings settings = gson.fromJson(inJsonReader, Settings.class);

                if (settings != null) {
                    String regionId = settings.getRegionId();
                    String regionName = settings.getRegionName();

                    settings.setRegionId(regionId);
                    settings.setRegionName(regionName);

                    // put region in config, it can be null
                    if (!TextUtils.isEmpty(settings.getRegion())) {
                        // Only a non-empty region is saved, so an earlier stored region is kept
                        // when the server sends none.
                        PreferencesHelper.saveRegion(inContext, settings.getRegion());
                    }

                    // Logs the parsed region name and id at verbose level.
                    Log.v("Tag", "RegioName " + settings.getRegionName() + " RegionId " + settings.getRegionId());

                }
            }
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }
}
