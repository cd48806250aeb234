/*
 * Gives fragments a typed view lookup that returns null when no parent view is given, and logs
 * then rethrows a failed cast.
 */
package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.view.View;

import mobi.zennotix.android.common.framework.app.ITPBaseFragment;
import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.activities.BaseActivity;

public class BaseFragment extends ITPBaseFragment {
    public final <E extends View> E getView(View inView, int id) {
        try {
            // The cast to E is unchecked, so the caller picks the view type by assignment, e.g.
            // ImageButton b = getView(root, id).
            return inView != null ? (E) inView.findViewById(id) : null;
        } catch (ClassCastException ex) {
            Log.e(BaseActivity.class.getSimpleName(), "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }
}
