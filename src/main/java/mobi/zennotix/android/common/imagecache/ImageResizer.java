/*
 * Base for workers that decode image files below their full size. Subclasses find the target size
 * in mImageWidth and mImageHeight for use in their processBitmap.
 */
package mobi.zennotix.android.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * ImageWorker whose bitmaps are decoded down to about the requested size.
 */
public abstract class ImageResizer extends ImageWorker {

    protected int mImageWidth;
    protected int mImageHeight;

    public ImageResizer(Context inContext, int inImageWidth, int inImageHeight) {
        super(inContext);
        mImageWidth = inImageWidth;
        mImageHeight = inImageHeight;
    }

    /**
     * A square target of inImageSize on both sides.
     */
    public ImageResizer(Context inContext, int inImageSize) {
        this(inContext, inImageSize, inImageSize);
    }

    /**
     * Decodes the file, sampled down by a power of 2 as long as it stays at least inReqWidth x inReqHeight.
     */
    public static Bitmap decodeSampledBitmapFromFile(String inFilename, int inReqWidth, int inReqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inFilename, options);

        int inSampleSize = 1;
        // Doubles while one more halving still meets both minimums. Example: 1600x1200 for 300x300
        // goes to 2 (800x600), then 4 (400x300), and stops because 200x150 is too small, giving
        // 400x300.
        while(options.outWidth / (inSampleSize * 2) >= inReqWidth && options.outHeight / (inSampleSize * 2) >= inReqHeight) {
            inSampleSize *= 2;
        }

        options.inSampleSize = inSampleSize;
        // The second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(inFilename, options);
    }
}
