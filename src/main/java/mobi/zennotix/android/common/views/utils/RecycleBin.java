/*
 * Pools detached View instances so they can be reused instead of built again, and a per-class
 * registration count decides which classes may be pooled. Callers register a class, add its views
 * when done with them, fetch one back with get, and unregister when finished. When a class's count
 * reaches zero its pool is dropped. When no class remains, the shared instance is discarded, so
 * the next call starts empty.
 */
package mobi.zennotix.android.common.views.utils;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RecycleBin {

    /**
     * Upper bound per class; views added beyond it are not kept.
     */
    protected static int viewCacheSize = 10;

    /**
     * Both maps are keyed by simple class name, not by the Class object.
     */
    protected final HashMap<String, AtomicInteger> referenceCount = new HashMap<String, AtomicInteger>();
    protected final HashMap<String, ArrayList<View>> recycleBin = new HashMap<String, ArrayList<View>>();

    protected static RecycleBin instance;

    /**
     * Created on first use, and again after unregister has discarded it.
     */
    protected static RecycleBin getInstance() {
        if (RecycleBin.instance == null) {
            RecycleBin.instance = new RecycleBin();
        }
        return RecycleBin.instance;
    }

    public static void register(final Class<? extends View> inClass) {
        final RecycleBin recycleBin = RecycleBin.getInstance();
        recycleBin._register(inClass);
    }

    public static void unregister(final Class<? extends View> inClass) {
        final RecycleBin recycleBin = RecycleBin.getInstance();
        recycleBin._unregister(inClass);
        // Example: class X registered twice and then unregistered twice leaves X's count at 0, so
        // its views are purged; if X was the only class, the instance is dropped.
        if (!recycleBin._hasReferences()) {
            RecycleBin.instance = null;
        }
    }

    public static void add(final View inView) {
        final RecycleBin recycleBin = RecycleBin.getInstance();
        recycleBin._add(inView);
    }

    public static View get(final Class<? extends View> inClass) {
        final RecycleBin recycleBin = RecycleBin.getInstance();
        return recycleBin._get(inClass);
    }

    protected RecycleBin() {
    }

    protected void _register(final Class<? extends View> inClass) {
        if (inClass != null) {
            final String clazzName = _getClassName(inClass);
            AtomicInteger count = referenceCount.get(clazzName);
            if (count == null) {
                count = new AtomicInteger();
                referenceCount.put(clazzName, count);
            }
            count.incrementAndGet();
        }
    }

    protected void _unregister(final Class<? extends View> inClass) {
        if (inClass != null) {
            final String clazzName = _getClassName(inClass);
            final AtomicInteger count = referenceCount.get(clazzName);
            // Unregistering a class that was never registered does nothing.
            if (count != null) {
                final int newCount = count.decrementAndGet();
                if (newCount == 0) {
                    _purge(inClass);
                    referenceCount.remove(clazzName);
                }
            }
        }
    }

    protected void _add(final View inView) {
        if (inView != null) {
            final String className = _getClassName(inView);
            // Views of unregistered classes are ignored and not kept.
            if (referenceCount.containsKey(className)) {
                ArrayList<View> views = recycleBin.get(className);
                if (views == null) {
                    views = new ArrayList<View>();
                    recycleBin.put(className, views);
                }
                if (views.size() < viewCacheSize) {
                    views.add(inView);
                }
            }
        }
    }

    protected View _get(final Class<? extends View> inClass) {
        final String className = _getClassName(inClass);
        View view;
        final ArrayList<View> views = recycleBin.get(className);
        if (views != null && views.size() > 0) {
            // Takes the oldest view added, so reuse is first in, first out. An emptied list is
            // removed, so the map holds only non-empty pools.
            view = views.remove(0);
            if (views.size() == 0) {
                recycleBin.remove(className);
            }
        } else {
            // Null tells the caller to create a new view.
            view = null;
        }
        return view;
    }

    protected void _purge(final Class<? extends View> inClass) {
        recycleBin.remove(_getClassName(inClass));
    }

    protected String _getClassName(final View inView) {
        return _getClassName(inView.getClass());
    }

    protected String _getClassName(final Class<? extends View> inClass) {
        return inClass.getSimpleName();
    }

    protected boolean _hasReferences() {
        return referenceCount.size() > 0;
    }
}
