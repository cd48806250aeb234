/*
 * Hooks for an article fragment. The implementation receives the API messenger and the article id,
 * takes part in view creation and teardown, the options menu and a cursor loader, and gets API
 * results. Callbacks that touch the screen are passed the fragment or activity instead of holding
 * it.
 */
package mobi.zennotix.persgroep.common.article.interfaces;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;

import mobi.zennotix.android.common.http.api.utils.ApiMessenger;

/**
 * Optional extension of BaseArticleFragment, handed its loader, menu and API work.
 */
public interface BaseArticleFragmentInterface
{
	void setApiMessenger(ApiMessenger apiMessenger);

	void setArticleId(String articleId);

	void onViewCreated(Fragment fragment, String articleId);

	void onDestroyView(Fragment fragment);

	void onCreateOptionsMenu(Activity activity, Menu menu);

	/**
	 * Following the options-menu convention, true means the item was handled.
	 */
	boolean onOptionsItemSelected(MenuItem item);

	Loader<Cursor> onCreateLoader(Context context, int id, Bundle args);

	void onLoadFinished(Activity activity, Loader<Cursor> loader, Cursor cursor);

	void onLoaderReset(Loader<Cursor> loader);

	void onApiCallResult(Activity activity, int requestId, int resultCode, Bundle resultData);
}
