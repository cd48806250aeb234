/*
 * Reads the debuggable flag of the installed application, which comes from the build, not the
 * signing key.
 */
package mobi.zennotix.persgroep.common.general.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class PersgroepUtils {

	/**
	 * True when the application is built debuggable.
	 */
	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
