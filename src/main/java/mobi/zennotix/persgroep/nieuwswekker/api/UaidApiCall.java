/*
 * Requests a new device id from the API with a POST and stores it in preferences. The base URL is
 * read from preferences in onTaskPreExecute, which must run before getUri. A JSON object response
 * is read by Gson into the private UAID holder, whose toString returns the raw id, and that string
 * is saved. Read errors are only logged at debug level.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import mobi.zennotix.android.common.http.api.JsonApiCall;
import mobi.zennotix.android.common.http.http.AbstractHttpClient;
import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class UaidApiCall extends JsonApiCall {

    /**
     * Set in onTaskPreExecute; null before that.
     */
    private String baseUri;

    /**
     * Constructs a new <code>UaidApiCall</code> with the specified parameters.
     *
     * @param inParams A <code>Bundle</code> containing parameters for this api call.
     */
    public UaidApiCall(Bundle inParams) {
        super(inParams);
    }

    @Override
    public AbstractHttpClient.Method getMethod() {
        return AbstractHttpClient.Method.POST;
    }

    @Override
    public String getUri() {
        // Example: base "B" gives "B/uaid"; this path starts with its own slash.
        return baseUri + getUriPath();
    }

    public String getUriPath() {
        return "/uaid";
    }

    @Override
    public void onTaskPreExecute(final Context inContext) {
        super.onTaskPreExecute(inContext);
        baseUri = PreferencesHelper.getApiBaseUrl(inContext);
    }

    @Override
    protected void onTaskPostExecuteWithSuccess(final Context inContext, final Bundle inData, final int inStatusCode, final JsonReader inJsonReader) {
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);

        try {
            if (inJsonReader.peek() == JsonToken.BEGIN_OBJECT) {

                // deserialize with Gson
                final Gson gson = new Gson();
                // Gson fills the private field by its name, so the id is taken from the response's
                // "uaid" property; if that property is absent, the saved value is null.
                final UAID uaid = gson.fromJson(inJsonReader, UAID.class);
                // Add uaid in shared pref
                PreferencesHelper.saveUAID(inContext, uaid.toString());

            }
        } catch (IOException e) {
            Log.d(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Holder that matches the response shape; toString returns its single field.
     */
    private static class UAID {
        private String uaid;

        @Override
        public String toString() {
            return this.uaid;
        }
    }
}
