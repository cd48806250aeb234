/*
 * Article fragment that delegates lifecycle, options-menu, cursor-loader and API-result callbacks
 * to an optional extension, while handling the share item itself by sending the article URL as
 * plain text. The extension receives the inherited ApiMessenger when set, so it should be set
 * after onAttach, when that messenger exists. On view creation the extension is given the article
 * id. When no extension is set, each delegating method does nothing or returns null or false.
 */
package mobi.zennotix.persgroep.common.general.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.interfaces.BaseArticleFragmentInterface;
import mobi.zennotix.persgroep.common.article.models.BaseArticle;

public class BaseArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    protected String articleId;
    protected BaseArticle article;
    /**
     * Optional delegate; extension methods are only called when it is non-null.
     */
    protected BaseArticleFragmentInterface extension;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        this.setHasOptionsMenu(true);
    }

    public void setBaseArticleFragmentExtension(BaseArticleFragmentInterface extension) {
        this.extension = extension;

        if (this.extension != null) {
            // The inherited messenger is null before onAttach and after onDetach or onDestroy.
            this.extension.setApiMessenger(this.apiMessenger);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.extension != null) {
            this.extension.setArticleId(this.articleId);
            this.extension.onViewCreated(this, this.articleId);
        }
    }

    @Override
    public void onDestroyView() {
        if (this.extension != null) {
            this.extension.onDestroyView(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (this.extension != null) {
            // The extension adds its items before article_menu is inflated.
            this.extension.onCreateOptionsMenu(this.getActivity(), menu);
        }

        inflater.inflate(R.menu.article_menu, menu);

        final MenuItem shareItem = menu.findItem(R.id.menu_item_share);

        // Without an article the share item keeps its inflated visibility; with one it is hidden
        // when the URL is empty.
        if (this.article != null) {
            shareItem.setVisible(this.article != null && !TextUtils.isEmpty(this.article.getURL()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        if (item.getItemId() == R.id.menu_item_share) {
            // Share is consumed only with an article present; otherwise the method returns false
            // and the extension is not asked.
            if (this.article != null) {
                consumed = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, this.article.getURL());

                this.startActivity(shareIntent);
            }
        } else if (this.extension != null) {
            consumed = this.extension.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (this.extension != null) {
            // Without an extension no loader is created and null is returned.
            return this.extension.onCreateLoader(this.getActivity(), id, args);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Skipped when there is no extension or activity, or when the fragment is both detached
        // and removing.
        if (this.extension != null && this.getActivity() != null && (!isDetached() || !isRemoving())) {
            this.extension.onLoadFinished(this.getActivity(), loader, cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (this.extension != null) {
            this.extension.onLoaderReset(loader);
        }
    }

    @Override
    public void onApiCallResult(int requestId, int resultCode, Bundle resultData) {
        // Results are dropped unless the fragment has an activity and is neither detached nor
        // removing.
        if (this.extension != null && getActivity() != null && !isDetached() && !isRemoving()) {
            this.extension.onApiCallResult(this.getActivity(), requestId, resultCode, resultData);
        }
    }
}
