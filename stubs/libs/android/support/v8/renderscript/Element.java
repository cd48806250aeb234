// Stand-in for the RenderScript support library, which no registry serves: a type of an allocation's
// cells; none exists without a RenderScript context, which cannot be created here.
package android.support.v8.renderscript;

public class Element {

	private Element() {
	}

	public static Element U8_4(RenderScript rs) {
		throw new RSRuntimeException("RenderScript is not available");
	}
}
