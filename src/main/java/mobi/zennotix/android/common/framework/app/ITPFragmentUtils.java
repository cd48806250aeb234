/*
 * Shared helpers for the base activity and fragment: swapping the fragment shown in a view with id
 * content_frame, and starting an activity while recording where the request came from. Both public
 * switchFragment entry points check for the frame and pick a fragment manager. The private
 * overload then reuses a fragment found by tag or builds a new one, and commits one transaction.
 * startActivityForResultWhileSavingOrigin climbs from a fragment through its parents, collecting
 * list positions, until an ActivityForResultStarter activity can store them.
 */
package mobi.zennotix.android.common.framework.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.List;

import mobi.zennotix.android.common.R;

public class ITPFragmentUtils {

    public static void switchFragment(FragmentActivity activity, Class<? extends Fragment> classObject, String tag, Bundle bundle, boolean addToBackstack, int transitionResourceId) {
        // A finishing activity gets no transaction; otherwise the frame must exist or an
        // IllegalStateException is thrown.
        if(!activity.isFinishing()) {
            if(activity.findViewById(R.id.content_frame) == null)
                throw new IllegalStateException("Activity doesn't contain a frameLayout with id \"content_frame\"");

            switchFragment( activity.getSupportFragmentManager(), classObject, tag, bundle, addToBackstack, transitionResourceId );
        }
    }

    public static void switchFragment(DialogFragment fragment, Class<? extends Fragment> classObject, String tag, Bundle bundle, boolean addToBackstack, int transitionResourceId) {
        // Nothing happens before the fragment has a view; the child manager is used so the swap
        // stays inside this fragment's own frame.
        if(fragment.getView() != null) {
            if(fragment.getView().findViewById(R.id.content_frame) == null)
                throw new IllegalStateException("Activity doesn't contain a frameLayout with id \"content_frame\"");

            switchFragment( fragment.getChildFragmentManager(), classObject, tag, bundle, addToBackstack, transitionResourceId );
        }
    }

    private static void switchFragment(FragmentManager fragmentManager, Class<? extends Fragment> classObject, String tag, Bundle bundle, boolean addToBackstack, int transitionResourceId) {
        Fragment fragment = fragmentManager.findFragmentByTag( tag );
        if( fragment == null ) {
            try {
                // Needs a no-argument constructor the caller can reach; on failure the error is
                // logged and no transaction is made.
                fragment = classObject.newInstance();
                if( bundle != null )
                    fragment.setArguments( bundle );
            } catch (InstantiationException e) {
                Log.e( "ERROR", e.getLocalizedMessage() );
                return;
            } catch (IllegalAccessException e) {
                Log.e( "ERROR", e.getLocalizedMessage() );
                return;
            }
        } else {
            //if we find a Fragment we want to add all the arguments to the fragment, we might need to update them with changes
            if( fragment.getArguments() != null && bundle != null )
                fragment.getArguments().putAll( bundle );
        }

        if( tag == null ) {
            // For example, a fragment of class Foo passed with no tag is placed under the tag
            // "Foo".
            tag = fragment.getClass().getSimpleName();
        }


        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //If fragment is already added do nothing, otherwise replace
        if( !fragment.isAdded() ) {
            // An already added fragment is not replaced, but the transaction still commits, so the
            // transition and back stack entry below still apply.
            transaction.replace( R.id.content_frame, fragment, tag );
        }

        if( transitionResourceId > 0 ) {
            transaction.setTransition( transitionResourceId );
        }

        if( addToBackstack ) {
            transaction.addToBackStack( tag );
        }

        transaction.commit();
    }

    public static final void startActivityForResultWhileSavingOrigin( Fragment fragment, int requestCode, Intent intent, int[] indices ) {
        List<Fragment> fragments = fragment.getFragmentManager().getFragments();
        if( fragments != null ) {
            // This fragment's position in its own manager's list becomes the last entry of the
            // path, so the path ends at the outermost fragment. Example: a child at position 2
            // under a parent at position 0 yields {2}, then {2, 0}.
            int index = fragments.indexOf( fragment );

            int[] newIndices;
            if( indices == null ) {
                newIndices = new int[ 1 ];
            } else {
                newIndices = new int[ indices.length + 1 ];
                System.arraycopy( indices, 0, newIndices, 0, indices.length );
            }
            newIndices[ newIndices.length - 1 ] = index;

            if( fragment.getParentFragment() != null ) {
                startActivityForResultWhileSavingOrigin( fragment.getParentFragment(), requestCode, intent, newIndices );
            } else if( fragment.getActivity() != null && fragment.getActivity() instanceof ActivityForResultStarter ) {
                ((ActivityForResultStarter) fragment.getActivity()).startActivityForResultWhileSavingOrigin( requestCode, intent, newIndices );
            } else {
                // Without a starter activity, the path is dropped and the request goes through the
                // activity's standard fragment route.
                fragment.getActivity().startActivityFromFragment( fragment, intent, requestCode );
            }
        } else {
            fragment.getActivity().startActivityFromFragment( fragment, intent, requestCode );
        }
    }

    public interface ActivityForResultStarter {

        void startActivityForResultWhileSavingOrigin( int requestCode, Intent intent, int[] indices );
    }
}
