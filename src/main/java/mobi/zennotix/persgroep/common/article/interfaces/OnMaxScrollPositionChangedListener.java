/*
 * Callback told the largest scroll position the content can now reach.
 */
package mobi.zennotix.persgroep.common.article.interfaces;

public interface OnMaxScrollPositionChangedListener
{
	void onMaxScrollPositionChanged(int maxScrollPosition);
}
