/*
 * Each typeface is built from the assets once, then served from a static map keyed by asset path
 * until onDestroy empties it. Every set overload resolves a single typeface, from a path or from a
 * string resource holding the path, and applies it to several views, given directly or found by id
 * under an Activity or ViewGroup.
 */
package mobi.zennotix.android.common.views.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Loads typefaces from the assets, caches them by path and applies them to text views.
 */
public final class ITPT {

    /**
     * Shared by all callers, with one entry per distinct path.
     */
    private final static HashMap<String, Typeface> sTypefaces = new HashMap<>(3);

    public static final void onDestroy() {
        // After this, get calls rebuild typefaces from the assets.
        sTypefaces.clear();
    }

    public static final Typeface get(final Context inContext, final String inPath) {
        Typeface tf = sTypefaces.get(inPath);
        if (tf == null) {
            // A null path with no cached entry cannot be loaded, so it fails here rather than in
            // createFromAsset.
            if (inPath == null) {
                throw new IllegalArgumentException("No typeface found for path: " + inPath);
            }
            tf = Typeface.createFromAsset(inContext.getAssets(), inPath);
            sTypefaces.put(inPath, tf);
        }
        return tf;
    }

    /**
     * The first view's Context turns the string resource into the asset path. With no views,
     * nothing is looked up. Each view must be a TextView, or the cast fails.
     */
    public static final void set(final int inResourceId, final View... inViews) {
        if (inViews.length > 0) {
            final Typeface tf = get(inViews[0].getContext(), inViews[0].getContext().getString(inResourceId));
            for (final View v : inViews) {
                ((TextView) v).setTypeface(tf);
            }
        }
    }

    public static final void set(final String inPath, final View... inViews) {
        if (inViews.length > 0) {
            final Typeface tf = get(inViews[0].getContext(), inPath);
            for (final View v : inViews) {
                ((TextView) v).setTypeface(tf);
            }
        }
    }

    /**
     * inResourceId names a string resource holding the asset path. inResourceIds are view ids, and
     * each must resolve to a TextView in the Activity.
     */
    public static final void set(final Activity inActivity, final int inResourceId, final int... inResourceIds) {
        final Typeface tf = get(inActivity, inActivity.getString(inResourceId));
        for (final int resourceID : inResourceIds) {
            ((TextView) inActivity.findViewById(resourceID)).setTypeface(tf);
        }
    }

    public static final void set(final Activity inActivity, final String inPath, final int... inResourceIds) {
        final Typeface tf = get(inActivity, inPath);
        for (final int resourceID : inResourceIds) {
            ((TextView) inActivity.findViewById(resourceID)).setTypeface(tf);
        }
    }

    /**
     * Works like the Activity form, but the views are searched only under this ViewGroup.
     */
    public static final void set(final ViewGroup inViewGroup, final int inResourceId, final int... inResourceIds) {
        final Typeface tf = get(inViewGroup.getContext(), inViewGroup.getResources().getString(inResourceId));
        for (final int resourceID : inResourceIds) {
            ((TextView) inViewGroup.findViewById(resourceID)).setTypeface(tf);
        }
    }

    public static final void set(final ViewGroup inViewGroup, final String inPath, final int... inResourceIds) {
        final Typeface tf = get(inViewGroup.getContext(), inPath);
        for (final int resourceID : inResourceIds) {
            ((TextView) inViewGroup.findViewById(resourceID)).setTypeface(tf);
        }
    }
}
