package mobi.zennotix.persgroep.common.article.activities;

import mobi.zennotix.persgroep.common.article.fragments.AbstractArticlesFragment;
import mobi.zennotix.persgroep.common.article.interfaces.OnScrollChangedListener;
import mobi.zennotix.persgroep.common.general.activities.AbstractFadingActionbarActivity;

/**
 * Narrows getFragmentClass, so subclasses must show an AbstractArticlesFragment subclass.
 */
public abstract class AbstractArticleActivity extends AbstractFadingActionbarActivity implements OnScrollChangedListener {

    /**
     * Intent extra key for the article id.
     */
    public static final String EXTRA_ARTICLE_ID = "articleId";

    /**
     * Returns the class of the fragment that will be shown in the ArticleActivity.
     * Fragment needs to extend AbstractArticlesFragment.
     *
     * @return returns the class of the Article Fragment.
     */
    @Override
    public abstract Class<? extends AbstractArticlesFragment> getFragmentClass();


}
