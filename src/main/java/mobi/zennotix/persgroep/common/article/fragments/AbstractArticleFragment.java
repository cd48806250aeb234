/*
 * Shows one article as a list. It reads the article id from its arguments and loads the article
 * row through a cursor loader. Once the row arrives it fills the adapter header and, if the
 * subclass agrees, starts a second loader whose container rows go into the adapter. Clicks on
 * video blocks open a YouTube player in the parent fragment, a Vimeo link or an HTML snippet, and
 * clicks on the header open a gallery. Scroll and max-scroll offsets reach the activity only while
 * this page is the visible one, and pager scrolls are forwarded to the header view.
 */
package mobi.zennotix.persgroep.common.article.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.article.activities.OfflineWebViewActivity;
import mobi.zennotix.persgroep.common.article.adapters.AbstractArticleCursorAdapter;
import mobi.zennotix.persgroep.common.article.interfaces.OnFragmentVisibilityChangeListener;
import mobi.zennotix.persgroep.common.article.interfaces.OnMaxScrollPositionChangedListener;
import mobi.zennotix.persgroep.common.article.interfaces.OnScrollChangedListener;
import mobi.zennotix.persgroep.common.article.interfaces.OnViewPagerScrolledListener;
import mobi.zennotix.persgroep.common.article.models.BaseArticle;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.common.article.views.CustomListView;
import mobi.zennotix.persgroep.common.gallery.activities.AbstractGalleryActivity;
import mobi.zennotix.persgroep.common.general.fragments.BaseArticleFragment;
import mobi.zennotix.persgroep.common.general.utils.LoaderIDs;

public abstract class AbstractArticleFragment extends BaseArticleFragment implements AdapterView.OnItemClickListener, OnFragmentVisibilityChangeListener, OnMaxScrollPositionChangedListener, CustomListView.OnScrollChangedListener, OnViewPagerScrolledListener
{
	public static final String EXTRA_ARTICLE_ID = "articleId";
	public static final String EXTRA_POSITION = "position";

	protected AbstractArticleCursorAdapter adapter;
    private CustomListView listView;

	private int maxScrollOffset = 0;
    private int scrollY = 0;
    private boolean isVisible = false;

	private static final String PARAM_CONTENT_URI = "paramContentUri";

	private static final int LOADER_ARTICLE = LoaderIDs.article;
	private static final int LOADER_ARTICLE_CONTAINERS = LoaderIDs.article_containers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		listView = (CustomListView) inflater.inflate(R.layout.fragment_article, null, false);
        listView.setOnScrollChangedListener(this);

