/*
 * Adds JsonReader-returning forms of the GET, POST, PUT and DELETE requests inherited through
 * InputStreamHttpClient. Each form runs the matching request, takes the response body as an
 * InputStream and wraps it with toJsonReader. Exceptions from the request pass through unchanged,
 * and the reader reads straight from that body stream.
 */
package mobi.zennotix.android.common.http.http;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import mobi.zennotix.android.common.http.http.impl.InputStreamHttpClient;

import org.apache.http.client.ClientProtocolException;

public abstract class AbstractHttpJsonClient extends InputStreamHttpClient {

	public AbstractHttpJsonClient(Context inContext) {
		super(inContext);
	}

	private JsonReader toJsonReader(InputStream inInputStream) throws UnsupportedEncodingException{
		// Always decodes as UTF-8, ignoring any charset in Content-Type. The caller owns the
		// returned reader and must close it. A response without a body gives null.
		if (inInputStream == null) return null;
		return new JsonReader(new InputStreamReader(inInputStream, "UTF-8"));
	}

	//GET methods
    public JsonReader httpGetRequestAsJsonReader(String inUrl, Bundle inRequestParams) throws ClientProtocolException, IOException {
		return this.httpGetRequestAsJsonReader(inUrl, inRequestParams, null);
	}

    public JsonReader httpGetRequestAsJsonReader(String inUrl, Bundle inRequestParams, HashMap<String, String> inHeaders) throws ClientProtocolException, IOException {
		// getBody is null when the response had no entity, and then so is the reader.
		InputStream response = this.httpGetRequest(inUrl, inRequestParams, inHeaders).getBody();
		// Closing the returned reader also closes the body stream it wraps.
		return this.toJsonReader(response);
	}

	//POST methods
    public JsonReader httpPostRequestAsJsonReader(String inUrl, Bundle inRequestParams) throws ClientProtocolException, IOException {
		return this.httpPostRequestAsJsonReader(inUrl, inRequestParams, null);
	}

    public JsonReader httpPostRequestAsJsonReader(String inUrl, Bundle inRequestParams, HashMap<String, String> inHeaders) throws ClientProtocolException, IOException {
		// The body comes from the inherited POST, so Bundle values go out as the multipart or raw
		// body that httpPostRequest builds.
		InputStream response = this.httpPostRequest(inUrl, inRequestParams, inHeaders).getBody();
		return this.toJsonReader(response);
	}

	//PUT requests
    public JsonReader httpPutRequestAsJsonReader(String inUrl, Bundle inRequestParams) throws ClientProtocolException, IOException {
		return this.httpPutRequestAsJsonReader(inUrl, inRequestParams, null);
	}

    public JsonReader httpPutRequestAsJsonReader(String inUrl, Bundle inRequestParams, HashMap<String, String> inHeaders) throws ClientProtocolException, IOException {
		InputStream response = this.httpPutRequest(inUrl, inRequestParams, inHeaders).getBody();
		return this.toJsonReader(response);
	}

	//DELETE requests
    public JsonReader httpDeleteRequestAsJsonReader(String inUrl, Bundle inRequestParams) throws ClientProtocolException, IOException {
		return this.httpDeleteRequestAsJsonReader(inUrl, inRequestParams, null);
	}

    public JsonReader httpDeleteRequestAsJsonReader(String inUrl, Bundle inRequestParams, HashMap<String, String> inHeaders) throws ClientProtocolException, IOException {
		InputStream response = this.httpDeleteRequest(inUrl, inRequestParams, inHeaders).getBody();
		return this.toJsonReader(response);
	}

}
