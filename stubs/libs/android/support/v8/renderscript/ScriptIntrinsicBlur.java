// Stand-in for the RenderScript support library, which no registry serves: the built-in blur script;
// none exists without a RenderScript context, which cannot be created here.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

	private ScriptIntrinsicBlur() {
	}

	public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
		throw new RSRuntimeException("RenderScript is not available");
	}

	public void setRadius(float radius) {
	}

	public void setInput(Allocation in) {
	}

	public void forEach(Allocation out) {
	}

	public void destroy() {
	}
}
