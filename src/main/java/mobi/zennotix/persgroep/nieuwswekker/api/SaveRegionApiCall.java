/*
 * Saves the user's chosen region on the server with a PUT whose JSON body carries the region name,
 * the region id and, when given, a town name. The region values come from the constructor Bundle.
 * The device id used in the path is read from preferences in onTaskPreExecute, so that method must
 * run before getUriPath. The body goes into the request params as a RawBody under "raw", and a
 * JSON content-type header is added.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;

import mobi.zennotix.android.common.http.http.AbstractHttpClient;
import mobi.zennotix.android.common.http.http.utils.RawBody;
import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveRegionApiCall extends BaseApiCall {

    /**
     * Bundle key for the region name; also used as the JSON field name in the body.
     */
    public static final String EXTRA_REGION_NAME = "region_name";
    /**
     * Bundle key for the region id; the body uses the field name "region_id" instead.
     */
    public static final String EXTRA_REGION_ID = "regionId";
    /**
     * Bundle key and JSON field name for the optional town name.
     */
    public static final String EXTRA_TOWN_NAME = "town_name";
    /**
     * Device id read in onTaskPreExecute and used as a path segment.
     */
    private String uaid;

    private String regionName;
    private String regionId;
    private String townName;

    /**
     * Constructs a new <code>SaveRegionApiCall</code> with the specified parameters.
     *
     * @param inParams A <code>Bundle</code> containing parameters for this api call.
     */
    public SaveRegionApiCall(Bundle inParams) {
        super(inParams);
        setRequestWithAuthenticationTokenHeader(true);

        // Bundle.getString returns null for a missing key, and org.json's put with a null value
        // leaves that field out of the body.
        regionId = inParams.getString(EXTRA_REGION_ID);
        regionName = inParams.getString(EXTRA_REGION_NAME);
        townName = inParams.getString(EXTRA_TOWN_NAME);
    }

    @Override
    public void onTaskPreExecute(final Context inContext) {
        super.onTaskPreExecute(inContext);
        uaid = PreferencesHelper.getUAID(inContext);
    }

    @Override
    public AbstractHttpClient.Method getMethod() {
        return AbstractHttpClient.Method.PUT;
    }

    @Override
    public void getRequestParams(final Bundle inBundle) {

        super.getRequestParams(inBundle);
        try {

            JSONObject object = new JSONObject();
            object.put(EXTRA_REGION_NAME, regionName);
            // The JSON field name differs from the Bundle key EXTRA_REGION_ID.
            object.put("region_id", regionId);

            // A null or empty town is left out of the body entirely.
            if (!TextUtils.isEmpty(townName)) {
                object.put(EXTRA_TOWN_NAME, townName);
            }

            // The serialised JSON text is stored under the "raw" key as a RawBody.
            inBundle.putParcelable("raw", new RawBody(object.toString()));

        } catch (JSONException e) {
            // On a JSON error the message is only logged, and no raw body is put in the Bundle.
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

    }

    @Override
    public void getRequestHeaders(final HashMap<String, String> inHeaders) {
        super.getRequestHeaders(inHeaders);

        // Declares the body as UTF-8 JSON.
        inHeaders.put("Content-type", "application/json; charset=utf-8");
    }

    @Override
    public String getUriPath() {
        // Example: channel "abc" and uaid "u1" give "channels/abc/settings/u1/region".
        return "channels/" + getChannel() + "/settings/" + uaid + "/region";
    }

    @Override
    public void onTaskPostExecuteWithSuccess(final Context inContext, final Bundle inData,
                                             final int inStatusCode, final InputStream inBody) {
        // Only delegates; the response body is not read here.
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inBody);
    }

}
