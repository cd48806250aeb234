/*
 * Picks a blur implementation and applies it to the bitmap given at construction, returning the
 * result and also keeping it in _result. A RenderScript process is tried first. If building it
 * throws RSRuntimeException, a native process is used instead and the shared hasRS flag is
 * cleared. After that, every later call in the same process goes straight to the native path,
 * whichever manager instance makes it.
 */
package mobi.zennotix.persgroep.nieuwswekker.renderscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.RSRuntimeException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GradualStackBlurManager {

    private final Bitmap _image;
    private Bitmap _result;

    static final int EXECUTOR_THREADS = Runtime.getRuntime().availableProcessors();
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(EXECUTOR_THREADS);

    public GradualStackBlurManager(Bitmap image) {
        _image = image;
    }

    /**
     * Static and volatile so that a RenderScript failure seen by one instance on one thread
     * switches all instances to the native blur.
     */
    private static volatile boolean hasRS = true;

    public Bitmap processRenderScript(Context context, float blurArea, int blurPixelRange) {
        BlurProcess blurProcess;
        if (hasRS) {
            try {
                blurProcess = new RSGradualBlurProcess(context);
            } catch (RSRuntimeException e) {
                blurProcess = new GradualNativeBlurProcess();
                hasRS = false;
            }
        } else {
            blurProcess = new GradualNativeBlurProcess();
        }

        _result = blurProcess.blur(_image, blurArea, blurPixelRange);

        return _result;
    }
}
