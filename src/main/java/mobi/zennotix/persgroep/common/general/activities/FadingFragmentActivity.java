/*
 * Fragment host activity without a title bar that, unless isFadingEnabled is cleared, replaces the
 * closing transition with a fade.
 */
package mobi.zennotix.persgroep.common.general.activities;

import android.os.Bundle;
import android.view.Window;

import mobi.zennotix.android.common.framework.app.ITPBaseActivity;
import mobi.zennotix.persgroep.common.R;

public class FadingFragmentActivity extends ITPBaseActivity {

    /**
     * Indicates if the closing of the Activity should fade or not
     */
    protected boolean isFadingEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, as window features cannot be requested once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.activity_fragment);
    }

    @Override
    public void finish() {
        super.finish();

        if (this.isFadingEnabled) {
            // Called right after finish so the fade replaces the default exit animation.
            this.overridePendingTransition(R.anim.anim_window_close_in_fade, R.anim.anim_window_close_out_fade);
        }
    }
}
