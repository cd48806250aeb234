/*
 * Holds a global debug switch that callers check before logging; it counts as on when the static
 * flag is set or Android reports an attached debugger.
 */
package mobi.zennotix.android.common.imagecache;

import android.os.Debug;

/**
 * Application Configuration Class
 *
 *
 */
public class Config {
    // forces debug behaviour when set
    public static boolean isDebuggerConnected = false;

    /**
     * @return true when the flag is set or the Android debugger is connected
     *
     */
    public static boolean isDebuggerConnected() {
        return isDebuggerConnected || Debug.isDebuggerConnected();
    }
}
