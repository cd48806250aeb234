/*
 * Android Handler that holds its owner through a WeakReference, so getRef returns null once the
 * owner is collected.
 */
package mobi.zennotix.android.common.http.api.utils;

import java.lang.ref.WeakReference;

public abstract class Handler<T> extends android.os.Handler
{
    private WeakReference<T> ref;

    public Handler(T inRef)
    {
        super();

        this.ref = new WeakReference<T>(inRef);
    }
    
    protected boolean hasRef()
    {
        return ref != null && ref.get() != null;
    }
    
    protected T getRef()
    {
        return ref != null ? ref.get() : null;
    }

}
