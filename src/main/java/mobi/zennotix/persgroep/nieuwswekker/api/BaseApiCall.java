/*
 * A base for calls whose reply is read as a raw stream. onTaskPreExecute gathers the access token,
 * base URL, user-id header name and manifest channel that later calls rely on. getUri joins the
 * base URL with each subclass's path. getRequestHeaders adds the token and user-id headers only
 * when the flag is set. onTaskPreExecute must run before getUri or getRequestHeaders, since those
 * read the fields it sets.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;

import mobi.zennotix.android.common.http.api.InputStreamApiCall;
import mobi.zennotix.android.common.http.http.exceptions.ApiCallFailedException;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/**
 * The base for API calls without a JSON answer. It builds the URI from the configured base URL and
 * adds auth headers when requested.
 */
public abstract class BaseApiCall extends InputStreamApiCall {

	private static final String AUTH_TOKEN_PARAM = "x-persgroep-access-token";
	protected boolean requestWithAuthenticationTokenHeader;


	private Context				context;
	private String				authToken;
	private String				baseUri;
	private String				channel;
	/**
	 * Static, so it is shared by every call. Whichever instance ran onTaskPreExecute last decides
	 * the header name used by all of them.
	 */
	private static String UAID_PARAM;

	private static final String	META_DATA_CHANNEL	= "mobi.zennotix.persgroep.nieuwswekker.api.channel";

    public BaseApiCall(Bundle inParams) {
        super(inParams);
    }

	@Override
	public void onTaskPreExecute(Context inContext) {
		super.onTaskPreExecute(inContext);
		context = inContext;
		authToken = PreferencesHelper.getAccessToken(inContext);
		baseUri = PreferencesHelper.getApiBaseUrl(inContext);
		// The user-id header name depends on the app target setting, chosen fresh on each call.
		UAID_PARAM = PreferencesHelper.isTargetAD(inContext) ? "UAID" : "x-wekker-uaid";
		try {
			// retrieve the channel name
			ApplicationInfo appInfo = inContext.getPackageManager().getApplicationInfo(inContext.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the channel from the app's manifest meta-data. A missing package becomes an
			// ApiCallFailedException.
			channel = appInfo.metaData.getString(META_DATA_CHANNEL);
		} catch (PackageManager.NameNotFoundException e) {
			throw new ApiCallFailedException(e.getMessage());
		}
	}

	@Override
	public String getUri() {
		// Plain concatenation, so the base URL must end with the separator the paths expect.
		// Subclass paths such as "articles/42" start without one.
		return baseUri + getUriPath();
	}

	public abstract String getUriPath();

	public String getChannel() {
		return channel;
	}


	@Override
	public void getRequestHeaders(HashMap<String, String> inHeaders) {
		super.getRequestHeaders(inHeaders);
		// Headers are added only when the flag is set. Both values come from fields filled in
		// onTaskPreExecute.
		if (isRequestWithAuthenticationTokenHeader()){
			inHeaders.put(AUTH_TOKEN_PARAM, authToken);
			inHeaders.put(UAID_PARAM, PreferencesHelper.getUAID(context));
		}
	}

	protected boolean isRequestWithAuthenticationTokenHeader() {
		return requestWithAuthenticationTokenHeader;
	}

	protected void setRequestWithAuthenticationTokenHeader(boolean requestWithAuthenticationTokenHeader) {
		this.requestWithAuthenticationTokenHeader = requestWithAuthenticationTokenHeader;
	}
}
