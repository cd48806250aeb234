/*
 * Gates every call to android.util.Log on one static flag. The flag stays false until
 * initSafeLogging runs, so anything logged before that call is dropped. canLog lets callers skip
 * building a message that would be discarded.
 */
package mobi.zennotix.android.common.utils;

import android.content.Context;

/**
 * android.util.Log that only logs when the app is not signed with the release key
 * (see initSafeLogging). Null messages are logged as "null".
 */
public class Log {

	/**
	 * Shared by every caller in the process; false means silent.
	 */
	private static boolean canLog = false;

	public static void initSafeLogging(Context inContext) {
		// Keystore.isReleaseBuild decides, so a release-signed app gets false and logs nothing.
		canLog = !Keystore.isReleaseBuild(inContext);
	}

	public static boolean canLog() {
		return canLog;
	}

	public static void v(String inTag, String inMessage) {
		if(canLog) android.util.Log.v(inTag, String.valueOf(inMessage));
	}

	public static void d(String inTag, String inMessage) {
		if(canLog) android.util.Log.d(inTag, String.valueOf(inMessage));
	}

	public static void i(String inTag, String inMessage) {
		if(canLog) android.util.Log.i(inTag, String.valueOf(inMessage));
	}

	public static void w(String inTag, String inMessage) {
		if(canLog) android.util.Log.w(inTag, String.valueOf(inMessage));
	}

	public static void e(String inTag, String inMessage) {
		if(canLog) android.util.Log.e(inTag, String.valueOf(inMessage));
	}

	public static void e(String inTag, String inMessage, Throwable inThrowable) {
		if(canLog) android.util.Log.e(inTag, String.valueOf(inMessage), inThrowable);
	}
}
