/*
 * Plugs the shared article reader into this app through the base class's hooks: which fragment to
 * host, and the colour of the status bar and the action bar background.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import mobi.zennotix.persgroep.common.article.activities.AbstractArticleActivity;
import mobi.zennotix.persgroep.common.article.fragments.AbstractArticlesFragment;
import mobi.zennotix.persgroep.nieuwswekker.appereance.NiewswekkerAppereance;
import mobi.zennotix.persgroep.nieuwswekker.fragments.ArticlesFragment;

/**
 * Article reader, started with "articleId" and "timestamp"; ArticlesFragment pages the articles.
 */
public class ArticleActivity extends AbstractArticleActivity {

    @Override
    public Class<? extends AbstractArticlesFragment> getFragmentClass() {
        return ArticlesFragment.class;
    }

    @Override
    public int getStatusbarBackgroundColor() {
        // The colour is resolved with this activity as the context.
        return NiewswekkerAppereance.getStatusBarColor(this);
    }

    @Override
    public int getActionbarBackgroundResource() {
        return NiewswekkerAppereance.getActionBarResource();
    }
}
