/*
 * Shows the home feed as a list whose content comes from several content providers through cursor
 * loaders, run in two stages. The tiles loader runs first; its rows become FeedItems and set the
 * list layout, and the last row's timestamp is saved in tilesTimestamp. Then every per-type loader
 * is restarted with that timestamp appended to its URI, and each cursor it returns is handed to
 * the matching adapter setter. When the timestamp differs from the one saved in preferences,
 * HomeActivity is asked to start an API call per tile. Each finished call reports back to
 * onTileApiCallFinished, which hides the progress bar once the count matches the non-advertisement
 * tiles. Taps scale the row with a spring, then open a detail screen through HomeActivity.
 */
package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nineoldandroids.view.ViewHelper;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.activities.HomeActivity;
import mobi.zennotix.persgroep.nieuwswekker.adapters.FeedsListAdapter;
import mobi.zennotix.persgroep.nieuwswekker.constants.Constants;
import mobi.zennotix.persgroep.nieuwswekker.constants.LoaderIDs;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.NewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.PhotoAlbumContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TeaserContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TilesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TodayNewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TrafficContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.WeatherContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.helpers.ActionBarFadeHelper;
import mobi.zennotix.persgroep.nieuwswekker.helpers.AlarmHelper;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.NewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.PhotoAlbumItem;
import mobi.zennotix.persgroep.nieuwswekker.models.Teaser;
import mobi.zennotix.persgroep.nieuwswekker.models.TodayNewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;
import mobi.zennotix.persgroep.nieuwswekker.utils.Utils;
import mobi.zennotix.persgroep.nieuwswekker.views.SmoothProgressBarWrapperView;

