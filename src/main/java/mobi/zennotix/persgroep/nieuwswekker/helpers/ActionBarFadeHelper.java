/*
 * Fades the action bar and a fragment background in step with a list's scroll position, and swaps
 * the action bar icon and a settings menu icon at a threshold read from resources. The host hands
 * over the action bar, list, header view, placeholder view and optionally the background drawable
 * and menu. It then calls onCreate or onActivityCreated to set up the title color span and start
 * with a transparent bar, and onPostRunnable once the header has been laid out so its height is
 * known. After that each onScroll recomputes the alphas from getScrollY; in header-dependent mode
 * the fake header is also translated up until only an action-bar-high strip remains.
 */
package mobi.zennotix.persgroep.nieuwswekker.helpers;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;

import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.appereance.NiewswekkerAppereance;
import mobi.zennotix.persgroep.nieuwswekker.utils.AlphaForegroundColorSpan;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class ActionBarFadeHelper
{

    /**
     * Title cached by getSpannableString; the same instance is reused so the alpha span is
     * reapplied to it on every update.
     */
    protected SpannableString _spannableString;
    private int mActionBarHeight;
    private int mActionBarTitleColor;
    /**
     * Height of the fake header, captured in onPostRunnable; zero until then, which makes the
     * background overlay fully opaque.
     */
    private int mHeaderHeight;
    /**
     * Most negative header translation: header height minus action bar height, negated, so 300 and
     * 56 give -244, leaving a bar-high strip visible.
     */
    private int mMinHeaderTranslation;

    private Drawable mBackgroundFragmentDrawable;
    private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
    private View mPlaceHolderView;
    private View mFakeHeader;
    private ListView mListView;
    /**
     * Installed only below Jelly Bean MR1 in _onCreate; each invalidation of the background
     * drawable, such as one caused by setAlpha, sets it on the action bar again so the new alpha
     * is shown.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback()
    {
        @Override
        public void invalidateDrawable(Drawable drawable)
        {
            mActionBar.setBackgroundDrawable(drawable);
        }

        @Override
        public void scheduleDrawable(Drawable drawable, Runnable runnable, long l)
        {
        }

        @Override
        public void unscheduleDrawable(Drawable drawable, Runnable runnable)
        {
        }
    };

    // We need a reference to context as strings and colors reside there
    private Context context;
    private ActionBar mActionBar;

    /**
     * Last alpha, 0 to 255, applied to the fragment background; keeps its previous value while no
     * action bar or background drawable is set.
     */
    private int currentBackgroundAlpha;

    private Menu menu;
    private MenuItem overflowIcon;
    private boolean headerDependant;

    private Drawable mActionbarBackgroundDrawable;


    /**
     * The action bar may be null; the drawable is then prepared but not applied until
     * setmActionBar.
     */
    public ActionBarFadeHelper(ActionBar inActionBar, Context inContext)
    {
        mActionBar = inActionBar;
        context = inContext;
        setHeaderDependant(true);
        mActionbarBackgroundDrawable = NiewswekkerAppereance.getActionBarDrawable(context);
        if (mActionBar != null)
        {
            mActionBar.setBackgroundDrawable(mActionbarBackgroundDrawable);
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        _onCreate(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        _onCreate(savedInstanceState);
    }

    /**
     * Reads the title color into the span used to fade the title and makes the action bar
     * background fully transparent until the first scroll update.
     */
    private void _onCreate(Bundle savedInstanceState)
    {
        // ACTIONBAR TITLE
        mActionBarTitleColor = context.getResources().getColor(R.color.general_actionbar_title_color);
        mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(mActionBarTitleColor);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            mActionbarBackgroundDrawable.setCallback(drawableCallback);
        }

        setActionBarBackgroundWithAlpha(0);
    }

    /**
     * Lazily wraps the current action bar title; while the title is empty nothing is cached, so
     * the next call tries again.
     */
    private SpannableString getSpannableString()
    {
        if (_spannableString != null)
        {
            return _spannableString;
        }
        else
        {
            String title = (String) mActionBar.getTitle();
            if (!TextUtils.isEmpty(title))
            {
                _spannableString = new SpannableString(title);
            }
            else
            {
                _spannableString = null;
            }
            return _spannableString;
        }
    }

    /**
     * Unlike the constructor this needs a non-null action bar, since it sets the background right
     * away.
     */
    public void setmActionBar(ActionBar mActionBar)
    {
        this.mActionBar = mActionBar;
        this.mActionBar.setBackgroundDrawable(mActionbarBackgroundDrawable);
    }

    public void setBackgroundFragmentDrawable(Drawable backgroundFragmentDrawable)
    {
        this.mBackgroundFragmentDrawable = backgroundFragmentDrawable;
    }

    public int getCurrentBackgroundAlpha()
    {
        return currentBackgroundAlpha;
    }

    public void setPlaceHolderView(View mPlaceHolderView)
    {
        this.mPlaceHolderView = mPlaceHolderView;
    }

    public void setHeader(View header)
    {
        this.mFakeHeader = header;
    }


    public void setListView(ListView mListView)
    {
        this.mListView = mListView;
    }

    /**
     * Must run after the header has been measured, because getHeight returns 0 before layout; both
     * values drive the fade and the header translation in updateBackgroundAndActionbarAlpha.
     */
    public void onPostRunnable(Context inContext)
    {
        mHeaderHeight = mFakeHeader.getHeight();
        mMinHeaderTranslation = -mHeaderHeight + getActionBarHeight();
    }

    public void updateBackgroundAndActionbarAlpha()
    {

        if (mActionBar != null)
        {
            final int scrollY = getScrollY();
            float mAlphaBackground = 0;
            float newAlpha;
            // Positive while part of the header is still below the top; for a 300 pixel header,
            // scrollY 0 gives 300, 150 gives 150 and 400 gives -100.
            final float diff_header_height_scroll = (mHeaderHeight - scrollY);
            float mAlphaActionBar = 0;
            double mTransparencyRatioBeforeSwitching;

            // Compute alpha for the white background overlay, should be 0 when diff is 0, alpha
            // should be 1 when
            // diff is equal to the header height
            if (mHeaderHeight > 0)
            {
                if (diff_header_height_scroll == mHeaderHeight)
                { // diff = full header height
                    mAlphaBackground = 1;
                }
                else if (diff_header_height_scroll < 0)
                { // diff = 0
                    mAlphaBackground = 0;
                }
                else
                {
                    newAlpha = diff_header_height_scroll / mHeaderHeight;
                    mAlphaBackground = newAlpha;
                }
            }
            else
            {
                mAlphaBackground = 1;
            }

            setBackgroundFragmentAlpha(mAlphaBackground);


            /*
             * Alpha Actionbar
             */
            if (!isHeaderDependant())
            { // No header, so we fake the header view size at the top of the screen using the
              // actionbar size
                int pixelsToFade = mActionBarHeight * 3;
                // Without a header the fade spans three action bar heights: with a 56 pixel bar
                // pixelsToFade is 168 and scrollY 84 gives ratio 0.5. mActionBarHeight is read
                // directly, so it holds a value only after getActionBarHeight has run.
                float ratioNoHeader = clamp((float) (scrollY) / pixelsToFade, 0.0f, 1.0f);
                if (scrollY == pixelsToFade)
                { // diff = full header height
                    ratioNoHeader = 1;
                    mAlphaActionBar = 1;
                }
                else if (scrollY < 0)
                { // diff = 0
                    mAlphaActionBar = 0;
                }
                else
                {
                    newAlpha = ratioNoHeader;
                    mAlphaActionBar = clamp(newAlpha, 0.0f, 1.0f);
                }
                // The appearance helper's icon gets the ratio as its alpha, 0 to 255, and is set
                // again on every scroll.
                Drawable mWhiteLogo = context.getResources().getDrawable(NiewswekkerAppereance.getIconResourceForActionBar());
                mWhiteLogo.setAlpha((int) (255 * ratioNoHeader));
                mActionBar.setIcon(mWhiteLogo);
            }

            else
            {
                // Reads the translation applied on the previous update, so the ratio reflects the
                // header position before the setTranslationY call below.
                float mTranslationY = ViewHelper.getTranslationY(mFakeHeader);

                // Kept in the field so onResume can pick the icon later; a translation of -122
                // against a minimum of -244 gives ratio 0.5.
                ratio = clamp(mTranslationY / (float) (mMinHeaderTranslation), 0.0f, 1.0f);

                // only react on the last part of the ratio: the alpha goes from 0 at ratio 0.8
                // to 1 at ratio 1
                newAlpha = ratio * 5 - 4;
                // For example ratio 0.9 gives 0.5 and ratio 1 gives 1.
                mAlphaActionBar = clamp(newAlpha, 0.0f, 1.0f);

                // Moves the header up with the list but never past mMinHeaderTranslation: scrollY
                // 100 translates by -100, scrollY 500 stops at -244.
                ViewHelper.setTranslationY(mFakeHeader, Math.max(-scrollY, mMinHeaderTranslation));
                float headerTranslationRatio = ratio;
                // Parsed from a string resource on every update; a value that is not a number
                // makes parseDouble throw NumberFormatException.
                mTransparencyRatioBeforeSwitching =
                        Double.parseDouble(context.getResources().getString(R.string.ab_feeds_transparency_ratio_before_switching_icons));
                // At or above the threshold the logo becomes actionbar_ic_logo and, only when
                // PreferencesHelper.isTargetAD holds, the settings icon becomes ic_settings_rood;
                // below it guide_logo and ic_settings_wit are used, the latter regardless of that
                // preference.
                if (headerTranslationRatio >= mTransparencyRatioBeforeSwitching)
                {
                    Drawable mWhiteLogo = context.getResources().getDrawable(R.drawable.actionbar_ic_logo);
                    mWhiteLogo.setAlpha(255);
                    mActionBar.setIcon(mWhiteLogo);
                    if (overflowIcon != null && PreferencesHelper.isTargetAD(context))
                    {
                        // Both the item's action view, when it has one, and the item icon are
                        // updated so either presentation shows the same image.
                        ImageView v = (ImageView) MenuItemCompat.getActionView(overflowIcon);
                        if (v != null)
                        {
                            v.setImageResource(R.drawable.ic_settings_rood);
                        }
                        overflowIcon.setIcon(R.drawable.ic_settings_rood);
                    }
                }
                else if (headerTranslationRatio < mTransparencyRatioBeforeSwitching)
                {
                    mActionBar.setIcon(R.drawable.guide_logo);
                    if (overflowIcon != null)
                    {
                        ImageView v = (ImageView) MenuItemCompat.getActionView(overflowIcon);
                        if (v != null)
                        {
                            v.setImageResource(R.drawable.ic_settings_wit);
                        }
                        overflowIcon.setIcon(R.drawable.ic_settings_wit);
                    }
                }

            }

            // Background and title share one alpha so the title fades in with the bar.
            setActionBarBackgroundWithAlpha(mAlphaActionBar);
            setActionBarTitleAlpha(mAlphaActionBar);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        updateBackgroundAndActionbarAlpha();
    }

    /**
     * Fills rect with the view's bounds in its parent's coordinates and returns the same rect.
     */
    private RectF getOnScreenRect(RectF rect, View view)
    {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }


    private void setActionBarTitleAlpha(float alpha)
    {
        if (mActionBar != null)
        {
            mAlphaForegroundColorSpan.setAlpha(alpha);
            if (getSpannableString() != null)
            {
                // The span covers the whole title, and setTitle is called again so the action bar
                // redraws with the new alpha.
                getSpannableString().setSpan(mAlphaForegroundColorSpan, 0, getSpannableString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mActionBar.setTitle(getSpannableString());
            }
        }
    }

    private void setBackgroundFragmentAlpha(double ratio)
    {
        if (mActionBar != null && mBackgroundFragmentDrawable != null)
        {
            // Truncated to an int, so ratio 0.5 gives 127.
            int alpha = (int) (255 * ratio);
            currentBackgroundAlpha = alpha;
            mBackgroundFragmentDrawable.setAlpha(alpha);
        }
    }

    private void setActionBarBackgroundWithAlpha(float alpha)
    {
        if (mActionBar != null)
        {
            // Same scaling as the background: alpha 0.5 becomes 127.
            int finalAlpha = (int) (255 * alpha);
            mActionbarBackgroundDrawable.setAlpha(finalAlpha);
        }
    }

    public static float clamp(float d, float min, float max)
    {
        // Returns min when d is below it and max when above; clamp(1.3, 0, 1) is 1.
        return Math.max(Math.min(d, max), min);
    }

    /**
     * Computed once through the appearance helper and cached; 0 while no action bar is set, and a
     * computed 0 is recomputed on every call.
     */
    public int getActionBarHeight()
    {

        if (mActionBar == null)
        {
            return 0;
        }
        else if (mActionBarHeight != 0)
        {
            return mActionBarHeight;
        }
        else
        {
            mActionBarHeight = NiewswekkerAppereance.getActionBarHeight(mActionBar);
            return mActionBarHeight;
        }
    }

    /**
     * Estimates the list's scroll offset by assuming each row above has the height of the current
     * first child, plus the placeholder height once the first row is off screen in header mode.
     * First visible position 2, child height 100, top -30 and placeholder 300 give 30 + 200 + 300
     * = 530; an empty list reports 0.
     */
    public int getScrollY()
    {
        View c = mListView.getChildAt(0);
        if (c == null)
        {
            return 0;
        }

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1 && isHeaderDependant())
        {
            headerHeight = mPlaceHolderView.getHeight();
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    public boolean isHeaderDependant()
    {
        return headerDependant;
    }

    public void setHeaderDependant(boolean inHeaderDependant)
    {
        this.headerDependant = inHeaderDependant;
    }

    /**
     * Keeps the action_fake_settings item that later scroll updates recolor; a menu without that
     * item leaves overflowIcon null and the recoloring is skipped.
     */
    public void setMenu(Menu menu)
    {
        this.menu = menu;
        this.overflowIcon = this.menu.findItem(R.id.action_fake_settings);
    }

    /**
     * Last header translation ratio, 0 to 1; stays 0 until a header-dependent update has run, so
     * onResume then shows guide_logo unless the threshold is 0 or less.
     */
    private float ratio;
    private boolean hasFullLogoUsed = false;

    /**
     * Restores the icon from the saved ratio with full alpha, leaving the settings icon and the
     * background alphas untouched.
     */
    public void onResume(Context inContext)
    {
        if (mActionBar != null)
        {
            Drawable mWhiteLogo = inContext.getResources().getDrawable(R.drawable.actionbar_ic_logo);
            mWhiteLogo.setAlpha(255);
            double transparencyRatio =
                    Double.parseDouble(inContext.getResources().getString(R.string.ab_feeds_transparency_ratio_before_switching_icons));
            if (this.ratio >= transparencyRatio)
            {
                mActionBar.setIcon(mWhiteLogo);
            }
            else
            {
                Drawable mGuideLogo = inContext.getResources().getDrawable(R.drawable.guide_logo);
                mGuideLogo.setAlpha(255);
                mActionBar.setIcon(mGuideLogo);
            }
        }
    }

}
