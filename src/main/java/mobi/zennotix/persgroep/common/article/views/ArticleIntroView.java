/*
 * Shows an intro block's text, rendered from HTML by Html.fromHtml, in a text view inflated from
 * its own layout. Binding only replaces that text.
 */
package mobi.zennotix.persgroep.common.article.views;

import android.content.Context;
import android.text.Html;
import android.widget.RelativeLayout;

import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.interfaces.ArticleViewInterface;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;

public class ArticleIntroView extends RelativeLayout implements ArticleViewInterface<BaseArticleContainer> {

	private TextView textViewContent;

	public ArticleIntroView(Context context) {
		super(context);
		
		inflate(context, R.layout.listitem_article_intro_view, this);
		textViewContent = (TextView) findViewById(R.id.textView_content);
	}

	@Override
	public void bindView(BaseArticleContainer data) {
		textViewContent.setText(Html.fromHtml(data.getText()));
	}

}
