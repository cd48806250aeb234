// Stand-in for the RenderScript support library, which no registry serves: memory shared with a
// script; none exists without a RenderScript context, which cannot be created here.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

	private Allocation() {
	}

	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
		throw new RSRuntimeException("RenderScript is not available");
	}

	/**
	 * This does nothing here, unlike the real method, which copies the allocation into the bitmap.
	 */
	public void copyTo(Bitmap bitmap) {
	}

	public void destroy() {
	}
}
