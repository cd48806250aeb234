package mobi.zennotix.persgroep.common.general.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

/**
 * A class containing some utility methods for Actionbarcustomization
 */
public class CustomActionbarUtils
{
	
	/**
	 * The first drawable shows initially. startTransition() fades it to the second.
	 */
	public static TransitionDrawable createTransitionDrawableWithTwoDrawables(Drawable pInitialDrawable, Drawable pFinalDrawable)
	{
		Drawable[] drawables = {pInitialDrawable, pFinalDrawable};
		return new TransitionDrawable(drawables);

	}

	/**
	 * Sets the Custom Actionbar back(arrow) icon to a new drawable
	 * 
	 * @param inActivity
	 * @param inResourceId
	 */
	public static void setBackButtonIcon(Activity inActivity, int inResourceId)
	{
		int upId = CustomActionbarUtils.getBackButtonIconId(inActivity);
		// getIdentifier returns 0 when the platform has no "up" id, so nothing is changed in that
		// case.
		if (upId > 0)
		{
			ImageView up = (ImageView) inActivity.findViewById(upId);
			up.setImageResource(inResourceId);
		}
	}
	
	/**
	 * Sets the Custom Actionbar back(arrow) icon to a new drawable
	 * 
	 * @param inActivity
	 * @param inDrawable
	 */
	public static void setBackButtonIcon(Activity inActivity, Drawable inDrawable)
	{
		int upId = CustomActionbarUtils.getBackButtonIconId(inActivity);
		if (upId > 0)
		{
			ImageView up = (ImageView) inActivity.findViewById(upId);
			up.setImageDrawable(inDrawable);
		}
	}

	/**
	 * Returns the ID for the Custom Actionbar back(arrow) icon
	 * 
	 * @param inActivity
	 * @return The resource identifier of the up icon
	 */
	public static int getBackButtonIconId(Activity inActivity)
	{
		// The "up" arrow in the action bar is considered part of the "home"
		// button, since it precedes your application logo. You can go
		// digging into that hierarchy to get the up arrow if you really wanted
		// to, but the effort involved is probably more than it's worth. The
		// platform version is generally considered to have good up and
		// back icons, anyway.
		return Resources.getSystem().getIdentifier("up", "id", "android");
	}
	
	
}
