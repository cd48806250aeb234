/*
 * Builds a gradual blur by blurring the whole image several times with rising radii. Each time it
 * pastes one horizontal band of the result into a copy of the source. The top band gets the
 * smallest radius, and the last band, which runs to the bottom, gets the full one. blur destroys
 * the RenderScript context before returning, so a new instance is needed for each call.
 */
package mobi.zennotix.persgroep.nieuwswekker.renderscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

/**
 * Gradual blur with RenderScript's blur script: the first blurPixelRange rows are blurred in steps
 * of a growing radius, the rows below with the full radius blurArea (at most 25).
 * The constructor throws RSRuntimeException where RenderScript is not available.
 */
public class RSGradualBlurProcess implements BlurProcess {

    private static final int STEPS = 10;

    private final RenderScript renderScript;

    public RSGradualBlurProcess(Context context) {
        renderScript = RenderScript.create(context);
    }

    @Override
    public Bitmap blur(Bitmap image, float blurArea, int blurPixelRange) {
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Uses at most 10 bands and never more bands than rows in the range, so each band has at
        // least one row. The minimum of 1 means a zero range still draws one full-radius band over
        // the whole image.
        int steps = Math.max(1, Math.min(STEPS, blurPixelRange));
        for (int step = 1; step <= steps; step++) {
            // Capped at 25 because ScriptIntrinsicBlur accepts radii only up to 25.
            Bitmap blurred = blurAll(image, Math.min(25f, blurArea * step / steps));
            // Integer band bounds. With range 25 and 10 steps, step 3 covers rows 5 to 7, and the
            // last step always stretches to the image height.
            Rect rows = new Rect(0, blurPixelRange * (step - 1) / steps, image.getWidth(),
                    step == steps ? image.getHeight() : blurPixelRange * step / steps);
            canvas.drawBitmap(blurred, rows, rows, null);
            // Each full-size blurred copy is recycled once its band is drawn, so only one extra
            // bitmap is alive at a time.
            blurred.recycle();
        }
        renderScript.destroy();
        return result;
    }

    private Bitmap blurAll(Bitmap image, float radius) {
        Bitmap blurred = image.copy(Bitmap.Config.ARGB_8888, true);
        // Both allocations are made from the same copy, and copyTo writes the blurred output back
        // into it.
        Allocation input = Allocation.createFromBitmap(renderScript, blurred);
        Allocation output = Allocation.createFromBitmap(renderScript, blurred);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(blurred);
        // Frees the allocations and script on every call, so only the returned bitmap outlives it.
        input.destroy();
        output.destroy();
        script.destroy();
        return blurred;
    }
}
