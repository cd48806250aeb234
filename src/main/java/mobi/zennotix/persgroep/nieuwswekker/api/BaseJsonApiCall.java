/*
 * A base for JSON calls that sets up auth and user-id headers the same way as the stream-based
 * base. It also works out a screen-scale value to send as a request parameter. onTaskPreExecute
 * computes the scale, base URL, token, user-id header name and manifest channel. getUri,
 * getRequestHeaders and getRequestParams then read them, so they depend on it running first. Each
 * subclass supplies only its path and switches on the header and scale flags it needs.
 */
package mobi.zennotix.persgroep.nieuwswekker.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import mobi.zennotix.android.common.http.api.JsonApiCall;
import mobi.zennotix.android.common.http.http.exceptions.ApiCallFailedException;
import mobi.zennotix.android.common.utils.DeviceUtils;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public abstract class BaseJsonApiCall extends JsonApiCall {

	private static final String				AUTH_TOKEN_PARAM					= "x-persgroep-access-token";
	protected boolean						requestWithScaleValue;
	protected boolean						requestWithAuthenticationTokenHeader;
	private String							scale;

	/**
	 * Bundle key under which subclasses such as ArticleApiCall store the HTTP status code on
	 * error.
	 */
	public static final String				DATA_STATUS_CODE					= "statusCode";

	private Context							context;
	private String							authToken;
	private String							baseUri;
	private String							channel;
	/**
	 * Formats with at most one decimal and always uses '.', because the symbols are fixed to
	 * English.
	 */
	private DecimalFormat					decimalFormatter					= new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
	private static String UAID_PARAM;

	private static final String				META_DATA_CHANNEL					= "mobi.zennotix.persgroep.nieuwswekker.api.channel";

	public BaseJsonApiCall(Bundle inParams) {
		super(inParams);
		// Turns off thousands grouping.
		decimalFormatter.setGroupingUsed(false);
	}

	@Override
	public void onTaskPreExecute(Context inContext) {
		super.onTaskPreExecute(inContext);
		UAID_PARAM = PreferencesHelper.isTargetAD(inContext) ? "UAID" : "x-wekker-uaid";
		// Scale is screen width divided by 300. A width of 1080 gives "3.6", and a width of 600
		// gives "2", since the "#.#" pattern drops a trailing zero.
		scale = decimalFormatter.format((DeviceUtils.getScreenSize(inContext).x / 300D));
		context = inContext;
		baseUri = PreferencesHelper.getApiBaseUrl(inContext);
		authToken = PreferencesHelper.getAccessToken(inContext);

		try {

			// retrieve the channel name
			ApplicationInfo appInfo = inContext.getPackageManager().getApplicationInfo(inContext.getPackageName(), PackageManager.GET_META_DATA);
			// A missing package becomes an ApiCallFailedException, which stops the call.
			channel = appInfo.metaData.getString(META_DATA_CHANNEL);
		} catch (PackageManager.NameNotFoundException e) {
			throw new ApiCallFailedException(e.getMessage());
		}
	}

	@Override
	public String getUri() {
		// Base URL and subclass path are joined with nothing between them.
		return baseUri + getUriPath();
	}

	public abstract String getUriPath();

	public String getChannel() {
		return channel;
	}

	@Override
	public void getRequestHeaders(HashMap<String, String> inHeaders) {
		super.getRequestHeaders(inHeaders);
		if (isRequestWithAuthenticationTokenHeader()){
			inHeaders.put(AUTH_TOKEN_PARAM, authToken);
			inHeaders.put(UAID_PARAM, PreferencesHelper.getUAID(context));
		}

	}

	@Override
	public void getRequestParams(Bundle inBundle) {
		super.getRequestParams(inBundle);

		// The scale is sent as a request parameter, and only when the scale flag is on.
		if (isRequestWithScaleValue()){
			inBundle.putString("scale", scale);
		}
	}

	protected boolean isRequestWithAuthenticationTokenHeader() {
		return requestWithAuthenticationTokenHeader;
	}

	protected void setRequestWithAuthenticationTokenHeader(boolean requestWithAuthenticationTokenHeader) {
		this.requestWithAuthenticationTokenHeader = requestWithAuthenticationTokenHeader;
	}

	protected boolean isRequestWithScaleValue() {
		return requestWithScaleValue;
	}

	protected void setRequestWithScaleValue(boolean requestWithScaleValue) {
		this.requestWithScaleValue = requestWithScaleValue;
	}
}
