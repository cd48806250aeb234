/*
 * Refreshes the auth tokens by sending the stored refresh token to a channel-specific token
 * endpoint and saving the tokens that come back. onTaskPreExecute must run before getUri and
 * getRequestHeaders: it reads the base URL and refresh token from preferences and the channel from
 * the app's manifest meta-data into fields those methods use. On success a JSON object body is
 * read into Tokens and saved through PreferencesHelper. On error the error code is copied into the
 * result Bundle under DATA_STATUS_CODE.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.HashMap;

import mobi.zennotix.android.common.http.api.JsonApiCall;
import mobi.zennotix.android.common.http.http.exceptions.ApiCallFailedException;
import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.common.sso.models.Tokens;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/**
 * A call to the Nieuwswekker API to refresh auth tokens.
 */
public class RefreshTokensApiCall extends JsonApiCall {
    /**
     * Key under which onTaskPostExecuteWithError stores the error code in the result Bundle, so
     * callers can read it from there.
     */
    public static final String DATA_STATUS_CODE = "statusCode";

    /**
     * Manifest meta-data key whose string value becomes the channel segment of the request path.
     */
    private static final String META_DATA_CHANNEL = "mobi.zennotix.persgroep.nieuwswekker.api.channel";

    /**
     * These three fields stay null until onTaskPreExecute fills them.
     */
    private String channel;
    private String refreshToken;
    private String baseUri;

    /**
     * Constructs a new <code>RefreshTokensApiCall</code> with the specified parameters.
     *
     * @param inParams A <code>Bundle</code> containing parameters for this api call.
     */
    public RefreshTokensApiCall(Bundle inParams) {
        super(inParams);
    }

    @Override
    public String getUri() {
        // The base URL and relative path are joined with no separator, so the base must end with a
        // slash: base "B/" with channel "abc" gives "B/channels/abc/auth/token".
        return baseUri + getUriPath();
    }

    public String getUriPath() {
        return "channels/" + channel + "/auth/token";
    }

    @Override
    public void onTaskPreExecute(Context inContext) {
        super.onTaskPreExecute(inContext);

        baseUri = PreferencesHelper.getApiBaseUrl(inContext);
        refreshToken = PreferencesHelper.getRefreshToken(inContext);

        try {
            final ApplicationInfo ai = inContext.getPackageManager().getApplicationInfo(inContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            final Bundle bundle = ai.metaData;
            // The channel comes from the meta-data of this app's own package, which is looked up
            // by its package name.
            channel = bundle.getString(META_DATA_CHANNEL);
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked lookup failure into the call's failure exception.
            throw new ApiCallFailedException(e.getMessage());
        }
    }

    @Override
    public void getRequestHeaders(final HashMap<String, String> inHeaders) {
        super.getRequestHeaders(inHeaders);

        // Adds the refresh token read in onTaskPreExecute as a custom header, after the base class
        // has added its headers.
        inHeaders.put("x-persgroep-refresh-token", refreshToken);
    }

    @Override
    protected void onTaskPostExecuteWithSuccess(final Context inContext, final Bundle inData,
                                                final int inStatusCode, final JsonReader inJsonReader) {
        super.onTaskPostExecuteWithSuccess(inContext, inData, inStatusCode, inJsonReader);

        try {
            // Only an object body is deserialised; any other top-level token leaves the stored
            // tokens untouched.
            if (inJsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                // deserialize with Gson
                final Gson gson = new Gson();
                // Gson reads straight from the response stream, so the body is not buffered as a
                // string first.
                final Tokens tokens = gson.fromJson(inJsonReader, Tokens.class);

                // save the tokens
                PreferencesHelper.saveTokens(inContext,
                        tokens.getAccessToken(),
                        tokens.getRefreshToken(),
                        tokens.getExpiryDateToken());
            }
        } catch (IOException e) {
            // A read error is only logged, so the call still ends through the success path and the
            // old tokens stay stored.
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void onTaskPostExecuteWithError(final Context inContext, final Bundle inData, final int inErrorCode,
                                           final Exception inException) {
        super.onTaskPostExecuteWithError(inContext, inData, inErrorCode, inException);
        // Stores the error code in the Bundle so the caller can tell which failure occurred.
        inData.putInt(DATA_STATUS_CODE, inErrorCode);
    }
}
