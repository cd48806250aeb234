/*
 * Keeps a TabHost and a ViewPager on the same position, with one Fragment per tab supplied to the
 * pager. Each addTab call appends the tab info to the list the pager reads and adds a matching tab
 * to the TabHost, so a list index is both a page position and a tab index. Selecting a tab moves
 * the pager there. Swiping to a page selects its tab and then calls the onPageChanged hook.
 * Subclasses build each tab's indicator view.
 */
package mobi.zennotix.android.common.views.adapters;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public abstract class ViewPagerTabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    /**
     * Tab infos in the order they were added; getCount and getItem read this list.
     */
    private final ArrayList<ViewPagerTabInfo> mTabs = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;

    /**
     * Registers itself as the tab listener, the pager's adapter and the page listener, so
     * constructing it is enough to link both widgets.
     */
    public ViewPagerTabsAdapter(final FragmentActivity inActivity, final TabHost inTabHost, final ViewPager inViewPager) {
        super(inActivity.getSupportFragmentManager());
        mContext = inActivity;
        mLayoutInflater = LayoutInflater.from(inActivity);
        mTabHost = inTabHost;
        mViewPager = inViewPager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
    }

    public void addTab(final ViewPagerTabInfo inInfo) {
        final TabHost.TabSpec tabSpec = mTabHost.newTabSpec(inInfo.tag);
        tabSpec.setIndicator(createTabIndicator(mLayoutInflater, inInfo));
        // The TabHost gets only an empty placeholder per tab, because the page content comes from
        // the ViewPager.
        tabSpec.setContent(new DummyTabFactory(mContext));
        mTabs.add(inInfo);
        mTabHost.addTab(tabSpec);
        // Tells the ViewPager that the page count has grown; getCount returns the list size.
        notifyDataSetChanged();
    }

    public void addTab(final String inTag, final String inTitle, final Fragment inFragment) {
        addTab(new ViewPagerTabInfo(inTag, inTitle, inFragment));
    }

    public void addTab(final String inTag, final String inTitle, final int inIcon, final Fragment inFragment) {
        final ViewPagerTabInfo info = new ViewPagerTabInfo(inTag, inTitle, inFragment);
        // In the three-argument overload icon stays -1, meaning no icon resource.
        info.icon = inIcon;
        addTab(info);
    }

    public abstract View createTabIndicator(final LayoutInflater inflater, final ViewPagerTabInfo info);

    /**
     * Called after each page selection, once the matching tab has been switched.
     */
    protected void onPageChanged(final int position) {
        // Empty method, to be overwritten if needed
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(final int inPosition) {
        // Returns the Fragment stored for that tab; FragmentPagerAdapter calls this only when it
        // does not yet hold a fragment for the position.
        return mTabs.get(inPosition).fragment;
    }

    @Override
    public void onTabChanged(final String tabId) {
        // The current tab index equals the page position because tabs and pages are always added
        // together.
        final int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(final int position) {
        final TabWidget widget = mTabHost.getTabWidget();
        final int oldFocusability = widget.getDescendantFocusability();
        // Blocking focus on the tab buttons during the switch keeps them from taking focus; the
        // previous setting is restored right after.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This fires onTabChanged, which sets the pager to the page it already shows.
        mTabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
        onPageChanged(position);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Empty method
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Empty method
    }

    public static final class ViewPagerTabInfo {

        public final String tag;
        public final Fragment fragment;
        public final String title;
        public StateListDrawable iconDrawable;
        /**
         * -1 marks "no icon resource", which is what hasIcon tests for.
         */
        public int icon = -1;
        public String iconUrl;

        public ViewPagerTabInfo(final String inTag, final String inTitle, final Fragment inFragment) {
            tag = inTag;
            fragment = inFragment;
            title = inTitle;
        }

        public boolean hasIcon() {
            return icon != -1;
        }

        public boolean hasIconDrawable() {
            return iconDrawable != null;
        }

        public boolean hasIconUrl() {
            // False for both a null and an empty iconUrl.
            return !TextUtils.isEmpty(iconUrl);
        }
    }

    class DummyTabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        public DummyTabFactory(final Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(final String tag) {
            // Zero minimum size so the placeholder takes up no space.
            final View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }

}
