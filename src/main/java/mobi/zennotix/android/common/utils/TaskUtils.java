/*
 * Starts an AsyncTask on either the shared thread pool or the serial executor, but only when the
 * device API level is at least HONEYCOMB_MR2. Below that level, plain execute is used.
 */
package mobi.zennotix.android.common.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Lint's new-API warning is silenced because each executeOnExecutor call sits behind the SDK_INT
 * check.
 */
@SuppressLint("NewApi")
public class TaskUtils {

	 public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(AsyncTask<Params, Progress, Result> inTask, Params... params) {
		 return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ? inTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params) : inTask.execute(params);
	 }
	 
	 public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeSequentially(AsyncTask<Params, Progress, Result> inTask, Params... params) {
		 return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ? inTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params) : inTask.execute(params);
	 }
	 
}
