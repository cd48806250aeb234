/*
 * Holds one HTTP response, converting its entity to a body of type T through onConvertEntity
 * during construction. A status of 300 or above becomes an ITPResponseException carrying the code,
 * reason phrase and converted body.
 */
package mobi.zennotix.android.common.http.http;

import mobi.zennotix.android.common.http.http.exceptions.ITPResponseException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

/** Abstract base class for HTTP responses.*/
public abstract class AbstractResponse<T>{

    /** body */
    protected T body;

    /** response */
    protected HttpResponse response;

    /** statusCode*/
    protected int statusCode;

	/**
	 * Stores the received response and handles it.
	 * @param inResponse the received HTTP response
	 */
	public AbstractResponse(HttpResponse inResponse) throws ITPResponseException{
	    // Has to be set before handleResponse, which reads the status line from this field.
	    this.response = inResponse;
		this.handleResponse(inResponse);
	}


    /**
     * Runs inside the superclass constructor, so onConvertEntity executes before any subclass
     * field initializers.
     */
    protected void handleResponse(HttpResponse inResponse) throws ITPResponseException{
		HttpEntity responseEntity = inResponse.getEntity();
        if(responseEntity != null){
            this.body = this.onConvertEntity(responseEntity);
        }
        // Cleared after conversion, so getResponse().getEntity() returns null from then on.
        inResponse.setEntity(null);

        StatusLine statusline = this.response.getStatusLine();
        this.statusCode = statusline.getStatusCode();
        // Conversion happens before this check, so error responses still carry their body; 3xx
        // responses that reach here fail too.
        if(statusCode >= 300) {
            // serious problem
            throw new ITPResponseException(this.statusCode, statusline.getReasonPhrase(), this.body);
        }
    }


	/******* 		Getters		*******/

    public T getBody() {
        return this.body;
    }

    public HttpResponse getResponse() {
        return this.response;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

	/******* 		Abstract methods	******/

    protected abstract T onConvertEntity(HttpEntity inResponseEntity);
}
