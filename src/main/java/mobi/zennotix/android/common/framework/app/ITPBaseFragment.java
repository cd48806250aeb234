/*
 * Base dialog fragment that sends its activity-result requests through ITPFragmentUtils so the
 * result can find it again inside nested managers. On detach it clears the support library's
 * private child fragment manager field through reflection. The switchFragment overloads fill in
 * defaults and swap fragments inside this fragment's own content frame.
 */
package mobi.zennotix.android.common.framework.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.reflect.Field;

public class ITPBaseFragment extends DialogFragment {

    /**
     * Looked up once, when the class loads; it stays null if the field is absent, and onDetach
     * then does nothing extra.
     */
    private static final Field sChildFragmentManagerField;

    static{
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e(ITPBaseFragment.class.getSimpleName(), "Error getting mChildFragmentManager field", e);
        }
        sChildFragmentManagerField = f;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(sChildFragmentManagerField != null) {
            try {
                // Drops the child manager reference held by this instance, so the manager from
                // before the detach is not kept across a later attach.
                sChildFragmentManagerField.set(this, null);
            } catch (Exception e) {
                Log.e(ITPBaseFragment.class.getSimpleName(), "Error setting mChildFragmentManager field", e);
            }
        }
    }

    @Override public void startActivityForResult(Intent intent, int requestCode) {
        // Null indices mark this fragment as the innermost end of the recorded path.
        ITPFragmentUtils.startActivityForResultWhileSavingOrigin( this, requestCode, intent, null );
    }

    protected void switchFragment(Class<? extends Fragment> classObject) {
        switchFragment( classObject, null, null );
    }

    protected void switchFragment(Class<? extends Fragment> classObject, int transitionResourceId) {
        switchFragment( classObject, null, null, false, transitionResourceId );
    }

    protected void switchFragment(Class<? extends Fragment> classObject, String tag, Bundle bundle) {
        switchFragment( classObject, tag, bundle, false, 0 );
    }

    protected void switchFragment(Class<? extends Fragment> classObject, String tag, Bundle bundle, int transitionResourceId) {
        switchFragment( classObject, tag, bundle, false, transitionResourceId );
    }

    protected void switchFragment(Class<? extends Fragment> classObject, String tag, Bundle bundle, boolean addToBackstack, int transitionResourceId) {
        ITPFragmentUtils.switchFragment( this, classObject, tag, bundle, addToBackstack, transitionResourceId );
    }
}
