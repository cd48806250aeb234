// Stand-in for the RenderScript support library, which no registry serves: its runtime error.
package android.support.v8.renderscript;

public class RSRuntimeException extends RuntimeException {

	public RSRuntimeException(String message) {
		super(message);
	}
}
