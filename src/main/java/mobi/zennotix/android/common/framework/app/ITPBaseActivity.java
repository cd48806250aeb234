/*
 * Routes activity results back to the nested fragment that asked for them, and offers shorthand
 * for swapping the fragment shown in the content frame. A fragment's request arrives through
 * startActivityForResultWhileSavingOrigin with a path of list positions, which is kept by request
 * code in a map that survives state saving. onActivityResult walks that path through the nested
 * fragment managers and hands the result to the fragment found there. The switchFragment overloads
 * fill in defaults and delegate to ITPFragmentUtils.
 */
package mobi.zennotix.android.common.framework.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;

import java.util.List;

public class ITPBaseActivity extends ActionBarActivity implements ITPFragmentUtils.ActivityForResultStarter {

    /**
     * Pending requests keyed by request code; each Bundle holds the code, the Intent and the
     * fragment index path, and reusing a code overwrites the earlier entry.
     */
    private SparseArray<Bundle> requests;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        if( savedInstanceState == null ) {
            requests = new SparseArray<>();
        } else {
            // Restored from saved state so that a result arriving after the activity was recreated
            // can still find its path.
            requests = savedInstanceState.getSparseParcelableArray( "requests" );
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState( outState );
        outState.putSparseParcelableArray( "requests", requests );
    }

    @Override public void startActivityForResultWhileSavingOrigin(int requestCode, Intent intent, int[] indices) {
        Bundle bundle = new Bundle();
        bundle.putInt( "code", requestCode );
        bundle.putParcelable( "intent", intent );
        bundle.putIntArray( "indices", indices );
        requests.put( requestCode, bundle );

        startActivityForResult( intent, requestCode );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle request = requests.get( requestCode, null );
        if( request != null ) {
            int indices[] = request.getIntArray( "indices" );
            FragmentManager fm = getSupportFragmentManager();
            Fragment f = null;
            // Paths are stored innermost first, so walking from the end starts at the activity's
            // own manager. For a stored path {2, 0}, position 0 in the activity's list gives the
            // parent, then position 2 in that parent's child manager gives the target.
            for( int i = indices.length - 1; i >= 0; i-- ) {
                if( fm != null ) {
                    List<Fragment> flist = fm.getFragments();
                    if( flist != null && indices[ i ] < flist.size() ) {
                        f = flist.get( indices[ i ] );
                        fm = f.getChildFragmentManager();
                    }
                }
            }
            if( f != null ) {
                f.onActivityResult( requestCode, resultCode, data );
                return;
            }
        }

        super.onActivityResult( requestCode, resultCode, data );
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
