/*
 * Feeds an article's list. When metadata is set, it sits at position 0 and every cursor row moves
 * down by one. Each row is turned into a container filled by a subclass factory. getView picks the
 * view type from the item and builds a view through newView when none is recycled. It gives the
 * metadata view the max-scroll listener and keeps it as the pager-scroll target, lets the subclass
 * adjust the view, then binds the item. setMetaData adds or removes the header and refreshes the
 * whole list.
 */
package mobi.zennotix.persgroep.common.article.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.interfaces.ArticleViewInterface;
import mobi.zennotix.persgroep.common.article.interfaces.OnMaxScrollPositionChangedListener;
import mobi.zennotix.persgroep.common.article.interfaces.OnViewPagerScrolledListener;
import mobi.zennotix.persgroep.common.article.models.BaseArticle;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.common.article.views.AbstractArticleAdView;
import mobi.zennotix.persgroep.common.article.views.AbstractArticleMetaDataView;
import mobi.zennotix.persgroep.common.article.views.AbstractArticleVideoView;
import mobi.zennotix.persgroep.common.article.views.ArticleIntroView;
import mobi.zennotix.persgroep.common.article.views.ArticleParagraphView;
import mobi.zennotix.persgroep.common.article.views.ArticlePhotoView;
import mobi.zennotix.persgroep.common.general.adapters.BaseCursorAdapter;
import mobi.zennotix.persgroep.common.general.views.AbstractAdView;

public abstract class AbstractArticleCursorAdapter extends BaseCursorAdapter
{
    protected LayoutInflater inflater;

    private OnViewPagerScrolledListener onViewPagerScrolledListener;

    private OnMaxScrollPositionChangedListener maxScrollPositionChangedListener;
    protected BaseArticle article;

    private int padding;

    public AbstractArticleCursorAdapter(Context context, OnMaxScrollPositionChangedListener onMaxScrollChangedListener)
    {
        super(context);
        this.maxScrollPositionChangedListener = onMaxScrollChangedListener;
        // Read once here so every getView call reuses the same pixel value for the last item's
        // bottom gap.
        this.padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_xxlarge);
        inflater = LayoutInflater.from(context);
    }

    public void setMetaData(BaseArticle article)
    {
        this.article = article;

        // Reset Adapter
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position)
    {
        // Return first element
        if (article != null && position == 0)
        {
            return article;
        }
        else
        {
            // With the header present, list position 3 reads cursor row 2; without it the
            // positions match one to one.
            int cursorPosition = position;

            // Compensate for the first view
            if (article != null)
            {
                cursorPosition--;
            }

            Cursor cursor = this.getCursor();

            if (cursor != null && cursor.moveToPosition(cursorPosition))
            {
                // Each call builds a fresh container from the current cursor row. getView reaches
                // getItem twice per position, once for the type and once for binding, so two
                // objects are built.
                BaseArticleContainer articleContainer = getArticleContainer();
                articleContainer.constructFromCursor(cursor);
                return articleContainer;
            }
            else
            {
                return null;
            }
        }
    }

    @Override
    public int getCount()
    {
        // For example, 5 cursor rows plus a header give 6 list items.
        return (this.article == null ? super.getCount() : super.getCount() + 1);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Assumes every position below getCount yields an item, so the cursor must hold the row
        // that getItem computes.
        Object item = getItem(position);

        if (item instanceof BaseArticle)
        {
            // The header reuses the ARTICLE_META_DATA ordinal, so headers and containers share one
            // range of view types.
            return BaseArticleContainer.Type.ARTICLE_META_DATA.ordinal();
        }
        else
        {
            BaseArticleContainer articleContainer = (BaseArticleContainer) item;
            return articleContainer.getType().ordinal();
        }
    }

    @Override
    public int getViewTypeCount()
    {
        // One type per enum constant keeps every ordinal from getItemViewType within 0 to count-1,
        // as the list's recycler expects.
        return BaseArticleContainer.Type.values().length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Turns the ordinal back into its enum constant, which newView switches on.
        BaseArticleContainer.Type viewType = BaseArticleContainer.Type.values()[getItemViewType(position)];

        // First check for null
        if (convertView == null)
        {
            convertView = newView(parent.getContext(), viewType);
        }

        if(convertView instanceof AbstractArticleMetaDataView)
        {
            ((AbstractArticleMetaDataView)convertView).setMaxScrollPositionChangedListener(maxScrollPositionChangedListener);
            // The most recently bound metadata view becomes the pager-scroll target returned by
            // getOnViewPagerScrolledListener. It stays null until such a view is bound.
            onViewPagerScrolledListener = (OnViewPagerScrolledListener) convertView;
        }

        // Runs before the item's data is bound, so subclass changes can be overridden by bindView
        // or bindData.
        onPostBindView(convertView, viewType);

        if(convertView instanceof ArticleViewInterface)
        {
            ((ArticleViewInterface) convertView).bindView(getItem(position));
        }
        else if(convertView instanceof AbstractAdView)
        {
            ((AbstractAdView)convertView).bindData(getItem(position));
        }

        // Add extra padding on the last list item
        if (position == getCount() - 1)
        {
            convertView.setPadding(0, 0, 0, padding);
        }
        else
        {
            // Recycled views are reset to zero so that a view that was last before keeps no
            // leftover bottom gap in another position.
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    public View newView(Context context, BaseArticleContainer.Type viewType)
    {
        switch (viewType)
        {
            case ARTICLE_META_DATA:
                return getNewArticleMetaDataView(context);
            case INTRO:
                return new ArticleIntroView(context);
            case PARAGRAPH:
                return new ArticleParagraphView(context);
            case PHOTO:
                return new ArticlePhotoView(context);
            case VIDEO:
                return getArticleVideoView(context);
            // All three ad types share the same subclass-built ad view.
            case AD:
            case AD_320X100:
            case AD_320X250:
                return getArticleAdView(context);
        }

        return null;
    }

    public abstract AbstractArticleMetaDataView getNewArticleMetaDataView(Context context);

    public abstract AbstractArticleVideoView getArticleVideoView(Context context);

    public abstract AbstractArticleAdView getArticleAdView(Context context);

    public abstract BaseArticleContainer getArticleContainer();

    public abstract void onPostBindView(View convertView, BaseArticleContainer.Type viewType);

    public OnViewPagerScrolledListener getOnViewPagerScrolledListener()
    {
        return onViewPagerScrolledListener;
    }
}
