/*
 * Configures an ad slot inside an article. Size and position come from the container, and the unit
 * id joins the configured root unit id, an article path and a suffix for the feed type.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import android.content.Context;
import android.os.Bundle;

import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.common.article.views.AbstractArticleAdView;
import mobi.zennotix.persgroep.nieuwswekker.models.ArticleContainer;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class ArticleAdView extends AbstractArticleAdView {

    public ArticleAdView(Context context) {
        super(context);
    }

    @SuppressWarnings("MagicNumber")
    @Override
    public int getAdWidth(BaseArticleContainer data) {
        // The cast truncates toward zero, so a width of 320.9 becomes 320.
        return (int) data.getAdWidth();
    }

    @SuppressWarnings("MagicNumber")
    @Override
    public int getAdHeight(BaseArticleContainer data) {
        return (int) data.getAdHeight();
    }

    @Override
    public String getAdUnitId(BaseArticleContainer data) {
        // Stays empty for any feed type other than national or regional, and for a null feed type.
        // The unit id then ends in "/article/android/".
        String feedType = "";
        // The data must be an ArticleContainer. Any other BaseArticleContainer throws
        // ClassCastException here.
        ArticleContainer articleContainer = (ArticleContainer) data;
        if (articleContainer.getFeedType() == FeedItem.FeedType.NATIONAL) {
            feedType = "nationaal";
        } else if (articleContainer.getFeedType() == FeedItem.FeedType.REGIONAL) {
            feedType = "regio";
        }
        // For a root id "root" and a national feed this gives "root/article/android/nationaal".
        return PreferencesHelper.getConfigAdvertisementRootUnitId(getContext()).concat("/article/android/").concat(feedType);
    }

    @Override
    public Bundle getAdExtras(BaseArticleContainer data) {
        Bundle bundle = new Bundle();
        bundle.putString("positie", data.getAdPosition());
        // Uses the same int truncation as getAdWidth and getAdHeight, so the format matches the
        // requested size. For example, 300.0 and 250.0 give "300x250".
        String format = String.valueOf((int)(data.getAdWidth())).concat("x").concat(String.valueOf((int)(data.getAdHeight())));
        bundle.putString("formaat", format);
        return bundle;
    }
}
