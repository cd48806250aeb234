/*
 * Hosts the feed screen: it loads FeedsFragment, fetches the tiles and the UAID once an API
 * configuration exists, and routes tile clicks to the article, gallery, weather, region, newspaper
 * app or login screens. A call that finds no configuration sets a retry flag and requests the
 * configuration, and onApiCallResult restarts it when the config call succeeds. Returns from the
 * region picker, settings and login screens are matched by request code in onActivityResult, which
 * compares the region and token read before launch with the stored values to decide whether to
 * reload tiles. For the AD target, a news or album click without an access token is parked in a
 * field, login is opened, and the item is reopened after a successful login.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import mobi.zennotix.android.common.http.api.services.ApiService;
import mobi.zennotix.android.common.utils.Connectivity;
import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.api.FeedItemApiCall;
import mobi.zennotix.persgroep.nieuwswekker.api.TilesApiCall;
import mobi.zennotix.persgroep.nieuwswekker.api.UaidApiCall;
import mobi.zennotix.persgroep.nieuwswekker.api.UserApiCall;
import mobi.zennotix.persgroep.nieuwswekker.constants.Api;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.TodayNewsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.fragments.FeedsFragment;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.NewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.PhotoAlbumItem;
import mobi.zennotix.persgroep.nieuwswekker.models.Teaser;
import mobi.zennotix.persgroep.nieuwswekker.models.TodayNewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class HomeActivity extends BaseActivity
{
    /**
     * Intent extra read in onCreate; when true, the login screen is not opened automatically, even
     * for an HLN target without a token.
     */
    public static final String EXTRA_SKIP_SSO = "extraSkipSSO";

    /**
     * Request codes that let onActivityResult tell the region picker's return apart from the
     * settings screen's.
     */
    private static final int REQUEST_CODE_REGIO = 177;
    private static final int REQUEST_CODE_SETTINGS = 949;

    // vars
    private String currentRegion;
    /**
     * Region and access token read just before the region or settings screen opens, and compared
     * with the stored values when it returns.
     */
    private String currentAuthenticationToken;

    /**
     * Items clicked while logged out on an AD target, kept so onActivityResult can reopen them
     * after login, and cleared on every login return.
     */
    private PhotoAlbumItem clickedPhotoAlbumItem;
    private NewsFeedItem clickedNewsFeedItem;

    // view mapping
    private FrameLayout frameLayout;

    /**
     * Set when a UAID or tiles call is deferred for lack of an API configuration; the config
     * result handler clears each flag and retries the call.
     */
    private boolean retryUaidApiCall;
    private boolean retryTilesApiCall;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setUpActionBar();
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setContentView(R.layout.activity_main);

        frameLayout = (FrameLayout) getView(R.id.content_frame);

        switchFragment(FeedsFragment.class);

        Tracker.trackPageView("home", this);

        // Automatic login runs only for HLN without a stored token and without the skip extra;
        // passing true shows the skip text, which startSSO uses only for targets other than AD.
        if (!getIntent().getBooleanExtra(EXTRA_SKIP_SSO, false) && PreferencesHelper.isTargetHLN(this) && !PreferencesHelper.containsAccessToken(this))
        {
            startSSO(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Both calls run on every creation; each one defers itself and requests the configuration
        // if none exists yet.
        startTilesApiCall();
        startUaidApiCall();
        // A login before home (the welcome's) leaves the user to be fetched here
        if (PreferencesHelper.containsAccessToken(this) && PreferencesHelper.getUser(this) == null)
        {
            apiMessenger.startApiCallForResult(Api.user, UserApiCall.class);
        }
    }

    @Override
    protected boolean showHomeAsUp()
    {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);

        // Get the menu item.
        MenuItem overflowItem = menu.findItem(R.id.action_fake_settings);

        // Get the overflow menu view.
        final View actionView = MenuItemCompat.getActionView(overflowItem);

        // Create and attach the listener that will manually trigger the overflow menu to show.
        if (actionView != null)
        {
            actionView.setBackgroundResource(R.drawable.selector_ic_share);
            // Clicks on the custom action view open the settings popup through showPopup, anchored
            // by the view's id.
            actionView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showPopup(actionView.getId());
                }
            });
        }
        return true;
    }

    public void showPopup(final int viewId)
    {
        // Anchors the popup on the view found under the given id in this activity's layout.
        final View v = findViewById(viewId);
        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                boolean handled = true;

                // Only the settings entry is handled; other entries return false so the click is
                // passed on.
                switch (item.getItemId())
                {
                    case R.id.settings:
                        startSettingsActivity();
                        break;
                    default:
                        handled = false;
                }

                return handled;
            }
        });

        popup.getMenuInflater().inflate(R.menu.drop_down_menu, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId())
        {
            // fake settings button
            case R.id.action_fake_settings:
                showPopup(R.id.action_fake_settings);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    private void startTilesApiCall()
    {
        // With a configuration, the fragment's progress is shown and the refresh starts; without
        // one, only the retry flag is set and the configuration is requested, so no progress is
        // shown yet.
        if (hasApiConfiguration())
        {
            final FeedsFragment fragment =
                    (FeedsFragment) getSupportFragmentManager().findFragmentByTag(
                            FeedsFragment.class.getSimpleName());

            if (fragment != null)
            {
                fragment.showSmoothProgress();
            }

            // first delete the today news contentprovider, then fetch the tiles
            new StartTilesApiCallTask().execute();
        }
        else
        {
            retryTilesApiCall = true;
            getApiConfiguration();
        }
    }

    private void startUaidApiCall()
    {
        if (hasApiConfiguration())
        {
            // The UAID is fetched only when none is stored, so a stored UAID skips the call.
            if (!PreferencesHelper.containsUAID(this))
            {
                apiMessenger.startApiCallForResult(Api.uaid, UaidApiCall.class);
            }
        }
        else
        {
            retryUaidApiCall = true;
            getApiConfiguration();
        }
    }

    public void startApiCallForTileItem(FeedItem feedItem)
    {
        // Needs a connection and a non-empty tile URL; otherwise nothing is fetched and only a
        // verbose log line is written.
        if (Connectivity.hasConnection(this) && (!TextUtils.isEmpty(feedItem.getUrl())))
        {
            Bundle tileParams = new Bundle();
            tileParams.putBoolean("paramHidden", feedItem.isHidden());
            tileParams.putString("paramURL", feedItem.getUrl());
            // The feed type is passed as its enum ordinal, so reading it back depends on the
            // enum's declaration order.
            tileParams.putInt("paramType", feedItem.getFeedType().ordinal());
            tileParams.putString("paramFeedId", feedItem.getFeedId());
            tileParams.putLong("paramTimestamp", feedItem.getTimestamp());
            tileParams.putInt("paramSequence", feedItem.getSequence());
            // The result arrives in onApiCallResult as Api.tile_item, which tells the fragment the
            // tile finished whatever the result.
            apiMessenger.startApiCallForResult(Api.tile_item,
                                               FeedItemApiCall.class,
                                               null,
                                               tileParams);
        }
        else
        {
            Log.v("NW API", "Tiles couldn't be fetched!");
        }
    }

    public void startActivityForTodayNews(TodayNewsFeedItem todayNewsFeedItem)
    {
        Tracker.trackEvent("navigate", "krant_click", "", this);
        String detailURL = todayNewsFeedItem.getDetailURL();
        Uri uri = Uri.parse(detailURL);
        // the scheme of the detail url holds the package name of the app to launch
        String pname = uri.getScheme();

        try
        {
            // getLaunchIntentForPackage returns null when no launchable package of that name is
            // installed; addFlags then throws the NullPointerException caught below, which falls
            // back to a store search.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pname);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }
        catch (NullPointerException ex)
        {
            try
            {
                Intent launchGooglePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + pname));
                launchGooglePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchGooglePlayIntent);
            }
            catch (ActivityNotFoundException ex2)
            {
                // Reached when no app handles the market scheme; the same search is then opened as
                // a web page.
                Intent launchGooglePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" +
                                                                                                 pname));
                launchGooglePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchGooglePlayIntent);
            }
        }
    }

    public void startActivityForPhotoAlbum(PhotoAlbumItem photoAlbumItem)
    {
        // AD content needs a login: without a token the album is parked and login opens without
        // the skip text, and onActivityResult calls this method again after a successful login.
        if (PreferencesHelper.isTargetAD(this) && !PreferencesHelper.containsAccessToken(this))
        {
            clickedPhotoAlbumItem = photoAlbumItem;

            startSSO(false);
        }
        else
        {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("articleId", photoAlbumItem.getFeedId());
            intent.putExtra("picture_count", photoAlbumItem.getAmoutPictures());
            startActivity(intent);
        }
    }

    public void startActivityForWeather(WeatherFeedItem weatherFeedItem)
    {
        Intent weatherIntent = new Intent(this, WeatherDetailActivity.class);
        // The type is set on the item before it is put into the intent, so the detail screen
        // receives it already marked as weather.
        weatherFeedItem.setFeedType(FeedItem.FeedType.WEATHER);
        weatherIntent.putExtra("weatherId", weatherFeedItem.getFeedId());
        weatherIntent.putExtra("regionName", weatherFeedItem.getRegionName());
        weatherIntent.putExtra("weatherFeedItem", weatherFeedItem);
        startActivity(weatherIntent);
    }

    public void startActivityForNews(NewsFeedItem newsFeedItem)
    {
        // Same login gate as for photo albums: the article is parked and reopened from
        // onActivityResult once a token exists.
        if (PreferencesHelper.isTargetAD(this) && !PreferencesHelper.containsAccessToken(this))
        {
            clickedNewsFeedItem = newsFeedItem;

            startSSO(false);
        }
        else
        {
            Intent articleIntent = new Intent(this, ArticleActivity.class);
            articleIntent.putExtra("articleId", newsFeedItem.getFeedId());
            articleIntent.putExtra("timestamp", newsFeedItem.getTimestamp());
            startActivity(articleIntent);
        }
    }

    public void startActivityForSSOTeaser(Teaser teaser)
    {
        // Opens login without the skip text.
        startSSO(false);
    }

    public void startActivityForRegioTeaser(Teaser teaser)
    {
        // Read now so the value can be compared with the stored region when the picker returns.
        currentRegion = PreferencesHelper.getRegion(this);
        Intent regionsIntent = new Intent(this, RegionsActivity.class);
        startActivityForResult(regionsIntent, REQUEST_CODE_REGIO);
    }

    private void startSettingsActivity()
    {
        // Both values are compared on return, and a change in either one reloads the tiles.
        currentRegion = PreferencesHelper.getRegion(this);
        currentAuthenticationToken = PreferencesHelper.getAccessToken(this);
        Intent settingsIntent = new Intent(this, SettingActivity.class);
        startActivityForResult(settingsIntent, REQUEST_CODE_SETTINGS);
    }

    private void startSSO(boolean showSkipSSO)
    {
        Intent ssoIntent = new Intent(this, SSOWebViewActivity.class);
        ssoIntent.putExtra("extraSSOCookieURL",
                           PreferencesHelper.getConfigSSOCookieURI(this));
        ssoIntent.putExtra("extraSSOUAID", PreferencesHelper.getUAID(this));
        ssoIntent.putExtra("extraURL",
                           PreferencesHelper.getConfigSSODetailWebViewURI(this));
        // HLN logins get the login redirect URI; other targets get the detail redirect URI.
        ssoIntent.putExtra("extraSSORedirectURL",
                           (PreferencesHelper.isTargetHLN(this)
                                   ? PreferencesHelper.getConfigSSOLoginRedirectURI(this)
                                   : PreferencesHelper.getConfigSSODetailRedirectURI(this)));
        ssoIntent.putExtra("extraSSOAccessToken",
                           PreferencesHelper.getAccessToken(this));
        // AD always shows the login message; other targets show the skip text only when
        // showSkipSSO is true, and an empty string otherwise.
        ssoIntent.putExtra("extraSSOMessage",
                           (PreferencesHelper.isTargetAD(this)
                                   ? getResources().getString(R.string.sso_message)
                                   : (showSkipSSO
                                           ? getResources().getString(R.string.skip_sso)
                                           : "")));
        // Request code 600 is matched in onActivityResult to handle the login result.
        startActivityForResult(ssoIntent, 600);
    }

    @Override
    public void onApiCallResult(int whatApiCall, int result, Bundle params)
    {
        super.onApiCallResult(whatApiCall, result, params);

        // Looked up by tag on each result; every branch checks for null before using it.
        FeedsFragment fragment =
                (FeedsFragment) getSupportFragmentManager().findFragmentByTag(
                        FeedsFragment.class.getSimpleName());

        switch (whatApiCall)
        {
            case Api.config:
                // Calls deferred for a missing configuration are retried once the config call
                // succeeds. Each flag is cleared before its retry, so a retry that still finds no
                // configuration can set it again.
                if (result == ApiService.RESULT_SUCCESS && retryUaidApiCall)
                {
                    retryUaidApiCall = false;
                    startUaidApiCall();
                }

                if (result == ApiService.RESULT_SUCCESS && retryTilesApiCall)
                {
                    retryTilesApiCall = false;
                    startTilesApiCall();
                }

                if (result == ApiService.RESULT_FAILED && fragment != null)
                {
                    fragment.hideSmoothProgress();
                }
                break;
            case Api.tiles:
                // A failed config or tiles call stops the progress indicator started in
                // startTilesApiCall.
                if (result == ApiService.RESULT_FAILED && fragment != null)
                {
                    fragment.hideSmoothProgress();
                }
                break;

            case Api.tile_item:
                // The fragment is told the tile finished on any result, success or failure.
                if (fragment != null)
                {
                    fragment.onTileApiCallFinished();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_REGIO)
        {
            // TextUtils.equals treats two nulls as equal and a null against a value as a change,
            // so picking a first region also reloads the tiles.
            if (!TextUtils.equals(currentRegion, PreferencesHelper.getRegion(this)))
            {
                startTilesApiCall();
            }
        }
        else if (requestCode == REQUEST_CODE_SETTINGS)
        {

            // Here both values must be non-null: a change from "A" to "B" reloads the tiles, while
            // a change from null to "B" does not.
            if (currentRegion != null &&
                    PreferencesHelper.getRegion(this) != null &&
                    !currentRegion.equals(PreferencesHelper.getRegion(this)))
            {
                startTilesApiCall();
            }

            // A changed access token also reloads the tiles; if both the region and the token
            // changed, startTilesApiCall runs twice.
            if (currentAuthenticationToken != null &&
                    PreferencesHelper.getAccessToken(this) != null &&
                    !currentAuthenticationToken.equals(PreferencesHelper.getAccessToken(this)))
            {
                startTilesApiCall();
            }
        }
        else if (requestCode == 600)
        {
            switch (resultCode)
            {
                case SSOWebViewActivity.RESULT_FAILED:
                    if (data != null)
                    {
                        data.getIntExtra("resultErrorCode", 0);
                    }
                    break;
                case SSOWebViewActivity.RESULT_OK:
                    // Save the tokens the login hands back, then fetch the user
                    if (data != null)
                    {
                        // The expiry falls back to 0 when the result carries no expiry extra.
                        PreferencesHelper.saveTokens(this, data.getStringExtra("resultAccessToken"), data.getStringExtra("resultRefreshToken"), data.getLongExtra("resultExpiryDateToken", 0));
                        apiMessenger.startApiCallForResult(Api.user, UserApiCall.class);
                    }
                    // On success, a deferred AD item is reopened only if a token is now present.
                    if (PreferencesHelper.isTargetAD(this))
                    {
                        if (clickedNewsFeedItem != null &&
                                !TextUtils.isEmpty(PreferencesHelper.getAccessToken(this)))
                        {
                            startActivityForNews(clickedNewsFeedItem);
                        }

                        if (clickedPhotoAlbumItem != null &&
                                !TextUtils.isEmpty(PreferencesHelper.getAccessToken(this)))
                        {
                            startActivityForPhotoAlbum(clickedPhotoAlbumItem);
                        }
                    }

                    // For HLN, a successful login that leaves a token reloads the tiles.
                    if (PreferencesHelper.isTargetHLN(this) &&
                            !TextUtils.isEmpty(PreferencesHelper.getAccessToken(this)))
                    {
                        startTilesApiCall();
                    }
                    break;
            }
            // Each field is cleared on every return, so a later SSO does not reopen it.
            clickedNewsFeedItem = null;
            clickedPhotoAlbumItem = null;
        }
    }

    @Override
    protected void onConnectivityChanged(Intent intent)
    {
        super.onConnectivityChanged(intent);

        // Regaining a connection fetches the tiles again; losing it only stops the progress
        // indicator.
        if (Connectivity.hasConnection(this))
        {
            startTilesApiCall();
        }
        else
        {
            FeedsFragment fragment =
                    (FeedsFragment) getSupportFragmentManager().findFragmentByTag(
                            FeedsFragment.class.getSimpleName());

            if (fragment != null)
            {
                fragment.hideSmoothProgress();
            }
        }
    }

    /**
     * Clears the today news content provider off the main thread. The tiles call is started from
     * onPostExecute, so the fetch begins only after the delete has finished.
     */
    class StartTilesApiCallTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            // No selection or arguments are passed to the provider's delete.
            getContentResolver().delete(TodayNewsContentProvider.CONTENT_URI, null, null);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // onPostExecute runs on the main thread, so the tiles call starts there once the
            // delete is done.
            apiMessenger.startApiCallForResult(Api.tiles,
                                               TilesApiCall.class);
        }
    }
}
