/*
 * Contract for a row view that fills itself from one item of type T.
 */
package mobi.zennotix.persgroep.common.article.interfaces;

/**
 * A list row of the article screen that shows one item of the adapter.
 */
public interface ArticleViewInterface<T>
{
	void bindView(T data);
}
