/*
 * Bound service that runs ApiCall requests for clients over Messenger IPC. Clients register a
 * replyTo Messenger, then send MSG_EXECUTE with the ApiCall class name, optional constructor and
 * request bundles, and a request code in arg1. handleMessage builds the call by reflection and
 * starts an ApiAsyncTask; the task runs the hooks and the HTTP request, and onPostExecute sends
 * RESULT_SUCCESS or RESULT_FAILED with the same request code to every registered client. The
 * client list and the shared http client are set up in onCreate and used by both the handler and
 * the tasks.
 */
package mobi.zennotix.android.common.http.api.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import mobi.zennotix.android.common.http.api.ApiCall;
import mobi.zennotix.android.common.http.api.JsonApiCall;
import mobi.zennotix.android.common.http.api.utils.ApiMessageHelper;
import mobi.zennotix.android.common.http.api.utils.Handler;
import mobi.zennotix.android.common.http.api.utils.Utils;
import mobi.zennotix.android.common.http.http.AbstractHttpClient;
import mobi.zennotix.android.common.http.http.exceptions.ITPResponseException;
import mobi.zennotix.android.common.utils.IOUtils;
import mobi.zennotix.android.common.http.http.impl.InputStreamHttpClient;
import mobi.zennotix.android.common.http.http.impl.InputStreamResponse;

public class ApiService extends Service {

    /**
     * Values of Message.what: the first three are requests from clients, the last two are replies
     * carrying the request code in arg1.
     */
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_EXECUTE = 3;
    public static final int RESULT_SUCCESS = 4;
    public static final int RESULT_FAILED = 5;

    /**
     * Public switch that turns on debug logging even when no debugger is attached.
     */
    public static boolean isDebuggerConnected = false;

    protected Messenger messenger;
    /**
     * Registered reply Messengers; every result goes to all of them, not only to the sender of
     * MSG_EXECUTE, so clients must filter by request code.
     */
    protected ArrayList<Messenger> clients;
    /**
     * One client shared by every task this service starts.
     */
    protected AbstractHttpClient<InputStream> httpClient;

    //==============================================================================================
    // Service methods
    //==============================================================================================

    @Override
    public void onCreate() {
        super.onCreate();
        // IncomingHandler receives the messages sent to the binder returned from onBind.
        messenger = new Messenger(new IncomingHandler(this));
        clients = new ArrayList<>();
        // Built through the overridable factory so subclasses can supply another client.
        httpClient = createHttpClient(this);
    }

    @Override
    public IBinder onBind(Intent inIntent) {
        return messenger.getBinder();
    }

    //==============================================================================================
    // Methods
    //==============================================================================================

    protected static boolean isDebuggerConnected() {
        // True if the static flag is set or a debugger is attached; gates all logging in this
        // class.
        return ((isDebuggerConnected) || Debug.isDebuggerConnected());
    }

    /**
     * Runs first for every message; returning true consumes it and skips the built-in handling.
     */
    protected boolean onHandleMessage(Message inMessage) {
        return false;
    }

