/*
 * Builds property animators that scale a view on both axes and change its alpha at the same time,
 * always between 1 and 0. fadeOut shrinks the view to nothing while making it transparent, and
 * fadeIn reverses this. Both take their duration from the ab_anim_speed integer resource, so the
 * two effects stay in step. Neither method starts the animator, so the caller must call start().
 */
package mobi.zennotix.persgroep.common.general.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import mobi.zennotix.persgroep.common.R;

/**
 * A class containing some utility methods for frequently used animations
 * 
 */
public class AnimationUtils
{
	/**
	 * Creates the fadeOut effect
	 * @param inContext
	 * @param pView
	 * @return
	 */
	public static ObjectAnimator fadeOut(Context inContext, View pView)
	{
		PropertyValuesHolder scaleXPropHol = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
		PropertyValuesHolder scaleYPropHol = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
		// After it ends the view keeps scale 0 and alpha 0, but its visibility is not changed.
		PropertyValuesHolder fadePropHol = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
	
		return ObjectAnimator.ofPropertyValuesHolder(pView, scaleXPropHol, scaleYPropHol, fadePropHol).setDuration(
				inContext.getResources().getInteger(R.integer.ab_anim_speed));
	}
	
	/**
	 * Creates the fadeIn effect
	 * @param inContext
	 * @param pView
	 * @return
	 */
	public static ObjectAnimator fadeIn(Context inContext, View pView)
	{
		// Starting from 0 means the view jumps to invisible as soon as the animator starts.
		PropertyValuesHolder scaleXPropHol = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
		PropertyValuesHolder scaleYPropHol = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
		PropertyValuesHolder fadePropHol = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
	
		return ObjectAnimator.ofPropertyValuesHolder(pView, scaleXPropHol, scaleYPropHol, fadePropHol).setDuration(
				inContext.getResources().getInteger(R.integer.ab_anim_speed));
	}
}