public class FeedsFragment extends BaseFragment
        implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Friction of 3 is low next to a tension of 50, so the spring overshoots and swings a few
     * times before it settles on its end value.
     */
    private static final SpringConfig ORIGAMI_SPRING_CONFIG =
            SpringConfig.fromOrigamiTensionAndFriction(50.0, 3.0);
    private FeedsListAdapter feedsListAdapter;
    private ListView listView;
    private SmoothProgressBar smoothProgressBar;
    /**
     * The number of tiles that are not advertisements, set in setTilesDataWithCursor and compared
     * against the counter below.
     */
    private int numberOfItemsExpectedToBeFetched;
    /**
     * Counts API calls reported back through onTileApiCallFinished; it is reset to zero whenever
     * the tile data is rebuilt.
     */
    private int numberOfItemsRetreivedByApi;
    private ActionBarFadeHelper actionBarFadeHelper;

    private View fakeHeader;
    private View placeHolderView;
    private RelativeLayout layoutContainer;
    private ArrayList<FeedItem> feedItems;
    /**
     * The timestamp of the last row read from the tiles cursor. It is appended to the item loader
     * URIs and compared with the value saved in preferences.
     */
    private long tilesTimestamp;
    private AlarmHelper alarmHelper;
    private Drawable backgroundDrawable;

    private Spring mSpring;
    /**
     * Makes sure the detail screen opens once per click animation. It is set on the first spring
     * update and cleared when the spring comes to rest.
     */
    private boolean isDetailAlreadyShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper is already non-null here because onCreateView runs before onActivityCreated
        // and creates it there.
        addSmoothProgressBar(((HomeActivity) getActivity()));
        final ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBarFadeHelper.setmActionBar(actionBar);
        actionBarFadeHelper.onActivityCreated(savedInstanceState);
        alarmHelper = new AlarmHelper(getActivity(), this);
        alarmHelper.onActivityCreated();
        alarmHelper.onCreateView(getView());


        // Starts the API counter at zero again for a freshly created activity; the expected count
        // is only set once the tiles load.
        numberOfItemsRetreivedByApi = 0;
        initializeSpring();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_feeds, container, false);
        layoutContainer = (RelativeLayout) getView(view, R.id.layout_container);
        actionBarFadeHelper = new ActionBarFadeHelper(null, view.getContext());
        feedsListAdapter = new FeedsListAdapter(view.getContext());
        listView = (ListView) getView(view, R.id.listView);
        Point screenSize = Utils.getScreenSize(getActivity());

        // On screens 480 px wide or narrower, the side padding is replaced with the smaller
        // dimension, while the top and bottom padding stay as they are.
        if (screenSize.x <= Constants.SCREEN_SIZE_WIDHT_480) {
            int paddingSmall = (int) getActivity().getResources().getDimension(R.dimen.padding_small);
            listView.setPadding(paddingSmall,listView.getPaddingTop(),paddingSmall,listView.getPaddingBottom());
        }

        actionBarFadeHelper.setListView(listView);
        fakeHeader = view.findViewById(R.id.header_listView);
        actionBarFadeHelper.setHeader(fakeHeader);
        // Posted so the helper runs later on the UI thread, after onCreateView has returned and
        // the header is attached to the view tree.
        fakeHeader.post(new Runnable() {
            @Override
            public void run() {
                actionBarFadeHelper.onPostRunnable(getActivity());
            }
        });

        // The placeholder becomes list position 0, which is why click positions are shifted by one
        // further down. It is added before setAdapter because older ListView versions reject
        // header views added after an adapter is set.
        placeHolderView = inflater.inflate(R.layout.teaser_alarm_view, listView, false);
        actionBarFadeHelper.setPlaceHolderView(placeHolderView);
        listView.addHeaderView(placeHolderView);
        listView.setAdapter(feedsListAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Only scroll positions are forwarded; the helper uses them to fade the action bar and
        // background.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                actionBarFadeHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background drawable is picked from the current hour on every resume, so the view
        // follows the time of day. Its alpha is then set from the helper's current value so the
        // faded state is kept.
        final double hourOfDay = Utils.hourOfDay();
        final int drawableResIdBg = Utils.getDrawableBackgoundWithHourOfDay(hourOfDay);
        backgroundDrawable = getActivity().getResources().getDrawable(drawableResIdBg);
        layoutContainer.setBackgroundDrawable(backgroundDrawable);

        actionBarFadeHelper.setBackgroundFragmentDrawable(backgroundDrawable);
        backgroundDrawable.setAlpha(actionBarFadeHelper.getCurrentBackgroundAlpha());
        actionBarFadeHelper.updateBackgroundAndActionbarAlpha();

        actionBarFadeHelper.onResume(getActivity());
        alarmHelper.onResume();


        // Hands the same views to the helper again on each resume, in case the helper's own
        // onResume has reset what it holds.
        if(listView!=null){
            actionBarFadeHelper.setListView(listView);
        }

        if(placeHolderView!=null){
            actionBarFadeHelper.setPlaceHolderView(placeHolderView);
        }

        if(fakeHeader!=null){
            actionBarFadeHelper.setHeader(fakeHeader);
        }

    }

    @Override
    public void onDestroyView() {
        // The alarm helper is torn down before the superclass destroys the view, while the view
        // hierarchy it was given still exists.
        alarmHelper.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (actionBarFadeHelper != null && menu != null) {
            actionBarFadeHelper.setMenu(menu);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   final int position, long id) {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position,
                            long id) {
        // The only caller, so isLongClick is always false here and the detail screen opens on the
        // first spring update.
        animateViewWhenClick(adapterView, view, position, id, false);
    }

    /**
     * The spring runs from 1 to 0.97, and each update maps the spring value to a scale for the
     * tapped row. Because the end value is close to the start value, the low friction produces a
     * visible bounce.
     */
    private void animateViewWhenClick(final AdapterView<?> adapterView, final View view,int position,
                                      final long id,final boolean isLongClick) {
        // Does nothing after the first call because initializeSpring only builds the spring when
        // it is null.
        initializeSpring();
        isDetailAlreadyShown = false;
        // Listeners from earlier clicks are removed so that only this row is scaled and only one
        // detail screen opens.
        mSpring.removeAllListeners();
        mSpring.setCurrentValue(1);
        mSpring.setEndValue(0.97);
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                if (!isLongClick && !isDetailAlreadyShown) {
                    isDetailAlreadyShown = true;
                    _onItemClick(adapterView,view,position,id);
                }

                float transform;
                // A worked trace: a value of 1 gives a scale of 0.97, and 0.99 gives 0.96. Below
                // 0.985 the second formula applies, so 0.98 gives 1.01. At rest the value is 0.97,
                // which gives 1.0, so the row returns to full size.
                if (value > 0.985) {
                    transform = (float) (0.97 - (1 - value));
                } else {
                    transform = (float) (1 - (0.97 - value));
                }

                ViewHelper.setScaleX(view, transform);
                ViewHelper.setScaleY(view, transform);

            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                isDetailAlreadyShown = false;
            }
        });
    }

    private void _onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                              final long id) {

        // Position 0 is the teaser placeholder header and has no adapter item behind it.
        if (position == 0) {
            return;
        }
        // we have to remove one from the list to get the correct position
        int positionWithoutHeader = position - 1;
        if(feedsListAdapter.getItem(positionWithoutHeader)==null){
            return;
        }

        final Object item = feedsListAdapter.getItem(positionWithoutHeader);
        if (item == null) {
            return;
        }

        if (item instanceof NewsFeedItem) {
            // When isTargetAD is true and there is neither a saved access token nor an internet
            // connection, a dialog is shown instead of the news detail. The photo album branch
            // below uses the same check.
            if(PreferencesHelper.isTargetAD(getActivity()) && !PreferencesHelper.containsAccessToken(getActivity()) && !((HomeActivity) getActivity()).hasInternetConnection()){
                // show error to user to connect to the internet
                ((HomeActivity) getActivity()).showNoInternetConnectionDialog();
            }else{
                ((HomeActivity) getActivity()).startActivityForNews((NewsFeedItem) item);
            }
        } else if (item instanceof WeatherFeedItem) {
            ((HomeActivity) getActivity()).startActivityForWeather((WeatherFeedItem) item);
        } else if (item instanceof TodayNewsFeedItem) {
            ((HomeActivity) getActivity()).startActivityForTodayNews((TodayNewsFeedItem) item);
        } else if (item instanceof Teaser) {
            // Only SSOTEASER teasers go to the SSO screen; a teaser of any other feed type opens
            // the regional teaser screen.
            if (((Teaser) item).getFeedType() == FeedItem.FeedType.SSOTEASER) {
                ((HomeActivity) getActivity()).startActivityForSSOTeaser((Teaser) item);
            } else {
                ((HomeActivity) getActivity()).startActivityForRegioTeaser((Teaser) item);
            }
        } else if (item instanceof PhotoAlbumItem) {

            if(PreferencesHelper.isTargetAD(getActivity()) && !PreferencesHelper.containsAccessToken(getActivity()) && !((HomeActivity) getActivity()).hasInternetConnection()){
                // show error to user to connect to the internet
                ((HomeActivity) getActivity()).showNoInternetConnectionDialog();
            }else {
                ((HomeActivity) getActivity()).startActivityForPhotoAlbum((PhotoAlbumItem) item);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Every new view starts the tiles loader. Its completion then triggers all the other
        // loaders.
        reloadData();
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     *  LOADER CALLBACKS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    @Override
    public Loader<Cursor> onCreateLoader(int inLoaderId, Bundle bundle) {
        // Unknown ids return null. Only the tiles and today-news loaders ignore tilesTimestamp; the
        // others query rows for the current tile set.
        CursorLoader cursorLoader = null;
        // The loader id picks the provider URI. Each CursorLoader is built with null projection,
        // selection and sort order, so every column and row the URI exposes is returned.
        switch (inLoaderId) {
            case LoaderIDs.tiles_loader:
                cursorLoader = new CursorLoader(getActivity(), TilesContentProvider.CONTENT_URI, null,
                        null, null, null);
                break;

            case LoaderIDs.weather_loader:
                // The timestamp becomes a path segment; for example, a tilesTimestamp of 1234
                // gives the weather CONTENT_URI followed by "/1234".
                Uri weatherUri = Uri
                        .withAppendedPath(WeatherContentProvider.CONTENT_URI, String.valueOf(tilesTimestamp));
                cursorLoader = new CursorLoader(getActivity(), weatherUri, null,
                        null, null, null);
                break;

            case LoaderIDs.news_loader:
                Uri nationalUriNews = Uri.withAppendedPath(NewsContentProvider.NATIONAL_URI, String.valueOf(tilesTimestamp));
                cursorLoader = new CursorLoader(getActivity(), nationalUriNews, null,
                        null, null, null);
                break;

            case LoaderIDs.region_news_loader:
                Uri regionalUriNews = Uri.withAppendedPath(NewsContentProvider.REGIONAL_URI, String.valueOf(tilesTimestamp));
                cursorLoader = new CursorLoader(getActivity(), regionalUriNews, null,
                        null, null, null);
                break;

            case LoaderIDs.traffic_loader:
                Uri trafficUri = Uri
                        .withAppendedPath(TrafficContentProvider.CONTENT_URI, String.valueOf(tilesTimestamp));
                cursorLoader = new CursorLoader(getActivity(),  trafficUri, null,
                        null, null, null);
                break;

            case LoaderIDs.todaynews_loader:
                cursorLoader = new CursorLoader(getActivity(), TodayNewsContentProvider.CONTENT_URI, null,
                        null, null, null);
                break;
            case LoaderIDs.sso_teaser_loader:
                Uri teaserSSOUri = Uri
                        .withAppendedPath(TeaserContentProvider.SSO_URI, String.valueOf(tilesTimestamp));
                cursorLoader = new CursorLoader(getActivity(), teaserSSOUri, null,
                        null, null, null);
                break;

            case LoaderIDs.regio_teaser_loader:
                Uri teaserRegioUri = Uri
                        .withAppendedPath(TeaserContentProvider.REGION_URI, String.valueOf(tilesTimestamp));
                cursorLoader = new CursorLoader(getActivity(), teaserRegioUri, null,
                        null, null, null);
                break;
            case LoaderIDs.photo_album_loader:
                Uri photoAlbumUri = Uri
                        .withAppendedPath(
                                PhotoAlbumContentProvider.CONTENT_URI, String.valueOf(
                                tilesTimestamp));

                cursorLoader = new CursorLoader(getActivity(), photoAlbumUri, null,
                        null, null, null);

                break;
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Each item cursor goes straight to its adapter setter. The tiles cursor instead goes
        // through tilesOnLoadFinished, which rebuilds the tile list and starts the second stage.
        switch (loader.getId()) {
            case LoaderIDs.weather_loader:
                feedsListAdapter.setCursorWeather(cursor);
                break;

            case LoaderIDs.news_loader:
                feedsListAdapter.setCursorNews(cursor);
                break;

            case LoaderIDs.region_news_loader:
                feedsListAdapter.setCursorRegionNews(cursor);
                break;

            case LoaderIDs.traffic_loader:
                feedsListAdapter.setCursorTraffic(cursor);
                break;

            case LoaderIDs.tiles_loader:
                tilesOnLoadFinished(cursor);
                break;

            case LoaderIDs.todaynews_loader:
                feedsListAdapter.setCursorTodayNews(cursor);
                break;

            case LoaderIDs.sso_teaser_loader:
                feedsListAdapter.setCursorTeaserSSO(cursor);
                break;

            case LoaderIDs.regio_teaser_loader:
                feedsListAdapter.setCursorTeaserRegio(cursor);
                break;

            case LoaderIDs.photo_album_loader:
                feedsListAdapter.setCursorPhotoAlbum(cursor);
                break;
        }

        if (cursor != null && cursor.getCount() > 0) {
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null drops the adapter's reference to a cursor the loader is about to close. For
        // tiles, this clears the adapter's items and zeroes both counters, but feedItems and
        // tilesTimestamp keep their old values.
        switch (loader.getId()) {
            case LoaderIDs.weather_loader:
                feedsListAdapter.setCursorWeather(null);
                break;

            case LoaderIDs.news_loader:
                feedsListAdapter.setCursorNews(null);
                break;

            case LoaderIDs.region_news_loader:
                feedsListAdapter.setCursorRegionNews(null);
                break;

            case LoaderIDs.traffic_loader:
                feedsListAdapter.setCursorTraffic(null);
                break;

            case LoaderIDs.tiles_loader:
                setTilesDataWithCursor(null);
                break;

            case LoaderIDs.todaynews_loader:
                feedsListAdapter.setCursorTodayNews(null);
                break;

            case LoaderIDs.sso_teaser_loader:
                feedsListAdapter.setCursorTeaserSSO(null);
                break;

            case LoaderIDs.regio_teaser_loader:
                feedsListAdapter.setCursorTeaserRegio(null);
                break;

            case LoaderIDs.photo_album_loader:
                feedsListAdapter.setCursorPhotoAlbum(null);

                break;
        }
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     *  DATA HANDLERS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    void reloadData() {
        reloadTiles();
        // when in reloadTiles's onLoadFinished, the other entries wil be reloaded one by one
    }

    /**
     * The loader is destroyed before initLoader because initLoader alone would reuse an existing
     * loader and hand back its old data instead of querying again.
     */
    private void reloadTiles() {
        getLoaderManager().destroyLoader(LoaderIDs.tiles_loader);
        getLoaderManager().initLoader(LoaderIDs.tiles_loader, null, this);
    }

    /**
     * restartLoader is used so that onCreateLoader runs again and builds each URI with the
     * tilesTimestamp that was just read.
     */
    private void reloadTileItems() {
        reloadPhotoAlbum();
        reloadTodayNews();
        reloadWeather();
        reloadTraffic();
        reloadNews();
        reloadRegioNews();
        reloadRegioTeaser();
        reloadSSOTeaser();
    }

    private void reloadPhotoAlbum() {
        getLoaderManager()
                .restartLoader(LoaderIDs.photo_album_loader, null, this);
    }

    private void reloadWeather() {
        getLoaderManager().restartLoader(LoaderIDs.weather_loader, null, this);
    }

    private void reloadNews() {
        getLoaderManager().restartLoader(LoaderIDs.news_loader, null, this);
    }

    private void reloadRegioNews() {
        getLoaderManager().restartLoader(LoaderIDs.region_news_loader, null, this);
    }

    private void reloadTraffic() {
        getLoaderManager().restartLoader(LoaderIDs.traffic_loader, null, this);
    }

    private void reloadTodayNews() {
        getLoaderManager().restartLoader(LoaderIDs.todaynews_loader, null, this);
    }

    private void reloadSSOTeaser() {
        getLoaderManager().restartLoader(LoaderIDs.sso_teaser_loader, null, this);
    }

    private void reloadRegioTeaser() {
        getLoaderManager().restartLoader(LoaderIDs.regio_teaser_loader, null, this);
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     *  REFRESHERS
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */


    private void tilesOnLoadFinished(Cursor cursor) {
        // The order matters. setTilesDataWithCursor has to set tilesTimestamp and feedItems before
        // the item loaders build their URIs and before the timestamp comparison below.
        setTilesDataWithCursor(cursor);
        reloadTileItems();
        startApiCallForItems();
    }

    private void startApiCallForItems() {
        // API calls start only for a nonzero timestamp that differs from the saved one. For
        // example, with 100 saved and 200 loaded, one call is started per tile and 200 is saved,
        // so a later load of 200 starts none.
        if(feedItems!=null && tilesTimestamp != 0 && tilesTimestamp != PreferencesHelper.getLastTilesTimestamp(getActivity())) {
            for (FeedItem feedItem : feedItems) {
                ((HomeActivity) getActivity()).startApiCallForTileItem(feedItem);
            }
            // save the timestamp for a later comparison
            PreferencesHelper.saveLastTilesTimestamp(getActivity(), tilesTimestamp);
        }
    }

    private void setTilesDataWithCursor(Cursor tilesCursor) {

        // Both counters are reset on every rebuild, including an empty or null cursor.
        numberOfItemsRetreivedByApi = 0;
        numberOfItemsExpectedToBeFetched = 0;

        if (tilesCursor != null && tilesCursor.getCount() > 0) {
            ArrayList<FeedItem> tempFeedItems = new ArrayList<FeedItem>();
            for (int i = 0; i < tilesCursor.getCount(); i++) {
                // Rows are read by absolute position, so the cursor's starting position does not
                // matter; tilesTimestamp ends up as the last row's value.
                tilesCursor.moveToPosition(i);

                final FeedItem tempItem = new FeedItem();
                tempItem.constructFromCursor(tilesCursor);
                tilesTimestamp = tempItem.getTimestamp();

                tempFeedItems.add(tempItem);

                // For example, five rows that include one ADVERTISEMENT give an expected count of
                // 4.
                if (tempItem.getFeedType() != FeedItem.FeedType.ADVERTISEMENT) {
                    numberOfItemsExpectedToBeFetched++;
                }
            }
            // Replaced only when rows exist. On an empty or null cursor, the adapter is cleared
            // but feedItems keeps the previous list.
            feedItems = tempFeedItems;
            feedsListAdapter.setViewsWithItems(tempFeedItems);
        } else {
            // or clear the adapter
            feedsListAdapter.setViewsWithItems(null);
        }
    }


    public void onTileApiCallFinished(){
        numberOfItemsRetreivedByApi++;
        // The check is for equality, so with 4 expected calls the fourth call hides the bar, and
        // any later calls leave it alone.
        if ( numberOfItemsExpectedToBeFetched == numberOfItemsRetreivedByApi ) {
            hideSmoothProgress();
        }
    }


    public void showSmoothProgress(){
        // The bar field stays null until addSmoothProgressBar runs in onActivityCreated.
        if ( smoothProgressBar != null ) {
            smoothProgressBar.setVisibility(View.VISIBLE);
        }
    }
    public void hideSmoothProgress(){
        if ( smoothProgressBar != null ) {
            smoothProgressBar.setVisibility(View.GONE);
        }
    }


    private void addSmoothProgressBar(final HomeActivity homeActivity) {

        // The null check means the wrapper view is built and attached at most once per fragment
        // instance.
        if ( smoothProgressBar == null ) {

            final SmoothProgressBarWrapperView smoothProgressBarWrapperView =
                    new SmoothProgressBarWrapperView(homeActivity);
            smoothProgressBar = smoothProgressBarWrapperView.getSmoothProgressBar();
            final FrameLayout frameLayoutActionBarView = getActionBarView(homeActivity);
            // If the action bar container is not found, the bar field is still set, but the
            // wrapper is never added to any view.
            if ( frameLayoutActionBarView != null && smoothProgressBar != null){
                final FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP;

                // The wrapper is placed full width at the top of the action bar container, on top
                // of the container's existing children.
                frameLayoutActionBarView.addView(smoothProgressBarWrapperView, layoutParams);
            }
        }
    }

    private FrameLayout getActionBarView(final HomeActivity homeActivity) {
        final Window window = homeActivity.getWindow();
        final View v = window.getDecorView();
        int resId = -1;
        // Before Honeycomb the container id lives in the app's own package. From Honeycomb on it
        // is appcompat's id.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            resId = getResources().getIdentifier("abs__action_bar_container", "id", homeActivity.getPackageName());
        } else {
            resId = R.id.action_bar_container;
        }
        // getIdentifier returns 0 when no id has that name, so in that case null is returned
        // rather than looking up an invalid id.
        if ( resId > 0) {
            return (FrameLayout) v.findViewById(resId);
        } else {
            return null;
        }
    }

    /*
     * Initiate the rebound spring system
     */
    private void initializeSpring() {
        // A single spring and spring system are created lazily and then reused by every click
        // animation.
        if (mSpring == null) {
            final SpringSystem springSystem = SpringSystem.create();
            mSpring = springSystem.createSpring();
            mSpring.setSpringConfig(ORIGAMI_SPRING_CONFIG);
        }
    }

}
