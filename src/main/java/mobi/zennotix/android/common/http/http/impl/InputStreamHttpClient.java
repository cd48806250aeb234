/*
 * HTTP client whose results are InputStreams: for every request method it supplies a handler that
 * wraps the response as an InputStreamResponse.
 */
package mobi.zennotix.android.common.http.http.impl;

import android.content.Context;

import java.io.InputStream;

import mobi.zennotix.android.common.http.http.AbstractHttpClient;

import org.apache.http.client.ResponseHandler;

public class InputStreamHttpClient extends AbstractHttpClient<InputStream> {

	public InputStreamHttpClient(Context inContext) {
		super(inContext);
	}

	@Override
	protected ResponseHandler<InputStreamResponse> createResponseHandler(Method inMethod) {
		// The method argument is not used, and a new handler is made on each call.
		return new InputStreamResponseHandler();
	}

}
