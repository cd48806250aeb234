/*
 * Turns a successful InputStream body into a Gson JsonReader. The final stream callback wraps the
 * body as UTF-8 text in a lenient reader, hands it to the JsonReader overload and closes it
 * afterwards. Subclasses override that overload and must finish reading before it returns.
 */
package mobi.zennotix.android.common.http.api;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import mobi.zennotix.android.common.http.http.exceptions.ApiCallFailedException;

public abstract class JsonApiCall extends InputStreamApiCall {

    /**
     * Constructor of the {@code JsonApiCall}.
     *
     * @param inParams A Bundle containing the parameters.
     */
    public JsonApiCall(Bundle inParams) {
        super(inParams);
    }

    @Override
    public final void onTaskPostExecuteWithSuccess(Context inContext, Bundle inData, int inStatusCode, InputStream inBody) {
        JsonReader jsonReader = null;
        try {
            try {
                jsonReader = new JsonReader(new InputStreamReader(inBody, "UTF-8"));
                // Lenient mode lets the reader accept input that strict JSON parsing rejects.
                jsonReader.setLenient(true);
                onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, jsonReader);
            } catch (UnsupportedEncodingException e) {
                // The method declares no checked exceptions, so ApiCallFailedException must be
                // unchecked; ApiService catches it and passes it to onTaskPostExecuteWithError.
                throw new ApiCallFailedException(e.getMessage());
            }
        } finally {
            if (jsonReader != null) {
                try {
                    // Closing the reader also closes the body stream; a failure while closing is
                    // ignored so it cannot replace the callback's outcome.
                    jsonReader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    protected void onTaskPostExecuteWithSuccess(Context inContext, Bundle inData, int inStatusCode, JsonReader inJsonReader) {
    }
}
