/*
 * Builds a WebView in code, lets it run scripts, and shows the markup string from the intent as
 * its only content.
 */
package mobi.zennotix.persgroep.common.article.activities;

import android.os.Bundle;
import android.webkit.WebView;

import mobi.zennotix.persgroep.common.general.activities.FadingFragmentActivity;

/**
 * Shows the HTML snippet of EXTRA_HTML (a video's embed code) in a web view.
 */
public class OfflineWebViewActivity extends FadingFragmentActivity {

    public static final String EXTRA_HTML = "extraHtml";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        // Embedded players need JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // The extra is loaded as a markup string, not fetched from a URL, and decoded as UTF-8.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra(EXTRA_HTML), "text/html", "utf-8", null);

        setContentView(webView);
    }
}
