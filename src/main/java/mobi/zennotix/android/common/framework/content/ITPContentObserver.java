package mobi.zennotix.android.common.framework.content;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * A simple content observer that binds together a {@link ITPLoader} that needs to be informed of any changes in the data it loads.
 */
public class ITPContentObserver extends ContentObserver {
    
	private ITPLoader loader;
	
	public ITPContentObserver(ITPLoader loader) {
		this(loader, null);
	}
	
	public ITPContentObserver(ITPLoader loader, Handler handler) {
		super(handler);
		this.loader = loader;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		// Forwards to the Uri variant so both platform levels share one path; the Uri is not used.
		this.onChange(selfChange, null);
	}
	
	/**
	 * The two-argument override exists only on newer platform levels.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onChange(boolean selfChange, Uri uri) {
		if(loader != null)
			loader.onContentChanged();
	}
}
