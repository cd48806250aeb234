/*
 * Starts an AsyncTask on an explicit executor: on Honeycomb and later, executeParallel uses the
 * thread pool and executeSequentially the serial executor; older versions fall back to plain
 * execute.
 */
package mobi.zennotix.android.common.http.api.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class Utils
{
    @SuppressLint("NewApi")
    @SuppressWarnings("unchecked")
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(AsyncTask<Params, Progress, Result> inTask, Params... params)
    {
        // The version check keeps executeOnExecutor off older devices, which the NewApi
        // suppression relies on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? inTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params) : inTask.execute(params);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("unchecked")
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeSequentially(AsyncTask<Params, Progress, Result> inTask, Params... params)
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? inTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params) : inTask.execute(params);
    }
}
