/*
 * Feeds a view pager with one ArticleFragment per article row, built from the argument bundle the
 * base pager adapter prepares, and gives the base class each row's key from the feed_id column.
 */
package mobi.zennotix.persgroep.nieuwswekker.adapters;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;
import mobi.zennotix.persgroep.common.article.adapters.AbstractArticlesViewPagerAdapter;
import mobi.zennotix.persgroep.common.article.fragments.AbstractArticleFragment;
import mobi.zennotix.persgroep.nieuwswekker.fragments.ArticleFragment;

public class ArticlesViewPagerAdapter extends AbstractArticlesViewPagerAdapter {

	public ArticlesViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public AbstractArticleFragment getArticleFragment(Bundle args) throws InstantiationException, IllegalAccessException {
		// The fragment is created reflectively through its no-argument constructor, which is why
		// the method declares InstantiationException and IllegalAccessException; the bundle is
		// attached before the fragment is returned.
		ArticleFragment articleFragment = ArticleFragment.class.newInstance();
		articleFragment.setArguments(args);
		return articleFragment;
	}

	@Override
	public String getArticleId(Cursor cursor) {
		// the feed_id links the consecutive articles to their feed
		return DatabaseUtils.getString(cursor,
				"feed_id", "news");
	}
}
