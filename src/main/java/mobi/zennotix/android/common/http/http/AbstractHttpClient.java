/*
 * Builds and runs GET, POST, PUT, HEAD and DELETE requests over one lazily created Apache
 * DefaultHttpClient per instance, and leaves subclasses to turn each HttpResponse into an
 * AbstractResponse of type T through createResponseHandler. Each request method builds the URL or
 * body, adds getDefaultHeaders and then the caller's headers, calls preExecuteHook, executes with
 * the handler for its Method, then calls postExecuteHook. GET, HEAD and DELETE put the Bundle into
 * a sorted query string, while POST and PUT put it into a multipart or raw body. Static fields
 * hold timeouts, cache size and a debug flag shared by all instances, and the client adds gzip
 * handling to requests and responses.
 */
package mobi.zennotix.android.common.http.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;

import mobi.zennotix.android.common.http.http.utils.RawBody;
import mobi.zennotix.android.common.http.http.utils.Utils;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public abstract class AbstractHttpClient<T> {
    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String ENCODING_GZIP = "gzip";

    /**
     * True when the shared flag is set or a debugger is attached; every Log.d call here is gated
     * by it, so request URLs, parameter values and status codes are logged only in that case.
     */
    protected static boolean isDebuggerConnected(){
        return AbstractHttpClient.isDebuggerConnected || Debug.isDebuggerConnected();
    }

    /**
     * Built once in the constructor and set on the client parameters when getDefaultHttpClient
     * first builds the client; it is null if the package lookup failed.
     */
    private final String userAgent;
    /**
     * Charset for the text/plain parts that POST and PUT make from ordinary Bundle values.
     */
    private Charset defaultCharset;

    /**
     * userAgent is final and has to be assigned here; the response cache install is attempted
     * again on each construction.
     */
    public AbstractHttpClient(Context inContext) {
        this.userAgent = this.buildUserAgent(inContext);
        this.defaultCharset = Charset.forName("UTF-8");
        this.enableHttpResponseCache(inContext);
    }

    /**
     * These are static and shared by all instances. The normal timeouts are read only when an
     * instance first builds its client and when a file upload ends, so changing them later has no
     * effect on a client that is already built until then.
     */
    public static int httpConnectionTimeout 			= 10000;
    public static int httpSocketTimeout 				= 10000;
    public static int httpConnectionTimeoutFileUploads 	= 90000;
    public static int httpSocketTimeoutFileUploads 		= 90000;
    /**
     * Passed as the byte limit to the response cache install and read at construction, so a change
     * affects only instances created afterwards.
     */
    public static int httpCacheSize 					= 10 * 1024 * 1024; // 10MiB
    /**
     * Setting this forces the debug logging on even without an attached debugger.
     */
    public static boolean isDebuggerConnected 			= false;

    /********  HTTP Request methods	********/

    private DefaultHttpClient defaultHttpClient;
    /**
     * Builds the client on the first call and reuses it afterwards, so the timeouts, buffer size,
     * user agent and both gzip interceptors are fixed at that point. POST and PUT file uploads
     * change the timeouts on this same client's parameters for the length of one request.
     */
    public DefaultHttpClient getDefaultHttpClient() {
        if (this.defaultHttpClient == null) {

            // Create and initialize HTTP parameters
            HttpParams params = new BasicHttpParams();
            // Both values are milliseconds: the connection timeout bounds connecting, and the
            // socket timeout bounds each wait for data.
            HttpConnectionParams.setConnectionTimeout(params, httpConnectionTimeout);
            HttpConnectionParams.setSoTimeout(params, httpSocketTimeout);
            HttpConnectionParams.setSocketBufferSize(params, 8192);

            HttpProtocolParams.setUserAgent(params, this.userAgent);

            this.defaultHttpClient = new DefaultHttpClient(params);

            // enable gzip
            this.defaultHttpClient.addRequestInterceptor(new HttpRequestInterceptor() {
                @Override
                public void process(HttpRequest request, HttpContext context) {
                    // Runs when a request executes, after all headers were added, so an
                    // Accept-Encoding header passed by the caller is kept and gzip is only
                    // requested when none was given.
                    if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
                        request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
                    }
                }
            });

            // decompress GZIP contents
            this.defaultHttpClient.addResponseInterceptor(new HttpResponseInterceptor() {
                @Override
                public void process(HttpResponse response, HttpContext context) {
                    final HttpEntity entity = response.getEntity();
                    // A response without an entity, or an entity without a Content-Encoding
                    // header, is left as it is.
                    final Header encoding = (entity == null) ? null : entity.getContentEncoding();
                    if (encoding != null) {
                        for (HeaderElement element : encoding.getElements()) {
                            // Content-Encoding may list several elements; the first one named
                            // gzip, in any letter case, wraps the entity once and ends the loop.
                            if (element.getName().equalsIgnoreCase(ENCODING_GZIP)) {
                                response.setEntity(new InflatingEntity(response.getEntity()));
                                break;
                            }
                        }
                    }
                }
            });

        }

        return this.defaultHttpClient;
    }

    /************* 	Extra parameters	**************/
    protected HashMap<String, String> getDefaultHeaders(){
        // A new map on each call, so request methods and overrides may change it without affecting
        // other requests. Connection: close goes out with every request unless a subclass
        // overrides this.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "close");
        return headers;
    }

    protected void enableHttpResponseCache(Context inContext) {
        try {
            // Reflection lets this compile and run where android.net.http.HttpResponseCache does
            // not exist; any failure, including a missing class or method, is swallowed and no
            // cache is installed. The cache goes in an http folder under the app cache directory.
            long httpCacheSize = AbstractHttpClient.httpCacheSize;
            File httpCacheDir = new File(inContext.getCacheDir(), "http");
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
        }
    }

    protected String buildUserAgent(Context inContext){
        String userAgent = null;
        try {
            PackageManager pm = inContext.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(inContext.getPackageName(), 0);
            // Example: package a.b with versionName 1.2 and versionCode 12 gives a.b/1.2 (12)
            // (gzip). If the package cannot be found, null is returned.
            userAgent = pInfo.packageName+ "/" +pInfo.versionName + " (" + pInfo.versionCode + ") (gzip)";
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return userAgent;
    }

    /***********	Hook methods for use with overrides   *********/
    protected void preExecuteHook(org.apache.http.impl.client.AbstractHttpClient inClient, AbstractHttpMessage inHttpMessage){
        //subclasses can override this method
    }
    /**
     * Both hooks run on the calling thread. The post hook is reached only when execute returns; if
     * execute or the response handler throws, it is skipped.
     */
    protected void postExecuteHook(org.apache.http.impl.client.AbstractHttpClient inClient, AbstractResponse<?> inResponse){
        //subclasses can override this method
    }


    /***********  GET requests  *******************/

    public AbstractResponse<T> httpGetRequest(String inUrl, Bundle inRequestParams) throws ClientProtocolException, IOException {
        return this.httpGetRequest(inUrl, inRequestParams, null);
    }

    /**
     * Appends the sorted query string to inUrl, adds headers, executes with the GET handler and
     * returns the handler's response. Default headers go first and caller headers after, both with
     * addHeader, so a name present in both is sent twice rather than replaced.
     */
    public AbstractResponse<T> httpGetRequest(String inUrl, Bundle inRequestParams, HashMap<String, String> inHeaders) throws ClientProtocolException, IOException {

        // configure url
        StringBuilder url = new StringBuilder(inUrl);
        url.append(this.convertRequestParamsToQueryString(inUrl, inRequestParams));

        if(isDebuggerConnected()){
            Log.d("GET", url.toString());
        }

        DefaultHttpClient client = getDefaultHttpClient();
        HttpGet request = new HttpGet(url.toString());
        HashMap<String, String> headers = this.getDefaultHeaders();

        //add default headers
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        //add request-specific headers
        if(inHeaders != null && inHeaders.size() > 0){
            for (Map.Entry<String, String> header : inHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }

        //pre-execute hook
        preExecuteHook(client, request);

        //execute the request
        AbstractResponse<T> response = client.execute(request, createResponseHandler(Method.GET));

        //post-execution hook
        postExecuteHook(client, response);

        if(isDebuggerConnected()){
            // The status code is logged only when a body was converted; otherwise the message is
            // empty.
            Log.d("GET response", response != null && response.getBody() != null? String.valueOf(response.getStatusCode()) : "");
        }

        return response;
    }

    /***********	POST requests	***********/
    public AbstractResponse<T> httpPostRequest(String inUrl, Bundle inRequestParams) throws ClientProtocolException, IOException{
        return this.httpPostRequest(inUrl, inRequestParams, null);
    }

    /**
     * Sends inRequestParams as the body; with null or empty params the request has no entity.
     * Values are handled in sorted key order, and a File or FileBody value marks the request as a
     * file upload, which raises the timeouts for this request only.
     */
    public AbstractResponse<T> httpPostRequest(String inUrl, Bundle inRequestParams, HashMap<String, String> inHeaders) throws ClientProtocolException, IOException{
        // configure URI
        HttpPost request = new HttpPost(inUrl);

        //check if it's a file upload
        boolean isFileUpload = false;

        // add default headers
        HashMap<String, String> headers = this.getDefaultHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }

        // add request-specific headers
        if(inHeaders != null){
            for (Map.Entry<String, String> header : inHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }

        // add body params
        if(inRequestParams != null && inRequestParams.size() > 0){

            // The builder is used only if no RawBody value turns up; hasSetEntity records that
            // case.
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            boolean hasSetEntity = false;

            // sort parameters by key
            Set<String> keys = inRequestParams.keySet();
            // TreeSet orders keys by natural String order, so the same keys always give the same
            // part order; keys b, a, c become parts a, b, c.
            Set<String> sortedKeys = new TreeSet<String>(keys);
            //convert to multipart parts / raw string entity (RawBody)
            for(String key : sortedKeys){
                Object value = inRequestParams.get(key);
                if(isDebuggerConnected()){
                    Log.d("POST param", key + " => " + value);
                }

                // A File is wrapped in a FileBody and counts as an upload. A ContentBody counts as
                // an upload only when it is a FileBody; other ContentBody types keep the normal
                // timeouts.
                if(value instanceof File){
                    multipartEntityBuilder.addPart(key, new FileBody((File) value));
                    isFileUpload = true;
                } else if (value instanceof ContentBody){
                    multipartEntityBuilder.addPart(key, (ContentBody) value);
                    if (value instanceof FileBody){
                        isFileUpload = true;
                    }
                } else if(value instanceof RawBody){
                    //set the stringentity, can't add other entities with raw body
                    RawBody rawBody = (RawBody) value;
                    // A RawBody replaces the whole body with its text, charset and MIME type. The
                    // loop then stops, so keys sorted after it are dropped and parts already added
                    // to the builder are never built; with keys a (a string) and b (a RawBody),
                    // only b's raw text is sent.
                    StringEntity stringEntity = new StringEntity(rawBody.getRaw(), rawBody.getCharset());
                    stringEntity.setContentType(rawBody.getMimeType());
                    request.setEntity(stringEntity);
                    hasSetEntity = true;
                    break;
                } else {
                    // Any other value, including null, is sent as its String.valueOf text, so a
                    // null value becomes the text null.
                    multipartEntityBuilder.addPart(key, new StringBody(String.valueOf(value), "text/plain", this.defaultCharset));
                }
            }

            if(!hasSetEntity) {
                request.setEntity(multipartEntityBuilder.build());
            }

        }

        if(AbstractHttpClient.isDebuggerConnected()){
            Log.d("POST", inUrl);
        }

        //execute request
        DefaultHttpClient client = getDefaultHttpClient();

        // The upload timeouts are written to the shared client parameters, so they also apply to
        // any other request running on this client while this one is in progress.
        if(isFileUpload){
            // give file bodies more time to be sent
            HttpConnectionParams.setConnectionTimeout(client.getParams(), AbstractHttpClient.httpConnectionTimeoutFileUploads);
            HttpConnectionParams.setSoTimeout(client.getParams(), AbstractHttpClient.httpSocketTimeoutFileUploads);
        }

        // pre-execution hook
        preExecuteHook(client, request);

        // execute the request
        AbstractResponse<T> response;
        try {
            response = client.execute(request, createResponseHandler(Method.POST));
        } finally {
            // Done in finally so the timeouts are set back even when execute throws. They are set
            // to the current static normal values, whatever the client held before this request.
            if(isFileUpload){
                // later requests get the normal timeouts again
                HttpConnectionParams.setConnectionTimeout(client.getParams(), AbstractHttpClient.httpConnectionTimeout);
                HttpConnectionParams.setSoTimeout(client.getParams(), AbstractHttpClient.httpSocketTimeout);
            }
        }

        // post-execution hook
        postExecuteHook(client, response);

        if(isDebuggerConnected()){
            Log.d("POST response", response != null && response.getBody() != null ? String.valueOf(response.getStatusCode()) : "");
        }

        return response;

    }

    /*************	PUT requests	******************/
    public AbstractResponse<T> httpPutRequest(String inUrl, Bundle inRequestParams) throws ClientProtocolException, IOException{
        return this.httpPutRequest(inUrl, inRequestParams, null);
    }

    /**
     * Same steps as httpPostRequest with the PUT handler and PUT log tags; the RawBody,
     * file-upload and timeout rules given there hold here too.
     */
    public AbstractResponse<T> httpPutRequest(String inUrl, Bundle inRequestParams, HashMap<String, String> inHeaders) throws ClientProtocolException, IOException{
        // configure URI
        HttpPut request = new HttpPut(inUrl);

        //check if it's a file upload
        boolean isFileUpload = false;

        // add default headers
        HashMap<String, String> headers = this.getDefaultHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }

        // add request-specific headers
        if(inHeaders != null){
            for (Map.Entry<String, String> header : inHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }

        // add body params
        if(inRequestParams != null && inRequestParams.size() > 0){

            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            boolean hasSetEntity = false;

            // sort parameters by key
            Set<String> keys = inRequestParams.keySet();
            Set<String> sortedKeys = new TreeSet<String>(keys);
            //convert to multipart parts / raw string entity (RawBody)
            for(String key : sortedKeys){
                Object value = inRequestParams.get(key);
                if(isDebuggerConnected()){
                    Log.d("PUT param", key + " => " + value);
                }

                if(value instanceof File){
                    multipartEntityBuilder.addPart(key, new FileBody((File) value));
                    isFileUpload = true;
                } else if (value instanceof ContentBody){
                    multipartEntityBuilder.addPart(key, (ContentBody) value);
                    if (value instanceof FileBody){
                        isFileUpload = true;
                    }
                } else if(value instanceof RawBody){
                    //set the stringentity, can't add other entities with raw body
                    RawBody rawBody = (RawBody) value;
                    StringEntity stringEntity = new StringEntity(rawBody.getRaw(), rawBody.getCharset());
                    stringEntity.setContentType(rawBody.getMimeType());
                    request.setEntity(stringEntity);
                    hasSetEntity = true;
                    break;
                } else {
                    multipartEntityBuilder.addPart(key, new StringBody(String.valueOf(value), "text/plain", this.defaultCharset));
                }
            }

            if(!hasSetEntity) {
                request.setEntity(multipartEntityBuilder.build());
            }

        }

        if(AbstractHttpClient.isDebuggerConnected()){
            Log.d("PUT", inUrl);
        }

        //execute request
        DefaultHttpClient client = getDefaultHttpClient();

        if(isFileUpload){
            // give file bodies more time to be sent
            HttpConnectionParams.setConnectionTimeout(client.getParams(), AbstractHttpClient.httpConnectionTimeoutFileUploads);
            HttpConnectionParams.setSoTimeout(client.getParams(), AbstractHttpClient.httpSocketTimeoutFileUploads);
        }

        // pre-execution hook
        preExecuteHook(client, request);

        // execute the request
        AbstractResponse<T> response;
        try {
            response = client.execute(request, createResponseHandler(Method.PUT));
        } finally {
            if(isFileUpload){
                // later requests get the normal timeouts again
                HttpConnectionParams.setConnectionTimeout(client.getParams(), AbstractHttpClient.httpConnectionTimeout);
                HttpConnectionParams.setSoTimeout(client.getParams(), AbstractHttpClient.httpSocketTimeout);
            }
        }

        // post-execution hook
        postExecuteHook(client, response);

        if(isDebuggerConnected()){
            Log.d("PUT response", response != null && response.getBody() != null ? String.valueOf(response.getStatusCode()) : "");
        }

        return response;

    }


    /*************  HEAD requests	*************/

    public AbstractResponse<T> httpHeadRequest(String inUrl, Bundle inRequestParams) throws ClientProtocolException, IOException{
        return this.httpHeadRequest(inUrl, inRequestParams, null);
    }

    /**
     * Same steps as GET with the HEAD handler: query string from the sorted params, default
     * headers and then caller headers, both with addHeader.
     */
    public AbstractResponse<T> httpHeadRequest(String inUrl, Bundle inRequestParams, HashMap<String, String> inHeaders) throws ClientProtocolException, IOException{

        // configure url
        StringBuilder url = new StringBuilder(inUrl);
        url.append(this.convertRequestParamsToQueryString(inUrl, inRequestParams));

        if(isDebuggerConnected()){
            Log.d("HEAD", url.toString());
        }

        HttpHead request = new HttpHead(url.toString());
        HashMap<String, String> headers = this.getDefaultHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }

        if(inHeaders != null){
            for (Map.Entry<String, String> header : inHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }

        DefaultHttpClient client = getDefaultHttpClient();

        // pre-execution hook
        preExecuteHook(client, request);

        // execute the request
        AbstractResponse<T> response = client.execute(request, createResponseHandler(Method.HEAD));

        // post-execution hook
        postExecuteHook(client, response);

        if(isDebuggerConnected()){
            Log.d("HEAD response", "Headers received");
        }

        return response;

    }

    /*************	DELETE requests	***************/

    public AbstractResponse<T> httpDeleteRequest(String inUrl, Bundle inRequestParams) throws ClientProtocolException, IOException{
        return this.httpDeleteRequest(inUrl, inRequestParams, null);
    }

    /**
     * Same steps as GET, with the query string built from inRequestParams and the DELETE handler.
     */
    public AbstractResponse<T> httpDeleteRequest(String inUrl, Bundle inRequestParams, HashMap<String, String> inHeaders) throws ClientProtocolException, IOException{

        // configure url
        StringBuilder url = new StringBuilder(inUrl);
        url.append(this.convertRequestParamsToQueryString(inUrl, inRequestParams));

        if(isDebuggerConnected()){
            Log.d("DELETE", url.toString());
        }

        DefaultHttpClient client = getDefaultHttpClient();
        HttpDelete request = new HttpDelete(url.toString());
        HashMap<String, String> headers = this.getDefaultHeaders();

        // add default headers
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }

        // add request-specific headers
        if(inHeaders != null && inHeaders.size() > 0){
            for (Map.Entry<String, String> header : inHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }

        // pre-execution hook
        preExecuteHook(client, request);

        // execute the request
        AbstractResponse<T> response = client.execute(request, createResponseHandler(Method.DELETE));

        //  post-execution hook
        postExecuteHook(client, response);

        if(isDebuggerConnected()){
            Log.d("DELETE response", response != null && response.getBody() != null ? String.valueOf(response.getStatusCode()) : "");
        }

        return response;

    }

    /**
     * Returns only the part to append, not the whole URL, and an empty string when there are no
     * params. Keys are added as given, and each value passes through String.valueOf and then
     * Utils.urlencodeRFC3986_UTF8, so a null value is encoded from the text null.
     */
    public String convertRequestParamsToQueryString(String inUrl, Bundle inRequestParams) throws UnsupportedEncodingException{
        StringBuilder queryString = new StringBuilder();
        if(inRequestParams != null && inRequestParams.size() > 0){

            // sort parameters by key
            Set<String> keys = inRequestParams.keySet();
            Set<String> sortedKeys = new TreeSet<String>(keys);
            //append each parameter as key=urlencoded value
            for(String key : sortedKeys){
                if(queryString.length() > 0){
                    queryString.append("&");
                }
                queryString.append(key).append("=").append(Utils.urlencodeRFC3986_UTF8(String.valueOf(inRequestParams.get(key))));
            }

        }

        if(queryString.length() > 0){
            queryString.insert(0, (inUrl.indexOf("?") > -1 ? "&" : "?"));
        }

        return queryString.toString();
    }

    /** Implementations should create a ResponseHandler that uses onConvertEntity() to convert the received HttpEntity.
     */
    protected abstract ResponseHandler<? extends AbstractResponse<T>> createResponseHandler(final Method inMethod);

    /**
     * <p>The HTTP method to use in a request.</p>
     *
     * <p>Generally, use {@code #POST} to do a post request,
     * use {@code #GET} to do a get request,
     * use {@code #PUT} to do a put request,
     * use {@code #DELETE} to do a delete request.</p>
     */
    public static enum Method{
        POST,
        PUT,
        GET,
        DELETE,
        HEAD
    };

    /**
     * GZip http entity, to have it set as response entity on the response, for instance.
     */
    protected static class InflatingEntity extends HttpEntityWrapper {
        /**
         * Every method except getContent and getContentLength delegates to the wrapped entity, so
         * getContentEncoding still reports gzip after wrapping.
         */
        public InflatingEntity(HttpEntity wrapped) {
            super(wrapped);
        }

        @Override
        public InputStream getContent() throws IOException {
            // Each call opens a new GZIPInputStream over the wrapped content; its constructor
            // reads the gzip header at once and throws an IOException if the data is not gzip.
            return new GZIPInputStream(wrappedEntity.getContent());
        }

        @Override
        public long getContentLength() {
            // The decompressed size is unknown until the stream is read, so -1 is reported instead
            // of the wrapped entity's compressed length.
            return -1;
        }
    }



}
