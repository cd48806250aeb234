/*
 * Inflates a layout with a WebView and a message text view, then loads the URL from the arguments
 * once the view exists. Subclasses reach both views through the protected fields.
 */
package mobi.zennotix.persgroep.common.general.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import mobi.zennotix.persgroep.common.R;

/**
 * Shows the page of the EXTRA_URL argument in a web view. The message above it starts hidden.
 */
public class WebViewFragment extends Fragment {

    public static final String EXTRA_URL = "extraURL";

    protected WebView webView;
    /**
     * Only looked up here; nothing in this class shows or fills it.
     */
    protected TextView textViewSSOMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        webView = (WebView) rootView.findViewById(R.id.webView);
        textViewSSOMessage = (TextView) rootView.findViewById(R.id.textView_sso_message);

        // Links open in this web view, not in a browser.
        webView.setWebViewClient(new WebViewClient());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has set webView. The arguments must exist and hold EXTRA_URL.
        webView.loadUrl(getArguments().getString(EXTRA_URL));
    }
}
