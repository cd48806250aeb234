/*
 * Adapts articles from a cursor by plugging this app's concrete models and views into
 * AbstractArticleCursorAdapter. The base class keeps the binding and listing logic, and most
 * overrides here only pass the call to it. The factory methods getArticleContainer,
 * getArticleVideoView, getArticleAdView and getNewArticleMetaDataView return a new app-specific
 * object on each call, for the base class to fill and show.
 */
package mobi.zennotix.persgroep.nieuwswekker.adapters;

import android.content.Context;
import android.view.View;

import mobi.zennotix.persgroep.common.article.adapters.AbstractArticleCursorAdapter;
import mobi.zennotix.persgroep.common.article.interfaces.OnMaxScrollPositionChangedListener;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.common.article.views.AbstractArticleAdView;
import mobi.zennotix.persgroep.common.article.views.AbstractArticleMetaDataView;
import mobi.zennotix.persgroep.common.article.views.AbstractArticleVideoView;
import mobi.zennotix.persgroep.nieuwswekker.models.ArticleContainer;
import mobi.zennotix.persgroep.nieuwswekker.views.ArticleAdView;
import mobi.zennotix.persgroep.nieuwswekker.views.ArticleMetaDataView;
import mobi.zennotix.persgroep.nieuwswekker.views.ArticleVideoView;

public class ArticleCursorAdapter extends AbstractArticleCursorAdapter {
	
	public ArticleCursorAdapter(Context context, OnMaxScrollPositionChangedListener onMaxScrollPositionChangedListener) {
		super(context, onMaxScrollPositionChangedListener);
	}
	
	@Override
	public void onPostBindView(View convertView, BaseArticleContainer.Type type) {
		
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Reports one recycling slot per BaseArticleContainer.Type constant, so adding a constant
		// adds a slot; every value getItemViewType returns must stay below this count for list
		// view reuse to work.
		return BaseArticleContainer.Type.values().length;
	}
	
	@Override
	public View newView(Context context, BaseArticleContainer.Type type) {
		return super.newView(context, type);
	}

	@Override
	public BaseArticleContainer getArticleContainer() {
		// Each call builds a fresh ArticleContainer, typed as the base container, so the base
		// adapter never shares one container between rows.
		return new ArticleContainer();
	}

	@Override
	public AbstractArticleVideoView getArticleVideoView(Context context) {
		return new ArticleVideoView(context);
	}

	@Override
	public AbstractArticleAdView getArticleAdView(Context context) {
		return new ArticleAdView(context);
	}

	@Override
	public AbstractArticleMetaDataView getNewArticleMetaDataView(Context context) {
		return new ArticleMetaDataView(context);
	}
}
