/*
 * Device helpers for the image code: the app's memory class in megabytes, and turning HTTP
 * keep-alive off on releases before Froyo.
 */
package mobi.zennotix.android.common.imagecache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class Utils {

    /**
     * @return the memory class of the device in megabytes (ActivityManager.getMemoryClass)
     */
    public static int getMemoryClass(Context inContext) {
        return ((ActivityManager) inContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    /**
     * HttpURLConnection before Froyo had a bug with reused connections: keep-alive is switched off there.
     */
    public static void disableConnectionReuseIfNecessary() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // A system property, so it holds for every HTTP connection the process opens
            // afterwards.
            System.setProperty("http.keepAlive", "false");
        }
    }
}
