/*
 * Describes one HTTP request and the hooks around it: subclasses give the URI and may override the
 * method, request parameters, headers and the pre- and post-execute callbacks, all of which do
 * nothing by default. The constructor ignores its Bundle, so a subclass must keep any value it
 * needs itself. ApiService builds instances by reflection through a public constructor taking
 * exactly one Bundle.
 */
package mobi.zennotix.android.common.http.api;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

import mobi.zennotix.android.common.http.http.AbstractHttpClient;

/**
 * @param <T> Generic type identifying the result type.
 */
public abstract class ApiCall<T> {

    /**
     * Constructor of the {@code ApiCall}.
     *
     * @param inParams A Bundle containing the parameters.
     */
    public ApiCall(Bundle inParams) {
    }

    /**
     * Defaults to GET; ApiService also sends every method other than POST, PUT, DELETE and HEAD as
     * GET.
     */
    public AbstractHttpClient.Method getMethod() {
        return AbstractHttpClient.Method.GET;
    }

    public abstract String getUri();

    /**
     * <p/>
     * This method is called before the call is executed. It allows the api call to fill
     * the given bundle which will then be used as request parameters for the call.
     * This method is optional, will however be called before getRequestHeaders() is called.
     *
     * @param inBundle
     */
    public void getRequestParams(Bundle inBundle) {
    }

    /**
     * <p/>
     * This method is called before the call is executed. It allows the api call to fill
     * the given hashmap which will then be used as headers for the request.
     * This method is optional and is called after getRequestParams() is called.
     *
     * @param inHeaders
     */
    public void getRequestHeaders(HashMap<String, String> inHeaders) {
    }

    public void onTaskPreExecute(Context inContext) {
    }

    /**
     * inData is the task's reply bundle, which ApiService sends to its clients afterwards, so
     * values put into it here reach the caller.
     */
    public void onTaskPostExecuteWithSuccess(Context inContext, Bundle inData, int inStatusCode, T inBody) {
    }

    public void onTaskPostExecuteWithError(Context inContext, Bundle inData, int inStatusCode, Exception inException) {
    }
}
