/*
 * Two callbacks, so the current page and the one sliding in can react separately to one swipe.
 */
package mobi.zennotix.persgroep.common.article.interfaces;

/**
 * Told how far the article pager has scrolled, for the current page and for the next one.
 */
public interface OnViewPagerScrolledListener
{
	void onViewPagerScrolled(float positionOffset);

	void onViewPagerNextScrolled(float positionOffset);
}
