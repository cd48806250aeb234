/*
 * Shows a paragraph block as an optional title above HTML-rendered body text whose links can be
 * tapped. The body's top margin switches with the title's visibility.
 */
package mobi.zennotix.persgroep.common.article.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.interfaces.ArticleViewInterface;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;

public class ArticleParagraphView extends RelativeLayout implements ArticleViewInterface<BaseArticleContainer> {
	private TextView textViewTitle;
	private TextView textViewContent;

	private int padding;

	public ArticleParagraphView(Context context) {
		super(context);
		
		inflate(context, R.layout.listitem_article_paragraph_view, this);
		textViewTitle = (TextView) findViewById(R.id.textView_title);
		textViewContent = (TextView) findViewById(R.id.textView_content);
		
		padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_xxlarge);
	}

	@Override
	public void bindView(BaseArticleContainer data) {
		// With a title, the body sits directly under it with no top margin. Without one, the title
		// is hidden and the body gets the xxlarge padding as its top margin to keep the gap.
		if (!TextUtils.isEmpty(data.getTitle())) {
			textViewTitle.setText(data.getTitle());
			textViewTitle.setVisibility(View.VISIBLE);
			LayoutParams layoutParams = (LayoutParams) textViewContent.getLayoutParams();
			layoutParams.topMargin = 0;
		} else {
			textViewTitle.setVisibility(View.GONE);
			LayoutParams layoutParams = (LayoutParams) textViewContent.getLayoutParams();
			layoutParams.topMargin = padding;
		}
		
		textViewContent.setText(Html.fromHtml(data.getText()));
		// LinkMovementMethod is what makes anchors from the HTML respond to taps.
		textViewContent.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
