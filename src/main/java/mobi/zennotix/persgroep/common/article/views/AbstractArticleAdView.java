/*
 * Narrows the generic ad view to article content blocks. Subclasses supply the ad unit id, size
 * and extras for each BaseArticleContainer, and the padding is fixed to the shared xxlarge
 * dimension.
 */
package mobi.zennotix.persgroep.common.article.views;

import android.content.Context;
import android.os.Bundle;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.common.general.views.AbstractAdView;

public abstract class AbstractArticleAdView extends AbstractAdView<BaseArticleContainer> {

    public AbstractArticleAdView(Context context) {
        super(context);

        // padding is the field inherited from AbstractAdView; it is set after super() returns, so
        // the parent constructor does not see this value.
        padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_xxlarge);
    }

    @Override
    public abstract String getAdUnitId(BaseArticleContainer data);

    @Override
    public abstract int getAdWidth(BaseArticleContainer data);

    @Override
    public abstract int getAdHeight(BaseArticleContainer data);

    @Override
    public abstract Bundle getAdExtras(BaseArticleContainer data);
}
