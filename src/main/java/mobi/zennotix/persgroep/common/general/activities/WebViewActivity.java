/*
 * Shows WebViewFragment in the fading fragment layout, passing the launching intent's extras, such
 * as the value under EXTRA_URL, to switchFragment unchanged.
 */
package mobi.zennotix.persgroep.common.general.activities;

import android.os.Bundle;

import mobi.zennotix.persgroep.common.general.fragments.WebViewFragment;

public class WebViewActivity extends FadingFragmentActivity {

    public static final String EXTRA_URL = "extraURL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.switchFragment(WebViewFragment.class, null, this.getIntent().getExtras());
    }
}