		// The fragment passes itself so the header view reports its max scroll offset to
		// onMaxScrollPositionChanged.
		adapter = getAdapter(listView.getContext(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

		// Read before onViewCreated starts the loaders and the API call, which depend on this id.
		articleId = getArguments().getString(EXTRA_ARTICLE_ID);

		return listView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Define loader parameters
		Bundle bundleLoader = new Bundle();
		bundleLoader.putParcelable(PARAM_CONTENT_URI, getArticleUri());
		// restartLoader drops any earlier article loader, so a recreated view always loads fresh.
		getLoaderManager().restartLoader(LOADER_ARTICLE, bundleLoader, this);

		doArticleApiCall();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Only the article loader is torn down here; the next onViewCreated starts it again.
		getLoaderManager().destroyLoader(LOADER_ARTICLE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
	{
		Object item = adapter.getItem(position);

		if (item instanceof BaseArticleContainer)
		{
			if(((BaseArticleContainer)item).getType() == BaseArticleContainer.Type.VIDEO)
			{
				switch (((BaseArticleContainer) item).getVideoType())
				{
					case YOUTUBE:
						String youTubeId = ((BaseArticleContainer) item).getVideoId();
						// YouTube plays in the parent fragment only with an id and an available
						// service; otherwise the break leads to the web view fallback below.
						if(youTubeId != null && YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(view.getContext()) == YouTubeInitializationResult.SUCCESS)
						{
							((AbstractArticlesFragment)getParentFragment()).playYouTubeVideo(youTubeId);
							return;
						}
						break;

                    case VIMEO:
                        String vimeoId = ((BaseArticleContainer) item).getVideoId();
                        if(vimeoId != null)
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://vimeo.com/" + vimeoId));
                            startActivity(intent);
                            return;
                        }
                        break;
				}

				// Fall back to showing the video snippet in a web view
				Intent intent = new Intent(getActivity(), OfflineWebViewActivity.class);
				intent.putExtra("extraHtml", ((BaseArticleContainer) item).getVideoSnippet());
				startActivity(intent);
			}
		}
		else if (item instanceof BaseArticle && isArticleSlideshowEnabled(view.getContext()) && ((BaseArticle) item).getPictureCount() != 0)
		{
			BaseArticle article = (BaseArticle) item;
			startActivity(new Intent(view.getContext(), getGalleryActivityClass()).putExtra("articleId", article.getId()).putExtra("refresh", false).putExtra("picture_count", article.getPictureCount()));
		}
	}

	public abstract Class<? extends AbstractGalleryActivity> getGalleryActivityClass();

	public abstract boolean isArticleSlideshowEnabled(Context context);

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args)
	{
		// Both loaders take their content URI from the bundle built by the caller that started
		// them.
		Uri contentUri = args.getParcelable(PARAM_CONTENT_URI);

		switch(id)
		{
			case LOADER_ARTICLE:
			case LOADER_ARTICLE_CONTAINERS:
				// Queries the URI with the default projection, no selection and no sort order.
				return new CursorLoader(getActivity(), contentUri, null, null, null, null);
		}

		return super.onCreateLoader(id, args);
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor data)
	{
		switch(loader.getId())
		{
			case LOADER_ARTICLE:
				// An empty cursor changes nothing, so the header stays as it was and no containers
				// load.
				if(data.moveToFirst())
				{
					// Construct article object
					article = getArticle();
					article.constructFromCursor(data);

                    // Update fragment for the options menu
                    getActivity().supportInvalidateOptionsMenu();

					// Update Header
					adapter.setMetaData(article);

					// Start load containers
					if(shouldLoadArticleContainers(article))
					{
						Bundle bundleLoader = new Bundle();
						bundleLoader.putParcelable(PARAM_CONTENT_URI, getArticleContainersUri());
						// restartLoader ensures a reloaded article also reloads its containers.
						getLoaderManager().restartLoader(LOADER_ARTICLE_CONTAINERS, bundleLoader, this);
					}

				}
				break;

			case LOADER_ARTICLE_CONTAINERS:
				// Container rows appear after the header, which setMetaData has already placed at
				// position 0.
				adapter.swapCursor(data);
				break;

			default:
				super.onLoadFinished(loader, data);
				break;
		}
	}

	public abstract boolean shouldLoadArticleContainers(BaseArticle article);

	@Override
	public void onLoaderReset(final Loader<Cursor> loader)
	{
		switch(loader.getId())
		{
			case LOADER_ARTICLE:
				// Update Header
				adapter.setMetaData(null);
				break;

			case LOADER_ARTICLE_CONTAINERS:
				adapter.swapCursor(null);
				break;

			default:
				super.onLoaderReset(loader);
				break;
		}
	}

	// Abstract methods

	public abstract BaseArticle getArticle();

	public abstract void doArticleApiCall();

	public abstract Uri getArticleUri();

	public abstract Uri getArticleContainersUri();

	public abstract AbstractArticleCursorAdapter getAdapter(Context context, OnMaxScrollPositionChangedListener maxScrollPositionChangedListener);

	private void onScrollChanged()
	{
		// Check if we are still attached and visible
		if (getActivity() == null || isDetached() && isRemoving()) return;

		// Only the visible page reports, so neighbour pages kept alive by the pager do not
		// overwrite the activity's scroll state.
		if(getActivity() instanceof OnScrollChangedListener && isVisible)
		{
			((OnScrollChangedListener) getActivity()).onScrollChanged(scrollY, maxScrollOffset);
		}
	}

    public int getScrollY()
    {
        return scrollY;
    }

	public int getMaxScrollOffset()
	{
		return maxScrollOffset;
	}

	@Override
	public void onFragmentVisibilityChange(int currentVisibleFragmentPosition)
	{
		// The visible position comes from the pager adapter's setPrimaryItem, which may call this
		// before onCreate: the page's own position is read from its arguments.
		isVisible = (currentVisibleFragmentPosition == getArguments().getInt(EXTRA_POSITION));
	}

	public boolean isFragmentVisible() {
		return isVisible;
	}

	// Article Parent Listener

	@Override
	public void onScrollChanged(int scrollY) {
        // Stored first so the shared report sends it with the current max scroll offset.
        this.scrollY = scrollY;
		onScrollChanged();
	}

	@Override
	public void onScrollDown()
	{
		// Check if we are still attached
		if (getParentFragment() == null || isDetached() && isRemoving()) return;

		if(getParentFragment() instanceof AbstractArticlesFragment)
		{
			((AbstractArticlesFragment)getParentFragment()).onScrollDown();
		}
	}

	@Override
	public void onScrollUp()
	{
		// Check if we are still attached
		if(getParentFragment() == null || isDetached() && isRemoving()) return;

		if(getParentFragment() instanceof AbstractArticlesFragment)
		{
			((AbstractArticlesFragment)getParentFragment()).onScrollUp();
		}
	}

	// Max scroll position listener

	@Override
	public void onMaxScrollPositionChanged(int maxScrollPosition)
	{
		// Reports only on a real change to avoid redundant activity callbacks.
		if(maxScrollOffset != maxScrollPosition)
		{
			maxScrollOffset = maxScrollPosition;
			onScrollChanged();
		}
	}

	@Override
	public void onViewPagerScrolled(float positionOffset)
	{
		// Goes to the header view the adapter last bound; before one is bound the event is
		// dropped.
		if(adapter != null && adapter.getOnViewPagerScrolledListener() != null)
		{
			adapter.getOnViewPagerScrolledListener().onViewPagerScrolled(positionOffset);
		}
	}

	@Override
	public void onViewPagerNextScrolled(float positionOffset)
	{
		// Same forwarding as above, for the scroll toward the next page.
		if(adapter != null && adapter.getOnViewPagerScrolledListener() != null)
		{
			adapter.getOnViewPagerScrolledListener().onViewPagerNextScrolled(positionOffset);
		}
	}
}
