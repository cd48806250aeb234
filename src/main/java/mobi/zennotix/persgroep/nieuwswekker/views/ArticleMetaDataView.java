/*
 * Shows the article header picture with the app's blur transformation, hides the picture counter
 * and sets a dark-grey placeholder after each bind. As a view pager scrolls, it shifts the picture
 * horizontally for a parallax effect. Both pager callbacks use one pixel offset that is read once
 * at construction.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.squareup.picasso.Transformation;

import mobi.zennotix.persgroep.common.article.interfaces.OnViewPagerScrolledListener;
import mobi.zennotix.persgroep.common.article.models.BaseArticle;
import mobi.zennotix.persgroep.common.article.views.AbstractArticleMetaDataView;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.utils.BlurTransformation;

public class ArticleMetaDataView extends AbstractArticleMetaDataView implements OnViewPagerScrolledListener {

    /**
     * Largest horizontal shift of the picture in pixels, taken from a dimension resource so it
     * scales with density.
     */
    private int maxParallaxTranslationPicture;

    public ArticleMetaDataView(Context context) {
        super(context);
        maxParallaxTranslationPicture = context.getResources().getDimensionPixelSize(R.dimen.max_parallax_translation_picture);
    }

    @Override
    public boolean showPictureCounter() {
        return false;
    }

    @Override
    public Transformation getPictureTransformation(int imageViewHeight, int blurHeight, int blurTransitionHeight, int blurRadius) {
        return new BlurTransformation(getContext(), imageViewHeight, blurHeight, blurTransitionHeight, blurRadius);
    }

    @Override
    public void bindView(BaseArticle article) {
        // The placeholder colour is applied after the base binding on every bind.
        super.bindView(article);

        setPlaceholderColor(getResources().getColor(R.color.general_dark_grey));
    }

    /**
     * setTranslationX exists only from API 11 (Honeycomb).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onViewPagerScrolled(float positionOffset) {
        // Applies to the page that is leaving: the shift grows from 0 toward the maximum. With a
        // maximum of 100 px and an offset of 0.5, the picture moves 50 px.
        this.imageViewPicture.setTranslationX(this.maxParallaxTranslationPicture * positionOffset);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onViewPagerNextScrolled(float positionOffset) {
        // Applies to the incoming page: the shift starts at minus the maximum and reaches 0 at
        // offset 1. With 100 px and an offset of 0.25, the picture sits at -75 px.
        this.imageViewPicture.setTranslationX(-this.maxParallaxTranslationPicture + this.maxParallaxTranslationPicture * positionOffset);
    }
}
