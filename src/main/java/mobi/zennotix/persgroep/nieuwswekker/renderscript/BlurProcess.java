/*
 * Contract for turning an image into a blurred bitmap, given a blur area and a pixel range.
 */
package mobi.zennotix.persgroep.nieuwswekker.renderscript;

import android.graphics.Bitmap;

public interface BlurProcess {
    Bitmap blur(Bitmap image, float blurArea, int blurPixelRange);
}
