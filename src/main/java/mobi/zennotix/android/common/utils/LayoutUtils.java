/*
 * Converts dip and sp values to pixels with the display metrics of the context's resources; the
 * result is a float and is not rounded.
 */
package mobi.zennotix.android.common.utils;

import android.content.Context;
import android.util.TypedValue;

public class LayoutUtils
{
	public static float dipToPixels(Context inContext, int inDip) 
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, inDip, inContext.getResources().getDisplayMetrics());
	}
	
	public static float spToPixels(Context inContext, int inDip) 
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, inDip, inContext.getResources().getDisplayMetrics());
	}
}
