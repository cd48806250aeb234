package mobi.zennotix.persgroep.common.general.activities;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.interfaces.OnScrollChangedListener;
import mobi.zennotix.persgroep.common.article.views.StatusBarBackgroundView;
import mobi.zennotix.persgroep.common.general.utils.SDKUtils;

/**
 * This class can be used if one would like to have an actionbar background and logo that fade in
 * while scrolling. Where transparent system controls are available, the statusbar background fades in as well.
 * <p/>
 * Make sure to let the extension call the ``onScrollChanged`` method correctly.
 * <p/>
 * Abstract methods:
 * * `getFragmentClass`
 * * `getStatusbarBackgroundColor`
 */
public abstract class AbstractFadingActionbarActivity extends BaseActivity implements OnScrollChangedListener {

    /**
     * Last scroll offset divided by header height. It is not clamped, so it goes above 1 once the
     * header has scrolled past.
     */
    public float ratio;

    private Drawable actionbarBackgroundDrawable, actionbarLogoDrawable;
    private ColorDrawable statusbarBackgroundDrawable;

    private StatusBarBackgroundView statusbar;

    /**
     * Each invalidation sets the drawable again as the action bar background, so an alpha change
     * is drawn. It is only attached below API 17.
     */
    private Drawable.Callback actionbarDrawableCallback = new Drawable.Callback() {

        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // nothing
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            // nothing
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // add transparent statusbar if possible
        if (SDKUtils.areTransparentSystemControlsAvailable()) {
            // Content now draws under the status bar. That is why a status bar background view is
            // faded and its height is subtracted in onScrollChanged.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // set the standard article contentview
        setContentView(R.layout.activity_article_fragment);

        statusbar = (StatusBarBackgroundView) findViewById(R.id.status_bar_background_view);


        // the logo starts fully transparent and fades in while scrolling
        actionbarLogoDrawable = getResources().getDrawable(getActionbarLogoResource());
        // Hidden until the first onScrollChanged call raises the alpha.
        actionbarLogoDrawable.setAlpha(0);
        getSupportActionBar().setLogo(actionbarLogoDrawable);

        // switch the fragment with the correct fragment implementation
        switchFragment(getFragmentClass(), null, getIntent().getExtras());

        actionbarBackgroundDrawable = getResources().getDrawable(getActionbarBackgroundResource()).mutate();
        actionbarBackgroundDrawable.setAlpha(0);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            actionbarBackgroundDrawable.setCallback(actionbarDrawableCallback);
        }

        if (SDKUtils.areTransparentSystemControlsAvailable()) {
            // Stays null when transparent controls are unavailable. onScrollChanged guards with
            // the same check.
            statusbarBackgroundDrawable = new ColorDrawable(getStatusbarBackgroundColor());
            statusbarBackgroundDrawable.setAlpha(0);
            statusbar.setBackground(statusbarBackgroundDrawable);
        }

        // Set the default background Drawable
        getSupportActionBar().setBackgroundDrawable(actionbarBackgroundDrawable);

    }

    /**
     * Return the (transparent) drawable of the logo of your system, without the backgrounds.
     */
    public int getActionbarLogoResource() {
        return R.drawable.actionbar_logo_transparent;
    }

    /**
     * Return the background resource of the desired actionbar background drawable
     */
    public int getActionbarBackgroundResource() {
        // onCreate passes this id to getResources().getDrawable, so subclasses override it with an
        // existing drawable id.
        return 0;
    }

    /**
     * Returns the fragment implementation to show on this page.
     */
    public abstract Class<? extends Fragment> getFragmentClass();

    /**
     * Return the desired background color of the statusbar on devices with a translucent statusbar
     */
    public abstract int getStatusbarBackgroundColor();

    /**
     * Distance over which the fade runs: the image height minus the action bar and, when
     * translucent, the status bar. For example, 600 - 112 - 48 = 440, and an offset of 220 gives
     * ratio 0.5 and alpha 127.
     */
    @Override
    public void onScrollChanged(int offset, int imageHeight) {
        float headerHeight = imageHeight - getSupportActionBar().getHeight() - (SDKUtils.areTransparentSystemControlsAvailable() ? statusbar.getStatusBarHeight() : 0);

        // When the image is no taller than the bars, the alphas stay unchanged and no division by
        // zero happens.
        if (headerHeight > 0) {
            ratio = (float) offset / headerHeight;
            int intAlpha = (int) (ratio * 255);

            if (SDKUtils.areTransparentSystemControlsAvailable()) {
                // Math.min caps the alpha at 255 once the offset passes headerHeight.
                statusbarBackgroundDrawable.setAlpha(Math.min(intAlpha, 255));
            }

            actionbarBackgroundDrawable.setAlpha(Math.min(intAlpha, 255));
            actionbarLogoDrawable.setAlpha(Math.min(intAlpha, 255));
        }
    }
}
