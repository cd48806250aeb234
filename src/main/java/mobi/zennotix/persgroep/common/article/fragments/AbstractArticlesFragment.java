/*
 * Hosts the pager of articles and relays between the pager, its page fragments and the activity;
 * subclasses supply the adapter and the player activity class. While the pager moves,
 * onPageScrolled gives the offset to the current page and, if there is one, to the page after it.
 * onPageSelected sends the new page's scroll position to the activity when it listens.
 * onScrollDown and onScrollUp fade the footer, and isFooterVisible keeps either fade from running
 * twice in a row.
 */
package mobi.zennotix.persgroep.common.article.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.activities.AbstractYouTubeActivity;
import mobi.zennotix.persgroep.common.article.adapters.AbstractArticlesViewPagerAdapter;
import mobi.zennotix.persgroep.common.article.interfaces.OnScrollChangedListener;
import mobi.zennotix.persgroep.common.general.fragments.BaseFragment;
import mobi.zennotix.persgroep.common.general.utils.AnimationUtils;

/**
 * Pager of article pages. It passes the pager's scrolling on to the pages and their scroll position
 * to the activity, and hides the footer (inflated by subclasses into viewStubFooter) while the
 * reader scrolls down.
 */
public abstract class AbstractArticlesFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
	public static final String EXTRA_ARTICLE_ID = "articleId";

	/**
	 * Read from the arguments in onCreateView, which uses getArguments without a null check, so
	 * the fragment must be created with arguments.
	 */
	protected String articleId;
	protected ViewPager viewPager;
	protected AbstractArticlesViewPagerAdapter viewPagerAdapter;
	protected ViewStub viewStubFooter;
	/**
	 * Null until a subclass inflates the footer and sets it; the scroll handlers do nothing while
	 * it is null.
	 */
	protected RelativeLayout layoutFooter;

	/**
	 * Records the last fade, so repeated scroll events in one direction start only one animation.
	 */
	private boolean isFooterVisible = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_articles_pager, container, false);

		articleId = getArguments().getString(EXTRA_ARTICLE_ID);

		// The pages are child fragments: they reach this fragment through getParentFragment().
		viewPagerAdapter = getArticlesViewPagerAdapter(getChildFragmentManager());
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_articles);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Left uninflated here; subclasses decide whether and when to inflate it.
		viewStubFooter = (ViewStub) view.findViewById(R.id.viewstub_footer);

		return view;
	}

	public abstract AbstractArticlesViewPagerAdapter getArticlesViewPagerAdapter(FragmentManager fragmentManager);

	/**
	 * The class of the app's YouTube player screen.
	 */
	public abstract Class<? extends AbstractYouTubeActivity> getYouTubeActivityClass();

	public void playYouTubeVideo(String videoId)
	{
		// The id goes under AbstractYouTubeActivity's key, so any subclass of it reads the same
		// extra.
		startActivity(new Intent(getActivity(), getYouTubeActivityClass()).putExtra(AbstractYouTubeActivity.EXTRA_YOUTUBE_ID, videoId));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// position is the page on the left while swiping, and positionOffset runs from 0 toward 1
		// as the next page slides in. getItem may return null, which is checked.
		AbstractArticleFragment fragment = (AbstractArticleFragment) viewPagerAdapter.getItem(position);
		if (fragment != null)
		{
			fragment.onViewPagerScrolled(positionOffset);
		}

		// Only a page with a successor gets the second call, so the last page never asks for
		// position + 1.
		if (viewPagerAdapter.hasNextFragment(position))
		{
			AbstractArticleFragment nextFragment = (AbstractArticleFragment) viewPagerAdapter.getItem(position + 1);
			if (nextFragment != null)
			{
				nextFragment.onViewPagerNextScrolled(positionOffset);
			}
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		// The new page is not marked visible yet, so its scroll position is reported from here to
		// fade the action bar to it.
		AbstractArticleFragment fragment = (AbstractArticleFragment) viewPagerAdapter.getItem(position);
		// Sent only when the activity implements OnScrollChangedListener; otherwise nothing
		// happens.
		if (fragment != null && getActivity() instanceof OnScrollChangedListener)
		{
			((OnScrollChangedListener) getActivity()).onScrollChanged(fragment.getScrollY(), fragment.getMaxScrollOffset());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	public void onScrollDown()
	{
		// Ignored before a footer exists and while it is already hidden.
		if (layoutFooter != null && isFooterVisible)
		{
			isFooterVisible = false;
			// The flag changes before the animation starts, so a scroll up during the fade-out
			// starts the fade-in at once.
			AnimationUtils.fadeOut(layoutFooter.getContext(), layoutFooter).start();
		}
	}

	public void onScrollUp()
	{
		if (layoutFooter != null && !isFooterVisible)
		{
			isFooterVisible = true;
			AnimationUtils.fadeIn(layoutFooter.getContext(), layoutFooter).start();
		}
	}
}
