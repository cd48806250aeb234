/*
 * Response handler that wraps each HttpResponse in a new InputStreamResponse, leaving the stream
 * conversion to that class.
 */
package mobi.zennotix.android.common.http.http.impl;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public class InputStreamResponseHandler implements ResponseHandler<InputStreamResponse> {

	@Override
	public InputStreamResponse handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		// ITPResponseException extends HttpResponseException, an IOException, so it passes through
		// this throws clause.
		return new InputStreamResponse(response);
	}

}
