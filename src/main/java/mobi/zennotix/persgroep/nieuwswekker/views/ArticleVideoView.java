/*
 * Uses the shared article video view unchanged except for the placeholder colour.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import android.content.Context;

import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.common.article.views.AbstractArticleVideoView;

public class ArticleVideoView extends AbstractArticleVideoView {

    public ArticleVideoView(Context context) {
        super(context);
    }

    @Override
    public int getPlaceholderColor(BaseArticleContainer data) {
        // 0 is a colour int with zero alpha, so every container gets a fully transparent
        // placeholder.
        return 0;
    }
}
