package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;
import mobi.zennotix.persgroep.common.article.activities.AbstractYouTubeActivity;
import mobi.zennotix.persgroep.common.article.adapters.AbstractArticlesViewPagerAdapter;
import mobi.zennotix.persgroep.common.article.fragments.AbstractArticlesFragment;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.activities.SSOWebViewActivity;
import mobi.zennotix.persgroep.nieuwswekker.activities.YouTubeActivity;
import mobi.zennotix.persgroep.nieuwswekker.adapters.ArticlesViewPagerAdapter;
import mobi.zennotix.persgroep.nieuwswekker.api.RefreshTokensApiCall;
import mobi.zennotix.persgroep.nieuwswekker.api.UserApiCall;
import mobi.zennotix.persgroep.nieuwswekker.constants.Api;
import mobi.zennotix.persgroep.nieuwswekker.constants.LoaderIDs;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.NewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/**
 * Loads the articles for one tile timestamp into the pager and drives the SSO login and
 * subscription screens, keeping one login screen open at a time.
 */
public class ArticlesFragment extends AbstractArticlesFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    // Parameter extra's
    public static final String PARAM_CONTENT_URI = "articlesContentUri";
    /**
     * Argument key for the tile timestamp. If it is absent, getLong yields 0 and the article URI
     * ends in "/0".
     */
    public static final String EXTRA_TILES_TIMESTAMP = "timestamp";

    // Activity request codes
    public static final int REQUEST_CODE_SSO = 200;

    private ImageButton buttonNextArticle;
    private ImageButton buttonPreviousArticle;

    private long tilesTimestamp;

    // sso
    private boolean isLoginShowing;
    private boolean isRefreshingTokens;
    private boolean fromSSOResult = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Inflate footer layout and add to parent layoutFooter
        viewStubFooter.setLayoutResource(R.layout.layout_footer);
        // This runs after super.onCreateView because viewStubFooter comes from the parent layout.
        // A ViewStub inflates only once.
        layoutFooter = (RelativeLayout) viewStubFooter.inflate();

        // Initialize nextPage and previousPage buttons
        buttonNextArticle = (ImageButton) layoutFooter.findViewById(R.id.button_next_article);
        buttonNextArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextArticle();
            }
        });

        buttonPreviousArticle = (ImageButton) layoutFooter.findViewById(R.id.button_previous_article);
        buttonPreviousArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPreviousArticle();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read the timestamp that was used to fetch the tiles
        tilesTimestamp = getArguments().getLong(EXTRA_TILES_TIMESTAMP);

        // Start loadManager
        // get the articles from the contentprovider
        Uri articlesContentUri = Uri.withAppendedPath(NewsContentProvider.CONTENT_URI, String.valueOf(tilesTimestamp));
        Bundle args = new Bundle();
        args.putParcelable(PARAM_CONTENT_URI, articlesContentUri);
        // restartLoader drops any earlier load and queries the URI again.
        getLoaderManager().restartLoader(LoaderIDs.articles_loader, args, this);
    }

    @Override
    public AbstractArticlesViewPagerAdapter getArticlesViewPagerAdapter(FragmentManager fragmentManager) {
        return new ArticlesViewPagerAdapter(fragmentManager);
    }

    @Override
    public Class<? extends AbstractYouTubeActivity> getYouTubeActivityClass() {
        return YouTubeActivity.class;
    }

    // data source loader callbacks
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cl = null;
        switch (id) {
            case LoaderIDs.articles_loader:
                Uri uri = args.getParcelable(PARAM_CONTENT_URI);
                cl = new CursorLoader(getActivity(), uri, null, null, null, null);
                break;
        }
        // Unknown loader ids return null.
        return cl;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LoaderIDs.articles_loader:

                // Store the position of the selected article so we can jump to that one
                int indexSelectedArticle = 0;

                // We want the index of the selected article, so loop over the articles
                while (data.moveToNext()) {
                    String feed_id = DatabaseUtils.getString(data, "feed_id");
                    if (feed_id.equals(articleId)) {
                        break;
                    }

                    // This counts the rows before the one whose feed_id matches articleId. For
                    // rows A, B, C with articleId B, the index is 1. The loop leaves the cursor
                    // moved past its start.
                    indexSelectedArticle++;
                }
                // No row matches: the pager stays where it is.
                if (data.isAfterLast()) indexSelectedArticle = -1;

                // Hand the cursor to the adapter - swapping keeps the viewpager on his position in between tile updates
                viewPagerAdapter.swapCursor(data);

                // Initially render the right adapter
                if (indexSelectedArticle > -1) {

                    // Call onpageselected manually, because when resuming,
                    // it isnt called
                    if (indexSelectedArticle == 0) {
                        // ViewPager reports a selection only when the item changes. Staying on
                        // page 0 would leave the arrow visibility unset, so it is set here
                        // directly.
                        onPageSelected(0);
                    }

                    viewPager.setCurrentItem(indexSelectedArticle, false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LoaderIDs.articles_loader:
                viewPagerAdapter.swapCursor(null);
                break;
        }
    }

    // navigate to next page
    private void loadNextArticle() {

        // track
        Tracker.trackEvent("navigate", "next", "", getActivity());

        // ViewPager clamps the target to the adapter range, so pressing next on the last page
        // stays put.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    // show previous article
    private void loadPreviousArticle() {

        // track
        Tracker.trackEvent("navigate", "previous", "", getActivity());

        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Hide next or previous arrow button if on start or endpage
        buttonNextArticle.setVisibility((viewPager.getCurrentItem() == viewPagerAdapter.getCount() - 1) ? View.INVISIBLE : View.VISIBLE);
        // With a single article, both arrows are hidden.
        buttonPreviousArticle.setVisibility((viewPager.getCurrentItem() == 0) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check the request code
        if (requestCode == REQUEST_CODE_SSO) {

            // This is set for every SSO result, whatever the result code. Nothing in this class
            // resets it to false.
            fromSSOResult = true;

            // allow next login
            isLoginShowing = false;

            // check the result code
            switch (resultCode) {
                // success
                case SSOWebViewActivity.RESULT_OK:
                    // null check
                    if (data == null) {
                        // no result data, close the activity
                        getActivity().finish();
                    } else {
                        // save tokens
                        String accessToken = data.getStringExtra("resultAccessToken");
                        String refreshToken = data.getStringExtra("resultRefreshToken");
                        // A missing expiry extra is stored as 0.
                        Long expiryDateToken = data.getLongExtra("resultExpiryDateToken", 0);
                        PreferencesHelper.saveTokens(getActivity(), accessToken, refreshToken, expiryDateToken);

                        // re-launch api call
                        apiMessenger.startApiCallForResult(Api.user, UserApiCall.class);
                    }
                    break;

                // failure
                case SSOWebViewActivity.RESULT_FAILED:

                    // validate data
                    if (data != null) {
                        // get error code
                        data.getIntExtra("resultErrorCode", 0);
                    }
                    break;
            }
        }
    }


    // api calls


    /**
     * launches the refresh tokens api call
     */
    public void doRefreshTokensApiCall() {
        // Only one refresh runs at a time. The flag is cleared only when the refresh reports back
        // in onApiCallResult.
        if (!isRefreshingTokens) {

            // sync boolean
            isRefreshingTokens = true;

            // launch the api call
            apiMessenger.startApiCallForResult(Api.refresh_tokens, RefreshTokensApiCall.class);
        }
    }


    /**
     * Helper method that shows the login flow to obtain valid access and renewal tokens.
     */
    public void showLoginFlow() {

        // The login and subscription flows share this flag, so neither opens while an SSO screen
        // is pending. onActivityResult clears it.
        if (!isLoginShowing) {
            // sync boolean
            isLoginShowing = true;

            // clear data
            PreferencesHelper.clearTokens(getActivity());
            // Stored tokens and user are cleared before the login opens. The subscription flow
            // keeps them and passes the access token instead.
            PreferencesHelper.clearUser(getActivity());

            // get context
            Context context = getActivity();

            // get parameters
            String ssoCookieUrl = PreferencesHelper.getConfigSSOCookieURI(context);
            String ssoWebViewUrl = PreferencesHelper.getConfigSSODetailWebViewURI(context);
            String ssoRedirectUrl = PreferencesHelper.getConfigSSODetailRedirectURI(context);

            // create the new intent using the url as parameter
            final Intent ssoIntent = new Intent(context, SSOWebViewActivity.class);
            ssoIntent.putExtra("extraSSOCookieURL", ssoCookieUrl);
            ssoIntent.putExtra("extraSSOUAID", PreferencesHelper.getUAID(context));
            ssoIntent.putExtra("extraURL", ssoWebViewUrl);
            ssoIntent.putExtra("extraSSORedirectURL", ssoRedirectUrl);
            ssoIntent.putExtra("extraSSOMessage", getActivity().getResources().getString(R.string.sso_message));

            // The launch is delayed 500 ms on the view's handler. getView() must be non-null, so
            // call this only while the view exists.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // start the intent and wait for result
                    startActivityForResult(ssoIntent, REQUEST_CODE_SSO);
                }
            }, 500);

            // track
            Tracker.trackPageView("login", getActivity());
        }
    }


    /**
     * Helper method that shows the login flow to obtain a subscription
     */
    public void showSubscriptionFlow() {

        // Same guard as showLoginFlow. It shares the pending flag with the login screen.
        if (!isLoginShowing) {
            // sync boolean
            isLoginShowing = true;

            // get context
            Context context = getActivity();

            // get parameters
            String ssoCookieUrl = PreferencesHelper.getConfigSSOCookieURI(context);
            String ssoWebViewUrl = PreferencesHelper.getConfigSSODetailWebViewURI(context);
            String ssoRedirectUrl = PreferencesHelper.getConfigSSODetailRedirectURI(context);
            String accessToken = PreferencesHelper.getAccessToken(context);

            // create the new intent using the url as parameter
            final Intent ssoIntent = new Intent(context, SSOWebViewActivity.class);
            ssoIntent.putExtra("extraSSOCookieURL", ssoCookieUrl);
            ssoIntent.putExtra("extraSSOUAID", PreferencesHelper.getUAID(context));
            ssoIntent.putExtra("extraURL", ssoWebViewUrl);
            ssoIntent.putExtra("extraSSORedirectURL", ssoRedirectUrl);
            ssoIntent.putExtra("extraSSOAccessToken", accessToken);
            ssoIntent.putExtra("extraSSOMessage", getActivity().getResources().getString(R.string.sso_message));

            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // start the intent and wait for result
                    startActivityForResult(ssoIntent, REQUEST_CODE_SSO);
                }
            }, 500);

            // track
            Tracker.trackPageView("login", getActivity());
        }
    }


    @Override
    public void onApiCallResult(int requestCode, int resultCode, Bundle data) {
        super.onApiCallResult(requestCode, resultCode, data);

        switch (requestCode) {

            // refresh tokens
            case Api.refresh_tokens:
                // This reopens doRefreshTokensApiCall for the next refresh, whatever the result
                // code.
                isRefreshingTokens = false;
                break;
        }
    }

    /**
     * Tells callers whether an SSO screen has returned a result to this fragment at least once.
     */
    public boolean getFromSSOResult() {
        return fromSSOResult;
    }
}
