/*
 * Navigates up from an activity to its declared parent, or to the given home activity if no parent
 * is declared, optionally adding extras, then plays the closing window animation.
 */
package mobi.zennotix.persgroep.common.general.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import mobi.zennotix.persgroep.common.R;

/**
 * A class containing some utility methods for Intents
 * 
 */
public class IntentUtils
{
	public static final void navigateUpToHome(Activity inActivity, Class<? extends Activity> homeActivity)
	{
		navigateUpToHome(inActivity, null, homeActivity);
	}

	public static final void navigateUpToHome(Activity inActivity, Bundle inBundle, Class<? extends Activity> homeActivity)
	{
		// A null activity does nothing, and no transition is played.
		if (inActivity != null)
		{
			Intent upIntent = NavUtils.getParentActivityIntent(inActivity);
			if (upIntent == null)
			{
				upIntent = new Intent(inActivity, homeActivity);
			}

			if (inBundle != null)
			{
				upIntent.putExtras(inBundle);
			}

			// If the parent belongs to another task, it is started with CLEAR_TOP and the current
			// activity is finished. Otherwise NavUtils navigates up within the current task.
			if (NavUtils.shouldUpRecreateTask(inActivity, upIntent))
			{
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				inActivity.startActivity(upIntent);
				inActivity.finish();
			}
			else
			{
				NavUtils.navigateUpTo(inActivity, upIntent);
			}

			inActivity.overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
		}
	}
}
