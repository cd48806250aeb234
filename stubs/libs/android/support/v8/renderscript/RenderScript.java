// Stand-in for the RenderScript support library, which no registry serves: RenderScript is not on
// this machine, so creating its context throws RSRuntimeException and callers take their fallback.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

	private RenderScript() {
	}

	public static RenderScript create(Context context) {
		throw new RSRuntimeException("RenderScript is not available");
	}

	public void destroy() {
	}
}
