/*
 * Shows an SSO login page in the web view it inherits and reports the outcome to the hosting
 * activity through SSOWebViewListener. onCreateView reads the arguments, sets up the web view and
 * clears all cookies. onViewCreated then loads the login URL with identifying headers. When the
 * page navigates to a URL that starts with the redirect URL, a handler message starts checking the
 * cookie URL every 500 ms until cookies appear, and the authentication_tokens cookie is then
 * parsed into tokens. A back press or a load error on the redirect URL ends the flow early.
 */
package mobi.zennotix.persgroep.common.sso.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import mobi.zennotix.android.common.utils.os.Handler;
import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.general.fragments.WebViewFragment;
import mobi.zennotix.persgroep.common.general.utils.PersgroepUtils;
import mobi.zennotix.persgroep.common.general.utils.SDKUtils;
import mobi.zennotix.persgroep.common.sso.interfaces.SSOWebViewListener;
import mobi.zennotix.persgroep.common.sso.models.Tokens;

/**
 * Shows the SSO login page in a web view and reads the authentication tokens from its cookies.
 *
 */
public class SSOWebViewFragment extends WebViewFragment implements View.OnClickListener {

	public static final String EXTRA_SSO_LOGIN_URL = "extraURL";//SSOLoginUrl
	public static final String EXTRA_SSO_COOKIE_URL = "extraSSOCookieURL";//SSOCookieUrl
	public static final String EXTRA_SSO_UAID = "extraSSOUAID";//SSOUAID
	public static final String EXTRA_SSO_REDIRECT_URL = "extraSSORedirectURL";//sso redirect url
	public static final String EXTRA_SSO_MESSAGE = "extraSSOMessage";//sso message
	public static final String EXTRA_SSO_ACCESS_TOKEN = "extraSSOAccessToken";//Access token

	/**
	 * The message what value that triggers checkCookie; the same value is removed to stop the
	 * checks.
	 */
	private static final int MSG_COOKIE_CHECK = 100;
	
	private String ssoLoginUrl;
	private String ssoRedirectUrl;
	private String ssoCookieUrl;
	private String ssoUAID;
	private String ssoAccessToken;
	private String ssoMessage;
	private int padding;

