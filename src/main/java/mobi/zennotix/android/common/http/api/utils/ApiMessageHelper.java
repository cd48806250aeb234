/*
 * Builds the Message that asks ApiService to run an ApiCall: `what` is MSG_EXECUTE, the caller's
 * request code goes in arg1, and the data Bundle names the ApiCall class plus any HTTP request and
 * constructor parameter bundles. The two shorter overloads pass null for the bundles they omit.
 * ApiMessenger sets replyTo on the result before sending it.
 */
package mobi.zennotix.android.common.http.api.utils;

import android.os.Bundle;
import android.os.Message;

import mobi.zennotix.android.common.http.api.ApiCall;
import mobi.zennotix.android.common.http.api.services.ApiService;

public class ApiMessageHelper
{
    /**
     * Keys of the data Bundle; whoever reads the message must use these same strings.
     */
    public static final String EXTRA_CLASSNAME = "class_name";
    public static final String EXTRA_HTTPREQUEST_PARAMS = "http_request_params";
    public static final String EXTRA_CONSTRUCTOR_PARAMS = "contructor_params";

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Message obtainMessage(int inRequestCode, Class<? extends ApiCall<?>> inClass)
    {
        return obtainMessage(inRequestCode, inClass, null, null);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Message obtainMessage(int inRequestCode, Class<? extends ApiCall<?>> inClass, Bundle inHttpRequestParams)
    {
        return obtainMessage(inRequestCode, inClass, inHttpRequestParams, null);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Message obtainMessage(int inRequestCode, Class<? extends ApiCall<?>> inClass, Bundle inHttpRequestParams, Bundle inConstructorParams)
    {
        // Fails before a Message is taken from the pool, so a null class leaves nothing
        // half-built.
        if (inClass == null)
            throw new NullPointerException("inClass can not be null");

        Bundle bundle = new Bundle();
        // Only the fully qualified class name travels, as a String.
        bundle.putString(EXTRA_CLASSNAME, inClass.getName());
        // A null bundle leaves its key absent rather than stored as null.
        if (inHttpRequestParams != null)
            bundle.putBundle(EXTRA_HTTPREQUEST_PARAMS, inHttpRequestParams);
        if (inConstructorParams != null)
            bundle.putBundle(EXTRA_CONSTRUCTOR_PARAMS, inConstructorParams);

        // For example, obtainMessage(7, SomeCall.class) gives what=MSG_EXECUTE, arg1=7, arg2=0 and
        // data holding only the class name.
        Message message = Message.obtain(null, ApiService.MSG_EXECUTE, inRequestCode, 0);
        message.setData(bundle);

        return message;
    }
}
