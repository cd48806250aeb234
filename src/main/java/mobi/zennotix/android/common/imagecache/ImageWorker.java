/*
 * Binds an ImageView to a background load. loadImage first tries the memory cache; otherwise it
 * puts an AsyncDrawable holding the placeholder and its BitmapWorkerTask into the view and runs
 * the task. The view's current drawable is the only link between view and task:
 * getBitmapWorkerTask reads it, cancelWork cancels what it finds, and a task delivers only while
 * the view still shows its own AsyncDrawable. The listener is called at once on a cache hit,
 * otherwise from onPostExecute unless the task was cancelled or the view moved on.
 */
package mobi.zennotix.android.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps into ImageViews in the background (processBitmap), through the ImageCache when one
 * is set. While loading, the view shows the placeholder; a view that was given other data in the
 * meantime (a recycled row) does not get the old result.
 */
public abstract class ImageWorker {

    /**
     * Milliseconds of the fade from transparent to the bitmap.
     */
    private static final int FADE_IN_TIME = 200;

    protected Context mContext;
    private ImageCache mImageCache;
    private boolean mFadeInBitmap = true;

    public interface OnImageLoadedListener {
        void onImageLoaded(Object data, boolean success);
    }

    protected ImageWorker(Context inContext) {
        mContext = inContext;
    }

    public void setImageCache(ImageCache inImageCache) {
        mImageCache = inImageCache;
    }

    public void setImageFadeIn(boolean inFadeIn) {
        mFadeInBitmap = inFadeIn;
    }

    public void loadImage(Object inData, ImageView inImageView, int inPlaceholderResId, OnImageLoadedListener inListener) {
        // The key is String.valueOf(inData), the same key the task stores under; a null inData
        // uses "null".
        Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromMemCache(String.valueOf(inData)) : null;

        if(bitmap != null) {
            // Cancelled before the drawable is replaced, since afterwards the task can no longer
            // be found from the view.
            cancelWork(inImageView);
            inImageView.setImageBitmap(bitmap);
            // The listener is called without a null check here and in onPostExecute, so one must
            // be given.
            inListener.onImageLoaded(inData, true);
        }
        else {
            BitmapWorkerTask task = getBitmapWorkerTask(inImageView);
            // The same data is already loading into this view: the running task is left to finish
            // and the placeholder is not reset.
            if(task != null && String.valueOf(inData).equals(String.valueOf(task.data))) {
                return;
            }
            // Stops a task for other data before this view is handed to a new one.
            cancelWork(inImageView);

            Drawable placeholder = mContext.getResources().getDrawable(inPlaceholderResId);
            task = new BitmapWorkerTask(inData, inImageView, placeholder, inListener);
            // The view must hold the AsyncDrawable before execute, because both task phases check
            // that the view still points back to this task.
            inImageView.setImageDrawable(new AsyncDrawable(placeholder, task));
            task.execute();
        }
    }

    /**
     * Runs on the background thread. Returning null leaves the placeholder in place.
     */
    protected abstract Bitmap processBitmap(Object data);

    private static void cancelWork(ImageView inImageView) {
        BitmapWorkerTask task = getBitmapWorkerTask(inImageView);
        if(task != null) {
            // Passing true interrupts a running background thread. A cancelled AsyncTask skips
            // onPostExecute, and isCancelled guards the start of doInBackground.
            task.cancel(true);
        }
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView inImageView) {
        Drawable drawable = inImageView.getDrawable();
        // The task is held weakly, so a task that has been collected reads as null here.
        return drawable instanceof AsyncDrawable ? ((AsyncDrawable) drawable).taskReference.get() : null;
    }

    /**
     * The placeholder shown while loading; it knows its task, so the view knows what it waits for.
     */
    private static class AsyncDrawable extends LayerDrawable {
        /**
         * A weak reference, so the drawable does not keep the task reachable.
         */
        private final WeakReference<BitmapWorkerTask> taskReference;

        AsyncDrawable(Drawable inPlaceholder, BitmapWorkerTask inTask) {
            super(new Drawable[] { inPlaceholder });
            taskReference = new WeakReference<>(inTask);
        }
    }

    private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
        private final Object data;
        /**
         * Weak, so the task does not keep the view reachable. A collected view reads as null, and
         * the load is skipped or its result dropped.
         */
        private final WeakReference<ImageView> imageViewReference;
        private final Drawable placeholder;
        private final OnImageLoadedListener listener;

        BitmapWorkerTask(Object inData, ImageView inImageView, Drawable inPlaceholder, OnImageLoadedListener inListener) {
            data = inData;
            imageViewReference = new WeakReference<>(inImageView);
            placeholder = inPlaceholder;
            listener = inListener;
        }

        @Override
        protected Bitmap doInBackground(Void... inParams) {
            Bitmap bitmap = null;
            // Skips the work when, before this thread started, the view was collected or moved on
            // to another task.
            if(!isCancelled() && getAttachedImageView() != null) {
                bitmap = processBitmap(data);
            }
            // Cached even when the view has moved on, so a later loadImage of the same data hits
            // memory.
            if(bitmap != null && mImageCache != null) {
                mImageCache.addBitmapToCache(String.valueOf(data), bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap inBitmap) {
            ImageView imageView = getAttachedImageView();
            // A cancelled task, or a view now waiting for other data, leaves the current drawable
            // alone.
            if(isCancelled() || imageView == null) {
                return;
            }

            if(inBitmap == null) {
                // A failed load shows the plain placeholder, without the AsyncDrawable, so the
                // view is no longer tied to this task.
                imageView.setImageDrawable(placeholder);
            }
            else {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), inBitmap);
                if(mFadeInBitmap) {
                    // The placeholder moves to the background and shows through the transparent
                    // first layer while the bitmap fades in over it.
                    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.TRANSPARENT), bitmapDrawable });
                    imageView.setBackgroundDrawable(placeholder);
                    imageView.setImageDrawable(transitionDrawable);
                    transitionDrawable.startTransition(FADE_IN_TIME);
                }
                else {
                    imageView.setImageDrawable(bitmapDrawable);
                }
            }
            // Reached only while the view still waited for this task; success means a bitmap came
            // back.
            listener.onImageLoaded(data, inBitmap != null);
        }

        /**
         * @return the view, while it still waits for this task
         */
        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewReference.get();
            // Compares identity with the task the view's AsyncDrawable points to. A newer
            // loadImage on the same view replaces that drawable, so this returns null.
            return imageView != null && getBitmapWorkerTask(imageView) == this ? imageView : null;
        }
    }
}
