/*
 * Shows a GalleryPicture in the shared gallery picture view, with blurring done by the app's
 * BlurTransformation.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import android.content.Context;

import com.squareup.picasso.Transformation;

import mobi.zennotix.persgroep.common.gallery.views.AbstractPictureView;
import mobi.zennotix.persgroep.nieuwswekker.models.GalleryPicture;
import mobi.zennotix.persgroep.nieuwswekker.utils.BlurTransformation;

public class PictureView extends AbstractPictureView<GalleryPicture> {

    public PictureView(Context context) {
        super(context);
    }

    @Override
    public Transformation getBlurTransformation(Context context, int imageViewHeight, int blurRadius) {
        return new BlurTransformation(context, imageViewHeight, blurRadius);
    }
}
