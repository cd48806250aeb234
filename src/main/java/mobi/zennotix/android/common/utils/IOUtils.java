/*
 * Closes a stream or similar without throwing, so a close in a finally block cannot replace an
 * earlier exception.
 */
package mobi.zennotix.android.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

	/**
	 * Closes quietly: null is ignored and an IOException is swallowed.
	 */
	public static void close(Closeable inCloseable) {
		if(inCloseable != null) {
			try {
				inCloseable.close();
			}
			catch(IOException ignored) {
			}
		}
	}
}