	private final Handler cookieHandler = new Handler<SSOWebViewFragment>(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// When getRef returns null the message is dropped, and no further check is scheduled.
			if (getRef() != null) {

				switch (msg.what) {
				case MSG_COOKIE_CHECK:
					getRef().checkCookie();
					break;
				default:
					break;
				}
			}
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		if(getArguments() != null){
			ssoLoginUrl = getArguments().getString(EXTRA_SSO_LOGIN_URL);
			ssoRedirectUrl = getArguments().getString(EXTRA_SSO_REDIRECT_URL);
			ssoCookieUrl = getArguments().getString(EXTRA_SSO_COOKIE_URL);
			ssoUAID = getArguments().getString(EXTRA_SSO_UAID);
			ssoAccessToken = getArguments().getString(EXTRA_SSO_ACCESS_TOKEN);
			ssoMessage = getArguments().getString(EXTRA_SSO_MESSAGE);
		}

		// This also throws when there are no arguments, because the fields start as null; the
		// access token and the message are optional.
		if (ssoLoginUrl == null || ssoRedirectUrl == null || ssoCookieUrl == null || ssoUAID == null) {
			throw new IllegalArgumentException("You need to provide the extra parameters: EXTRA_SSO_LOGIN_URL, EXTRA_SSO_REDIRECT_URL, EXTRA_SSO_COOKIE_URL and EXTRA_SSO_UAID");
		}
		
		padding = getResources().getDimensionPixelSize(R.dimen.common_padding_xxlarge);
		
		if (!TextUtils.isEmpty(ssoMessage)) {
			textViewSSOMessage.setVisibility(View.VISIBLE);
			textViewSSOMessage.setText(ssoMessage);
			// The message becomes clickable only when the activity implements OnClickListener, and
			// onClick forwards the click to it.
			if (getActivity() instanceof View.OnClickListener) {
				textViewSSOMessage.setOnClickListener(this);
			}
		} else {
			textViewSSOMessage.setVisibility(View.GONE);
		}

		
		
	    WebSettings webSettings = webView.getSettings();
	    webSettings.setJavaScriptEnabled(true);

	    // Remote debugging is turned on only when the SDK check passes and the app is debuggable.
	    if(SDKUtils.isWebViewDebuggable() && PersgroepUtils.isDebuggable(rootView.getContext())){
	    	WebView.setWebContentsDebuggingEnabled(true);
	    }

	    // Removing every cookie first means a cookie found later at the cookie URL cannot be left
	    // over from an earlier session.
	    CookieManager.getInstance().removeAllCookie();
	    webView.setWebChromeClient(new WebChromeClient());
	    webView.setWebViewClient(new WebViewClient() {
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean handled = false;

				// A prefix match, so the redirect URL followed by a query string also counts;
				// returning true stops the web view from loading it, and the cookie check runs
				// from the handler.
				if (url.startsWith(ssoRedirectUrl)) {
					cookieHandler.sendEmptyMessage(MSG_COOKIE_CHECK);
					handled = true;
				} else {
					handled = super.shouldOverrideUrlLoading(view, url);
				}

				return handled;
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {

				// An exact match, unlike the prefix test above, so an error on the redirect URL
				// with extra query text falls through to the default handling.
				if (failingUrl.equals(ssoRedirectUrl)) {
					onSSOWebViewError(errorCode);
				} else {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
			}
		});
	    
	    // disable OnLongClick listener to prevent vibrate animation and so on
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes every long click on the web view.
				return true;
			}
		});
	    
		return rootView;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The headers go only with this one loadUrl call; the app key sent is the package name.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("x-persgroep-uaid", ssoUAID);
		headers.put("x-persgroep-os", "android");
		headers.put("x-persgroep-appkey", webView.getContext().getPackageName());

		// If there already is an access token, send it to the website
		if (ssoAccessToken != null) {
			headers.put("Authorization", "Bearer " + ssoAccessToken);
		}

		webView.loadUrl(ssoLoginUrl, headers);
	}
	
	
	@Override
	public void onDestroy() {
		// Removing pending checks stops the polling from calling checkCookie after the fragment is
		// destroyed.
		cookieHandler.removeMessages(MSG_COOKIE_CHECK);
		super.onDestroy();
	}
	
	/**
	 * Returns true when the cookie URL has cookies and a result has been reported; false leaves
	 * the back press to the activity.
	 */
	public boolean onBackPressed() {

		//Prevent thread to keep checking if back key is pressed.
		cookieHandler.removeMessages(MSG_COOKIE_CHECK);

		// check the cookies instead of the web view history
		String cookies = CookieManager.getInstance().getCookie(ssoCookieUrl);
		if (cookies == null) {
			// if the webview has no cookies there is nothing we can do here, let java handle it
			return false;
		} else {
			// there actually was a cookie, check for tokens and return our result
			onSSOWebViewResult(cookies);
			return true;
		}
	}
	
	/**
	 * Floating adds common_padding_xxlarge on all four sides of the container; getView must
	 * already exist.
	 */
	public void isFloating(boolean isFloating) {

		if (isFloating) {
			getView().findViewById(R.id.layout_container).setPadding(padding, padding, padding, padding);
		} else {
			getView().findViewById(R.id.layout_container).setPadding(0,0,0,0);
		}
	}
	
	
	private void checkCookie() {

		String cookies = CookieManager.getInstance().getCookie(ssoCookieUrl);

		// Without cookies it checks again after 500 ms, with no limit, until onDestroy or
		// onBackPressed removes the pending message.
		if (cookies == null) {
			cookieHandler.sendEmptyMessageDelayed(MSG_COOKIE_CHECK, 500);
		} else {
			onSSOWebViewResult(cookies);
		}
	}

	
	private void onSSOWebViewResult(String cookies) {

		// The middle test is false only when the fragment is both detached and being removed.
		if (getActivity() != null && (!isDetached() || !isRemoving()) && (getActivity() instanceof SSOWebViewListener)) {
			if (cookies != null) {

				Gson gson = new Gson();
				// Cookie strings have the form "a=1; b=2", so each part is one name=value pair,
				// possibly with a leading space.
				String[] cookiesList = cookies.split(";");
				String authenticationCookie = "";
				for (int i = 0; i < cookiesList.length; i++) {
					if (cookiesList[i].contains("authentication_tokens")) {
						// The JSON is cut from this cookie's first "{" to the first "}" after it.
						// Escaped quotes are then unescaped, so {\"a\":\"b\"} becomes
						// {"a":"b"} before parsing.
						int openingBrace = cookiesList[i].indexOf("{");
						int closingBrace = cookiesList[i].indexOf("}", openingBrace);

						// If a matching cookie has no brace pair, the loop goes on to later
						// cookies.
						if (openingBrace != -1 && closingBrace != -1) {
							authenticationCookie = cookiesList[i].substring(openingBrace, closingBrace + 1).replaceAll("\\\\\"", "\"");
							break;
						}
					}
				}

				// An empty string here means no cookie gave a JSON object, which is reported as no
				// tokens found.
				if (!TextUtils.isEmpty(authenticationCookie)) {
					// Gson throws a JsonSyntaxException if the cut-out text is not valid JSON.
					Tokens tokens = gson.fromJson(authenticationCookie, Tokens.class);
					((SSOWebViewListener) getActivity()).onSSOSuccess(tokens.getAccessToken(), tokens.getRefreshToken(), tokens.getExpiryDateToken());
					return;
				} else {
					((SSOWebViewListener) getActivity()).onSSONoTokensFoundError();
					return;
				}
			} else {
				((SSOWebViewListener) getActivity()).onSSONoTokensFoundError();
				return;
			}

		}
	}

	private void onSSOWebViewError(int errorCode) {

		// The same guards as onSSOWebViewResult apply before the error is reported.
		if (getActivity() != null && (!isDetached() || !isRemoving()) && (getActivity() instanceof SSOWebViewListener)) {
			((SSOWebViewListener) getActivity()).onSSOError(errorCode);
		}
	}


	@Override
	public void onClick(View v) {

		// Clicks on the message text are passed on to the activity.
		if (getActivity() instanceof View.OnClickListener) {
			((View.OnClickListener)getActivity()).onClick(v);
		}
	}
	
}
