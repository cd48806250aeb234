/*
 * HTTP response exception that keeps the status code and message and also carries an arbitrary
 * body object, which getBody hands back.
 */
package mobi.zennotix.android.common.http.http.exceptions;

import org.apache.http.client.HttpResponseException;

public class ITPResponseException extends HttpResponseException {

	private static final long serialVersionUID = -8171871171217834748L;

	private Object body;

	public ITPResponseException(int statusCode, String s, Object inBody) {
		super(statusCode, s);
		body = inBody;
	}

	/**
	 * @return the body
	 */
	public Object getBody() {
		return body;
	}

	@Override
	public String toString() {
		// Only the body is printed here; the status code and message are left out.
		return "ITPResponseException [body=" + body + "]";
	}

}
