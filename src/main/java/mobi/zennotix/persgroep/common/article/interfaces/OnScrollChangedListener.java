/*
 * Both values arrive together, so a listener can relate the offset to the image.
 */
package mobi.zennotix.persgroep.common.article.interfaces;

/**
 * Told the scroll offset of the visible article and the height of its header image.
 */
public interface OnScrollChangedListener
{
	void onScrollChanged(int offset, int imageHeight);
}
