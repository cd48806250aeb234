/*
 * Response wrapper whose entity conversion hands back the content stream of the HTTP entity, so
 * the body is exposed as an InputStream.
 */
package mobi.zennotix.android.common.http.http.impl;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import mobi.zennotix.android.common.http.http.AbstractResponse;
import mobi.zennotix.android.common.http.http.exceptions.ITPResponseException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Response implementation implementing the convert entity abstract method and returning an inputstream from a response
 */
public class InputStreamResponse extends AbstractResponse<InputStream> {

	/**
	 * The superclass constructor declares ITPResponseException, so building this wrapper can fail
	 * with it.
	 */
	public InputStreamResponse(HttpResponse inResponse) throws ITPResponseException {
		super(inResponse);
	}

	@Override
	protected InputStream onConvertEntity(HttpEntity entity) {
		// Both failure kinds are only logged at debug level, and the method then returns null
		// instead of a stream, so callers must handle a null result.
		try {
			return entity.getContent();
		} catch (IllegalStateException e1) {
			Log.d(InputStreamResponse.class.getSimpleName(), e1.getMessage(), e1);
		} catch (IOException e1) {
			Log.d(InputStreamResponse.class.getSimpleName(), e1.getMessage(), e1);
		}
		return null;
	}

}
