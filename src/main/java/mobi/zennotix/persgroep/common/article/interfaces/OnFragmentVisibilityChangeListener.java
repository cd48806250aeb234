/*
 * Callback told which pager position is now the visible fragment.
 */
package mobi.zennotix.persgroep.common.article.interfaces;

public interface OnFragmentVisibilityChangeListener
{
	void onFragmentVisibilityChange(int currentVisibleFragmentPosition);
}
