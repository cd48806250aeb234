/*
 * Finds inner views of a search view by resource name. Each public getter first tries the name
 * with the abs__ prefix and falls back to the plain name, both looked up through
 * getViewInSearchView, and a null search view gives null.
 */
package mobi.zennotix.android.common.utils;

import android.view.View;
import android.widget.EditText;

public class SearchViewUtils
{
	public static final EditText getSearchViewEditText(View inSearchView)
	{
		EditText result = null;

		if (inSearchView != null)
		{
			result = (EditText)getViewInSearchView(inSearchView, "abs__search_src_text");
			if (result == null)
			{
				result = (EditText)getViewInSearchView(inSearchView, "search_src_text");
			}
		}

		return  result;

	}

	public static final View getSearchViewEditTextFrame(View inSearchView)
	{
		View result = null;

		if (inSearchView != null)
		{
			result = getViewInSearchView(inSearchView, "abs__search_plate");
			if (result == null)
			{
				result = getViewInSearchView(inSearchView, "search_plate");
			}
		}

		return  result;

	}

	public static final View getSearchViewSubmitArea(View inSearchView)
	{
		View result = null;

		if (inSearchView != null)
		{
			result = getViewInSearchView(inSearchView, "abs__submit_area");
			if (result == null)
			{
				result = getViewInSearchView(inSearchView, "submit_area");
			}
		}

		return  result;
	}

	private static final View getViewInSearchView(View inSearchView, String inId)
	{
		View result = null;
		
		if (inSearchView != null)
		{
			// The name is resolved as an id in the view's own context package; getIdentifier
			// returns 0 when no such id exists, and then no lookup is done.
			int internalResId = inSearchView.getResources().getIdentifier(inId, "id", inSearchView.getContext().getPackageName());
			if (internalResId != 0)
			{
				result = inSearchView.findViewById(internalResId);
			}
		}
		
		return result;
	}
}
