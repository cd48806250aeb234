/*
 * Shows one article inside a parent ArticlesFragment. It gives the base article fragment the
 * provider URIs, an Article model and a cursor adapter, and fetches the article through the API
 * messenger. Access depends on the target: HLN always fetches, while AD fetches only with a stored
 * access token that DateUtils reports as valid, and otherwise asks the parent to refresh the
 * tokens first. Two flags carry state across the async steps. doArticleApiCallAgain lets the retry
 * after a refresh skip the token check, and hasBeenPausedForLogin makes onResume fetch again after
 * the login or subscription flow. The parent fragment must be an ArticlesFragment, because several
 * paths cast getParentFragment() to that type.
 */
package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import mobi.zennotix.android.common.http.api.services.ApiService;
import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.common.article.adapters.AbstractArticleCursorAdapter;
import mobi.zennotix.persgroep.common.article.fragments.AbstractArticleFragment;
import mobi.zennotix.persgroep.common.article.interfaces.OnMaxScrollPositionChangedListener;
import mobi.zennotix.persgroep.common.article.models.BaseArticle;
import mobi.zennotix.persgroep.common.gallery.activities.AbstractGalleryActivity;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.activities.ArticleActivity;
import mobi.zennotix.persgroep.nieuwswekker.adapters.ArticleCursorAdapter;
import mobi.zennotix.persgroep.nieuwswekker.api.ArticleApiCall;
import mobi.zennotix.persgroep.nieuwswekker.constants.Api;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.ArticlesContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.Article;
import mobi.zennotix.persgroep.nieuwswekker.models.ArticleContainer;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;
import mobi.zennotix.persgroep.nieuwswekker.utils.DateUtils;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class ArticleFragment extends AbstractArticleFragment {

    /**
     * Set by doRefreshTokensApiCall and cleared when the next article call starts, so it lets
     * exactly one call skip the token check.
     */
    private boolean doArticleApiCallAgain;
    /**
     * Set just before the login or subscription flow is shown. onResume clears it and fetches once
     * the user comes back.
     */
    private boolean hasBeenPausedForLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the fetch, so a later resume without a new login does not
        // fetch again.
        if (hasBeenPausedForLogin) {
            hasBeenPausedForLogin = false;
            doArticleApiCall();
        }
    }

    @Override
    public Uri getArticleUri() {
        // The articleId is appended as the last path segment. For example, id "123" gives
        // CONTENT_URI/123.
        return Uri.withAppendedPath(ArticlesContentProvider.CONTENT_URI, String.valueOf(articleId));
    }

    @Override
    public Uri getArticleContainersUri() {
        return Uri.withAppendedPath(ArticlesContentProvider.CONTENT_URI_CONTAINERS, String.valueOf(articleId));
    }

    @Override
    public void doArticleApiCall() {
        Context context = getActivity();
        Long expiryDateToken = PreferencesHelper.getExpiryDateToken(context);
        // For example, on the AD target with a stored token whose expiry DateUtils reports as
        // invalid, the condition is false. The call then goes to a token refresh instead of the
        // API.
        if (doArticleApiCallAgain || PreferencesHelper.isTargetHLN(context)
                || (PreferencesHelper.isTargetAD(context) && PreferencesHelper.containsAccessToken(context)
                && DateUtils.isAccessTokenValid(expiryDateToken))) {
            // Cleared before the call starts, so only the single retry that follows a refresh
            // skips the token check.
            doArticleApiCallAgain = false;
            Bundle bundle = new Bundle();
            bundle.putString("articleId", articleId);
            apiMessenger.startApiCallForResult(Api.article, ArticleApiCall.class, null,
                    bundle);
        } else {
            // access_token missing or no longer valid => refresh the tokens first, then retry the article call
            doRefreshTokensApiCall();
        }
    }

    /**
     * The flag is set before the parent starts the refresh. When the refresh_tokens result comes
     * back successful, doArticleApiCall then sends the article call without checking the token
     * again.
     */
    public void doRefreshTokensApiCall() {
        doArticleApiCallAgain = true;
        ((ArticlesFragment) getParentFragment()).doRefreshTokensApiCall();
    }

    @Override
    public boolean shouldLoadArticleContainers(BaseArticle article) {
        return true;
    }

    @Override
    public BaseArticle getArticle() {
        // Returns a new empty Article on each call, for the base class to fill.
        return new Article();
    }

    @Override
    public AbstractArticleCursorAdapter getAdapter(Context context, OnMaxScrollPositionChangedListener listener) {
        // The listener is passed through to the adapter, which reports scroll progress to the base
        // fragment.
        return new ArticleCursorAdapter(context, listener);
    }

    @Override
    public boolean isArticleSlideshowEnabled(Context context) {
        return false;
    }

    @Override
    public Class<? extends AbstractGalleryActivity> getGalleryActivityClass() {
        // No gallery activity is supplied, which matches the slideshow being reported as disabled
        // above.
        return null;
    }

    @Override
    public void onApiCallResult(int requestCode, int resultCode, Bundle data) {
        super.onApiCallResult(requestCode, resultCode, data);

        Context context = getActivity();
        // Read before the switch. If "statusCode" is absent, Bundle.getInt returns 0, which falls
        // through to the generic error branches.
        int statusCode = data.getInt("statusCode");
        switch (requestCode) {
            case Api.article:
                // A failed call is treated as an error. 401 with a stored token means the token is
                // refreshed and the call retried. Without a stored token, the login flow is shown
                // and the call retried on resume.
                if (resultCode == ApiService.RESULT_FAILED) {
                    if (statusCode == Api.SSO_ERROR_CODE_401) {
                        if (PreferencesHelper.containsAccessToken(context)) {
                            doRefreshTokensApiCall();
                        } else {
                            hasBeenPausedForLogin = true;
                            ((ArticlesFragment) getParentFragment()).showLoginFlow();
                        }
                    } else if (statusCode == Api.SSO_ERROR_CODE_403) {
                        // Asks the parent whether this result follows an SSO round. If it does
                        // not, the subscription flow is shown and the fetch is retried on resume.
                        // If it does, the hosting activity is closed, so the fetch is not
                        // repeated.
                        boolean from_sso = ((ArticlesFragment) getParentFragment()).getFromSSOResult();
                        if (from_sso == false) {
                            hasBeenPausedForLogin = true;
                            ((ArticlesFragment) getParentFragment()).showSubscriptionFlow();
                        } else {
                            // Both checks guard against a fragment that is already detached, where
                            // the parent or its activity can be null.
                            Fragment f = getParentFragment();
                            if (f != null) {
                                Activity a = f.getActivity();
                                if (a != null) {
                                    a.finish();
                                }
                            }
                        }
                    } else {
                        Log.v("NW API",
                                "error handling for api error (service not available, ...) => pass this to ArticlesFragment, so the error only shows once!");

                    }
                }
                break;
            case Api.refresh_tokens:
                // A successful token refresh retries the article call. doArticleApiCallAgain is
                // normally still set at this point, so the token check is skipped.
                if (resultCode == ApiService.RESULT_SUCCESS) {
                    doArticleApiCall();
                } else if (statusCode == Api.SSO_ERROR_CODE_401) {
                    // A 401 on the refresh means the tokens themselves are rejected, so the user
                    // must log in again. The fetch is then retried on resume.
                    hasBeenPausedForLogin = true;
                    ((ArticlesFragment) getParentFragment()).showLoginFlow();
                } else {
                    Log.v("NW API",
                            "error handling for api error (service not available, ...) => pass this to ArticlesFragment, so the error only shows once!");
                }
                break;
            default:
                break;
        }

    }

    // ################ OPTIONS MENU ################

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        // Only the AD target swaps the share icon. Other targets keep the icon from the inflated
        // menu.
        if (PreferencesHelper.isTargetAD(getActivity())) {

            // Casts the host to ArticleActivity, so this fragment must run inside that activity on
            // AD.
            double ratio = ((ArticleActivity) getActivity()).ratio;

            // A ratio of 0.5 or higher picks the red icon. For example, 0.7 gives red and 0.3
            // gives light.
            if (ratio >= 0.5) {

                shareItem.setIcon(getShareIconDrawableRed());

            } else {

                shareItem.setIcon(getShareIconDrawableLight());
            }
        }
    }

    public int getShareIconDrawableLight() {
        return R.drawable.ic_action_share;
    }

    public int getShareIconDrawableRed() {
        return R.drawable.ic_action_share_red;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        if (menuItem.getItemId() == R.id.menu_item_share) {
            // The share event is tracked on every tap, even when no article is loaded yet and
            // nothing is shared.
            Tracker.trackEvent("social", "share", "", getActivity());

            if (article != null) {

                Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                share_intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        article.getURL().concat(" ").concat(article.getTitle()));
                startActivity(share_intent);

                handled = true;
            }

        } else if (extension != null) {
            // Any other menu item goes to the extension when one is present. Without an extension,
            // false is returned so the host can handle the item.
            handled = extension.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

    // ################ LOADER ################

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);

        // Tracking runs after the base class has processed the cursor. The article is still null
        // until that has happened.
        if (article != null) {
            // custom dimension: article title
            Tracker.trackCustomDimension(Tracker.TRACKER_INDEX_Screenname, article.getTitle(), getParentFragment()
                    .getActivity());

            // custom dimension: article id
            Tracker.trackCustomDimension(Tracker.TRACKER_INDEX_ArticleId, articleId, getParentFragment()
                    .getActivity());

            // custom dimension: container type, tracked once per container
            if (article.getContainers() != null) {
                // The cast needs getContainers() to return an ArticleContainer[] at runtime. Any
                // other array type would throw a ClassCastException here.
                for (ArticleContainer container : (ArticleContainer[]) article.getContainers()) {
                    Tracker.trackCustomDimension(Tracker.TRACKER_INDEX_Detailtype, container.getType()
                            .name(), getParentFragment().getActivity());
                }
            }
        }
    }
}
