package mobi.zennotix.android.common.utils.os;

import java.lang.ref.WeakReference;

/**
 * Holds the target weakly so pending messages don't keep it alive. Read getRef once per use; it
 * can turn null at any time.
 */
public class Handler<T> extends android.os.Handler {

	private WeakReference<T> ref;
	
	/**
	 * Default constructor
	 */
	public Handler(T inRef) {
		ref = new WeakReference<T>(inRef);
	}
	
	/**
	 * Validate the weakreference
	 * @return true or false depending on whether or not the weakreference is still valid
	 */
	protected boolean hasRef() {
		return this.ref != null && this.ref.get() != null;
	}
	
	/**
	 * Get the weakreference
	 * @return the referenced object, or null if it is no longer available
	 */
	protected T getRef() {
		return (this.ref != null) ? this.ref.get() : null;
	}
	
}
