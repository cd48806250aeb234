package mobi.zennotix.android.common.framework.content;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.LocalBroadcastManager;

/**
 * A simple Loader that does enough so that subclassers only need to handle loading the data.
 */
public abstract class ITPLoader<T> extends AsyncTaskLoader<T> {

    /**
     * Last delivered result, redelivered when loading starts again.
     */
    private T result;
    private Uri uri;
    private ITPContentObserver contentObserver;
    private ITPIntentMonitor intentMonitor;

    public ITPLoader(Context context) {
        super(context);
    }

    /**
     * Constructor that instantiates a content observer for this loader
     *
     * @param context the Context
     * @param uri     the Uri to register the content observer to
     */
    public ITPLoader(Context context, Uri uri) {
        super(context);
        this.uri = uri;
        contentObserver = new ITPContentObserver(this, new Handler(Looper.getMainLooper()));
        // Registered at construction and held until onReset. Only changes to this exact Uri
        // notify, not changes to its descendants. Changes are handled on the main thread.
        getContext().getContentResolver().registerContentObserver(this.uri, false, contentObserver);
    }

    /**
     * Constructor that instantiates an intent monitor for this Loader
     *
     * @param context       the Context
     * @param intentFilters a IntentFilters array with the filters for the broadcasts to listen to
     */
    public ITPLoader(Context context, IntentFilter[] intentFilters) {
        super(context);
        intentMonitor = new ITPIntentMonitor(this, intentFilters);
    }

    @Override
    public void deliverResult(T result) {
        if (isReset() && result != null) {
            onReleaseResources(result);
        }
        // The previous result is released only after the new one has been handed on, unless it is
        // the same result delivered again.
        T oldResult = this.result;
        this.result = result;

        if (isStarted()) {
            super.deliverResult(result);
        }

        if (oldResult != null && oldResult != result) {
            onReleaseResources(oldResult);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }

        // Reload when content changed while stopped or when nothing is cached yet.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Cancels an in-flight load; the cached result is kept.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (result != null) {
            onReleaseResources(result);
            result = null;
        }

        if (intentMonitor != null) {
            // Unregistering keeps a reset loader from being notified again.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(intentMonitor);
            intentMonitor = null;
        }

        if (contentObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
            uri = null;
            contentObserver = null;
        }
    }

    @Override
    public void onCanceled(T result) {
        super.onCanceled(result);
        // A canceled result is never delivered, so it is released here.
        onReleaseResources(result);
    }

    /**
     * Releases any resources held by a result that is no longer used.
     *
     * @param result the result to release
     */
    protected void onReleaseResources(T result) {
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }

    /**
     * Marker interface for loader results.
     */
    public interface ITPLoaderResult {
    }

    @Override
    public abstract T loadInBackground();
}
