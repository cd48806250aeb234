package mobi.zennotix.persgroep.common.article.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import mobi.zennotix.android.common.utils.DeviceUtils;
import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.interfaces.ArticleViewInterface;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.common.general.utils.PicturePreferencesHelper;
import mobi.zennotix.persgroep.common.general.views.ScaledImageView;

public class ArticlePhotoView extends RelativeLayout implements ArticleViewInterface<BaseArticleContainer> {
    /**
     * Created only by setPlaceholderColor; while null, a failed load sets no error drawable.
     */
    private ColorDrawable placeholder;

    protected ScaledImageView imageViewPicture;
    private TextView textviewCaption;
    private String pictureBaseURL;
    private int pictureWidth;

    public ArticlePhotoView(Context context) {
        super(context);

        inflate(context, R.layout.listitem_article_photo_view, this);

        imageViewPicture = (ScaledImageView) findViewById(R.id.imageView_picture);
        textviewCaption = (TextView) findViewById(R.id.textView_picture_caption);

        pictureBaseURL = PicturePreferencesHelper.getPictureBaseURL(getContext());

        // Screen width minus the extra-large padding on both sides, e.g. 1080 - 2 * 32 = 1016
        // pixels.
        pictureWidth = DeviceUtils.getScreenSize(context).x
                - (context.getResources().getDimensionPixelSize(R.dimen.common_padding_xxlarge) * 2);

    }

    @Override
    public void bindView(BaseArticleContainer data) {
        // The ratio is height over width, so the same value sizes both the view and the decoded
        // bitmap.
        imageViewPicture.setRatio(data.getPicture().getRatio());

        // With a width of 1016 and a ratio of 0.75, the picture is resized to 1016 x 762; the cast
        // truncates any fraction.
        RequestCreator requestCreator = Picasso.with(getContext())
                .load(pictureBaseURL + data.getPicture().getURL()).resize(pictureWidth, (int) (pictureWidth * data.getPicture().getRatio()));

        if (placeholder != null) {
            requestCreator = requestCreator.error(placeholder);
        }

        requestCreator.into(imageViewPicture);

        StringBuilder captionCopyRightText = new StringBuilder();

        if (!TextUtils.isEmpty(data.getPicture().getCaption())) {
            captionCopyRightText.append(data.getPicture().getCaption()).append(" ");
        }

        if (!TextUtils.isEmpty(data.getPicture().getCopyright())) {
            captionCopyRightText.append(data.getPicture().getCopyright());
        }

        // When both parts are empty the caption view is removed from layout, so a reused view
        // never shows stale text.
        if (captionCopyRightText.length() == 0) {
            textviewCaption.setVisibility(View.GONE);
        } else {
            textviewCaption.setVisibility(View.VISIBLE);
            textviewCaption.setText(captionCopyRightText.toString());
        }
    }

    public void setPlaceholderColor(int color) {
        placeholder = new ColorDrawable(color);
    }
}