    protected final void handleMessage(Message inMessage) {
        switch (inMessage.what) {

            case MSG_REGISTER_CLIENT:
                if (isDebuggerConnected()) {
                    Log.d(ApiService.class.getSimpleName(), "MSG_REGISTER_CLIENT");
                }
                // replyTo is null if the client set none; such an entry is removed by the
                // NullPointerException catch in onPostExecute.
                clients.add(inMessage.replyTo);
                break;

            case MSG_UNREGISTER_CLIENT:
                if (isDebuggerConnected()) {
                    Log.d(ApiService.class.getSimpleName(), "MSG_UNREGISTER_CLIENT");
                }
                // remove matches by equals, so the client must send a Messenger equal to the one
                // it registered.
                clients.remove(inMessage.replyTo);
                break;

            case MSG_EXECUTE:
                if (isDebuggerConnected()) {
                    Log.d(ApiService.class.getSimpleName(), "MSG_EXECUTE");
                }
                // Marks failures before the task starts; the task reports its own later failures.
                boolean isFail = false;

                // constructor
                if ((inMessage.getData() != null) && (inMessage.getData().containsKey(ApiMessageHelper.EXTRA_CLASSNAME))) {

                    //find class and construct
                    if (isDebuggerConnected()) {
                        Log.d(ApiService.class.getSimpleName(), "construct ApiCall " + inMessage.getData().getString(ApiMessageHelper.EXTRA_CLASSNAME));
                    }
                    try {

                        // constructor params
                        Bundle constructorParams;
                        if (inMessage.getData().containsKey(ApiMessageHelper.EXTRA_CONSTRUCTOR_PARAMS)) {
                            constructorParams = inMessage.getData().getBundle(ApiMessageHelper.EXTRA_CONSTRUCTOR_PARAMS);
                        } else {
                            constructorParams = new Bundle();
                        }
                        // Bundles received over IPC need the app's class loader to unmarshal the
                        // app's own Parcelable values.
                        constructorParams.setClassLoader(getClassLoader());

                        // find constructor
                        Class<?> clazz = Class.forName(inMessage.getData().getString(ApiMessageHelper.EXTRA_CLASSNAME));
                        // getConstructors returns only public constructors; the first one taking
                        // exactly one Bundle is used. If none matches, apiCall stays null and the
                        // ApiAsyncTask constructor's IllegalArgumentException turns this into a
                        // failure reply.
                        Constructor<?>[] constructors = clazz.getConstructors();
                        ApiCall<InputStream> apiCall = null;
                        for (Constructor<?> constructor : constructors) {
                            Class<?>[] parameters = constructor.getParameterTypes();
                            if (parameters.length == 1) {
                                Class<?> param1 = parameters[0];
                                if (param1 == Bundle.class) {
                                    //noinspection unchecked
                                    apiCall = (ApiCall<InputStream>) constructor.newInstance(constructorParams);
                                    break;
                                }
                            }
                        }

                        // execution async task
                        ApiAsyncTask apiAsyncTask = createApiAsyncTask(httpClient, apiCall, inMessage.arg1);

                        // execution params
                        Bundle bundle;
                        // A missing request bundle becomes an empty one, because doInBackground
                        // reads inParams[0] and passes it to getRequestParams.
                        if (inMessage.getData().containsKey(ApiMessageHelper.EXTRA_HTTPREQUEST_PARAMS)) {
                            bundle = inMessage.getData().getBundle(ApiMessageHelper.EXTRA_HTTPREQUEST_PARAMS);
                        } else {
                            bundle = new Bundle();
                        }
                        bundle.setClassLoader(getClassLoader());

                        // execute
                        Utils.executeSequentially(apiAsyncTask, bundle);

                    } catch (Exception e) {
                        if (isDebuggerConnected()) {
                            Log.e(ApiService.class.getSimpleName(), e.getMessage(), e);
                        }
                        // Any exception here, such as an unknown class, a class that is not an
                        // ApiCall or a throwing constructor, ends in the same failure reply.
                        isFail = true;
                    }

                } else {
                    if (isDebuggerConnected()) {
                        Log.e(ApiService.class.getSimpleName(), "missing class name!");
                    }
                    isFail = true;
                }

                if (isFail) {
                    if (isDebuggerConnected()) {
                        Log.e(ApiService.class.getSimpleName(), "execution of task failed");
                    }
                    // Walks backwards so removing a dead client by index does not skip the next
                    // one. This reply carries only the request code in arg1 and no data bundle.
                    for (int i = clients.size() - 1; i >= 0; i--) {
                        try {
                            Messenger messenger = clients.get(i);
                            messenger.send(Message.obtain(null, RESULT_FAILED, inMessage.arg1, 0));
                        } catch (RemoteException e) {
                            clients.remove(i); // dead client removed
                            if (isDebuggerConnected()) {
                                Log.e(ApiService.class.getSimpleName(), "client " + i + " is dead");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handler that forwards the message to the service instance.
     */
    static class IncomingHandler extends Handler<ApiService> {

        public IncomingHandler(ApiService inRef) {
            super(inRef);
        }

        @Override
        public void handleMessage(Message inMessage) {
            // When getRef returns null the message is dropped.
            if (getRef() != null) {
                ApiService service = getRef();
                if (!service.onHandleMessage(inMessage)) {
                    service.handleMessage(inMessage);
                }
            }
        }
    }

    //==============================================================================================
    // Construct
    //==============================================================================================

    protected AbstractHttpClient<InputStream> createHttpClient(Context inContext) {
        return new ApiServiceHttpClient(inContext);
    }

    protected ApiAsyncTask createApiAsyncTask(AbstractHttpClient<InputStream> inHttpClient, ApiCall<InputStream> inApiCall, int inRequestCode) {
        // Factory hook so subclasses can supply their own ApiAsyncTask subclass.
        return new ApiAsyncTask(inHttpClient, inApiCall, inRequestCode);
    }

    //==============================================================================================
    // Classes
    //==============================================================================================

    /**
     * Basic implementation of the http client.
     */
    protected static class ApiServiceHttpClient extends InputStreamHttpClient {
        public ApiServiceHttpClient(Context inContext) {
            super(inContext);
        }
    }

    /**
     * Basic implementation of an async task to make an api call.
     */
    protected class ApiAsyncTask extends AsyncTask<Bundle, Void, Boolean> {

        protected final ApiCall<InputStream> apiCall;
        protected final int requestCode;
        protected final AbstractHttpClient<?> httpClient;
        protected final Bundle bundle;

        public ApiAsyncTask(AbstractHttpClient<InputStream> inHttpClient, ApiCall<InputStream> inApiCall, int inRequestCode) {
            // Rejecting null here is what turns a class without a Bundle constructor into a
            // failure reply in handleMessage.
            if (inApiCall == null) {
                throw new IllegalArgumentException("ApiCall object is NULL");
            }
            this.apiCall = inApiCall;
            this.requestCode = inRequestCode;
            this.httpClient = inHttpClient;
            // A fresh bundle per task: the call's post-execute hooks fill it and onPostExecute
            // sends it as the reply data.
            this.bundle = new Bundle();
        }

        @Override
        protected Boolean doInBackground(Bundle... inParams) {
            Object response = null;
            Exception preException = null;

            try {
                // Runs on the background thread; an exception skips the request and is reported
                // through onTaskPostExecuteWithError below.
                apiCall.onTaskPreExecute(getApplicationContext());
            } catch (Exception e) {
                preException = e;
            }

            if (isDebuggerConnected()) {
                Log.d(ApiService.class.getSimpleName(), "onPreExecute " + apiCall.getClass().getSimpleName());
            }

            if (preException == null) {
                if (isDebuggerConnected()) {
                    Log.d(ApiService.class.getSimpleName(), "doInBackground " + apiCall.getClass().getSimpleName());
                }

                try {
                    // params
                    Bundle params = inParams[0];
                    // The client's bundle doubles as the HTTP parameters, so getRequestParams adds
                    // to or changes what the client sent.
                    apiCall.getRequestParams(params);

                    // headers
                    HashMap<String, String> headers = new HashMap<>();
                    apiCall.getRequestHeaders(headers);

                    // execution
                    switch (apiCall.getMethod()) {
                        case POST:
                            response = httpClient.httpPostRequest(apiCall.getUri(), params, headers);
                            break;
                        case PUT:
                            response = httpClient.httpPutRequest(apiCall.getUri(), params, headers);
                            break;
                        case DELETE:
                            response = httpClient.httpDeleteRequest(apiCall.getUri(), params, headers);
                            break;
                        case HEAD:
                            response = httpClient.httpHeadRequest(apiCall.getUri(), params, headers);
                            break;
                        default:
                            response = httpClient.httpGetRequest(apiCall.getUri(), params, headers);
                            break;
                    }

                } catch (Exception e) {
                    if (isDebuggerConnected()) {
                        Log.e(ApiAsyncTask.class.getSimpleName(), e.getMessage(), e);
                    }
                    // Exceptions from the hooks, getUri or the client are stored as the response
                    // so a single branch below reports them.
                    response = e;
                }

            } else {
                response = preException;
            }

            if (isDebuggerConnected()) {
                Log.d(ApiService.class.getSimpleName(), "onPostExecute " + apiCall.getClass().getSimpleName());
            }

            if (response instanceof Exception) {
                // -1 marks failures without an HTTP status; an ITPResponseException whose
                // getStatusCode returns 404 reaches onTaskPostExecuteWithError as 404.
                int status = -1;
                if (response instanceof ITPResponseException) {
                    status = ((ITPResponseException) response).getStatusCode();
                }
                apiCall.onTaskPostExecuteWithError(getApplicationContext(), bundle, status, (Exception) response);
                if (response instanceof ITPResponseException) {
                    // releases the connection, as the success branch does
                    IOUtils.close((InputStream) ((ITPResponseException) response).getBody());
                }
                return false;

            } else {
                // Any non-exception response is treated as an InputStreamResponse.
                InputStreamResponse inputStreamResponse = (InputStreamResponse) response;
                try {
                    apiCall.onTaskPostExecuteWithSuccess(getApplicationContext(), bundle, inputStreamResponse.getStatusCode(), inputStreamResponse.getBody());
                    return true;

                } catch (Exception exception) {
                    // Exceptions thrown by the success hook, such as JsonApiCall parse errors, go
                    // to the error hook with the response's status code, so a 200 reply can still
                    // end as RESULT_FAILED.
                    apiCall.onTaskPostExecuteWithError(getApplicationContext(), bundle, inputStreamResponse.getStatusCode(), exception);
                    if (isDebuggerConnected()) {
                        Log.d(JsonApiCall.class.getSimpleName(), exception.getMessage(), exception);
                    }
                    return false;

                } finally {
                    if (inputStreamResponse != null) {
                        if (inputStreamResponse.getBody() != null) {
                            try {
                                // Closes the body even if the hook already closed it, as
                                // JsonApiCall does; close errors are ignored.
                                inputStreamResponse.getBody().close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean inResult) {
            // Runs on the main thread after doInBackground and turns its Boolean into the reply
            // type.
            super.onPostExecute(inResult);

            if (isDebuggerConnected()) {
                if (inResult) {
                    Log.d(ApiService.class.getSimpleName(), apiCall.getClass().getSimpleName() + " succeeded");
                } else {
                    Log.d(ApiService.class.getSimpleName(), apiCall.getClass().getSimpleName() + " failed with exception");
                }
            }

            int type;
            if (inResult) {
                type = ApiService.RESULT_SUCCESS;
            } else {
                type = ApiService.RESULT_FAILED;
            }

            Iterator<Messenger> iterator = clients.iterator();
            while (iterator.hasNext()) {
                try {
                    // Each client gets its own Message carrying the request code in arg1 and the
                    // bundle the call filled.
                    Message message = Message.obtain(null, type, requestCode, 0);
                    message.setData(bundle);
                    Messenger messenger = iterator.next();
                    messenger.send(message);

                } catch (RemoteException e) {
                    // A RemoteException means the client's process is gone, so it is dropped from
                    // the list.
                    iterator.remove();
                    if (isDebuggerConnected()) {
                        Log.e(ApiService.class.getSimpleName(), "client is dead");
                    }

                } catch (NullPointerException e) {
                    // A null replyTo registered through MSG_REGISTER_CLIENT makes send throw
                    // NullPointerException; that entry is removed too.
                    iterator.remove();
                }
            }
        }
    }
}
