/*
 * Implements the two blur hooks declared by AbstractBlurTransformation and passes its constructor
 * arguments straight to that superclass. The gradual blur goes through GradualStackBlurManager,
 * which falls back from RenderScript to a native blur on its own. The uniform blur uses the
 * StackBlur library's manager with a single radius. A new manager is built for every bitmap, so no
 * blur state carries over between images.
 */
package mobi.zennotix.persgroep.nieuwswekker.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.enrique.stackblur.StackBlurManager;

import mobi.zennotix.persgroep.common.general.utils.AbstractBlurTransformation;
import mobi.zennotix.persgroep.nieuwswekker.renderscript.GradualStackBlurManager;

public class BlurTransformation extends AbstractBlurTransformation {

    public BlurTransformation(Context mContext, int imageViewHeight, int blurHeight, int blurTransitionPercentage, int blurPixel) {
        super(mContext, imageViewHeight, blurHeight, blurTransitionPercentage, blurPixel);
    }

    public BlurTransformation(Context mContext, int pixel, int blurPixel) {
        super(mContext, pixel, blurPixel);
    }

    @Override
    public Bitmap getGraduallyBlurredBitmap(Context context, final Bitmap bitmapToBlur, int blurHeight, int blurTransitionRange) {
        GradualStackBlurManager stackBlurManager = new GradualStackBlurManager(bitmapToBlur);

        // blurHeight widens from int to the float blurArea, and blurTransitionRange becomes
        // blurPixelRange.
        return stackBlurManager.processRenderScript(context,blurHeight,blurTransitionRange);
    }

    @Override
    public Bitmap getBlurredBitmap(Context context, final Bitmap bitmapToBlur, int blurPixel) {
        StackBlurManager stackBlurManager = new StackBlurManager(bitmapToBlur);

        return stackBlurManager.processRenderScript(context,blurPixel);
    }
}
