/*
 * Unchecked exception for a failed API call, built with or without a detail message.
 */
package mobi.zennotix.android.common.http.http.exceptions;

public class ApiCallFailedException extends RuntimeException {

	private static final long serialVersionUID = -4311646474592797205L;

	public ApiCallFailedException() {
	}

	public ApiCallFailedException(String detailMessage) {
		super(detailMessage);
	}

}
