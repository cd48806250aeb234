/*
 * Lets the user search for and pick a region, saves it through an API call and returns it to the
 * caller. Typing in the search view is debounced through searchHandler, which runs doSearchApiCall
 * 300 ms after the last change. The regions result only clears the isExecutingApiCall flag and
 * hides the fragment's loading indicator here. Saving shows a blocking progress dialog, and the
 * save result then either stores the region name, sets RESULT_OK with the region and finishes, or
 * shows a failure toast and leaves the screen open.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import mobi.zennotix.android.common.http.api.services.ApiService;
import mobi.zennotix.android.common.utils.SearchViewUtils;
import mobi.zennotix.android.common.utils.os.Handler;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.api.RegionsApiCall;
import mobi.zennotix.persgroep.nieuwswekker.api.SaveRegionApiCall;
import mobi.zennotix.persgroep.nieuwswekker.appereance.NiewswekkerAppereance;
import mobi.zennotix.persgroep.nieuwswekker.constants.Api;
import mobi.zennotix.persgroep.nieuwswekker.fragments.RegionsFragment;
import mobi.zennotix.persgroep.nieuwswekker.models.Region;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class RegionsActivity extends BaseActivity implements SearchView.OnQueryTextListener
{
    /**
     * Extra key for the chosen Region; HomeActivity decides whether to reload from the stored
     * preference, not from this extra.
     */
    public static final String RESULT_REGION = "resultRegion";
    /**
     * Message code for the delayed search.
     */
    private static final int MSG_SEARCH = 100;

    // vars
    private boolean isExecutingApiCall;
    /**
     * Latest text from the search view; null or empty asks for the unfiltered list.
     */
    private String searchQuery;
    /**
     * Region being saved, kept until the save result arrives so onSaveRegionSuccess can store it
     * and return it.
     */
    private Region regionToSave;
    private ProgressDialog progressDialog;

    /**
     * Runs the search on the main thread when MSG_SEARCH comes due, and does nothing when getRef()
     * returns null.
     */
    private Handler searchHandler = new Handler<RegionsActivity>(this)
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (getRef() != null)
            {
                switch (msg.what)
                {
                    case MSG_SEARCH:
                        getRef().doSearchApiCall();
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Make sure you call the right layout with the specifc type of activity, here we use the fragment layout
        setContentView(R.layout.activity_fragment);
        setUpActionBar();
        NiewswekkerAppereance.actionBarApplyAppereance(getSupportActionBar(), this);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //Switch to the correct fragment
        switchFragment(RegionsFragment.class);

        //We will inittialize the api call so we can populate the regions list
        doSearchApiCall();
    }

    @Override
    public void onUpButtonClicked()
    {
        // Up finishes without setting a result, so the caller gets the default canceled result.
        finish();
    }

    public void saveRegion(Region region)
    {
        Tracker.trackEvent("home", "save_region", "", this);

        // Kept for the success handler, which runs later from onApiCallResult.
        regionToSave = region;

        // first show a progress dialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot leave or save again while the call runs. It is
        // dismissed when the save call reports back, whatever the result.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.region_saving));
        progressDialog.show();

        // start an api call to save the region
        Bundle params = new Bundle();
        params.putString("regionId", region.getRegionId());
        params.putString("region_name", region.getRegionName());
        params.putString("town_name", region.getCity());
        apiMessenger.startApiCallForResult(Api.save_region, SaveRegionApiCall.class, null, params);
    }

    public void onSaveRegionSuccess()
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_REGION, regionToSave);
        // The name is stored before finishing, so the preference already holds the new region when
        // the caller reads it on return.
        PreferencesHelper.saveRegion(this, regionToSave.getRegionName());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void onSaveRegionFailed()
    {
        // The screen stays open so another region can be picked.
        Toast.makeText(this, R.string.region_saving_failed, Toast.LENGTH_SHORT).show();
    }

    public boolean isExecutingApiCall()
    {
        return isExecutingApiCall;
    }

    public void doSearchApiCall()
    {
        Bundle apiCallParamsBundle = new Bundle();
        // An empty or null query, as at start and after the search collapses, is sent as "?".
        if (TextUtils.isEmpty(searchQuery))
        {
            apiCallParamsBundle.putString("q", "?");
        }
        else
        {
            apiCallParamsBundle.putString("q", searchQuery);
        }

        // Stays true until the regions call reports back, whatever the result.
        isExecutingApiCall = true;
        RegionsFragment fragment = ((RegionsFragment) getSupportFragmentManager().findFragmentByTag(RegionsFragment.class.getSimpleName()));

        // show the loading indicator
        if (fragment != null)
        {
            fragment.showLoadingIndicator();
        }
        apiMessenger.startApiCallForResult(Api.regions, RegionsApiCall.class, apiCallParamsBundle);
    }

    @Override
    public void onApiCallResult(int whatApiCall, int result, Bundle params)
    {
        super.onApiCallResult(whatApiCall, result, params);

        // if the call has done the new list will already be populated, just hide
        // the loading indicator
        switch (whatApiCall)
        {
            case Api.regions:
                // Cleared on any result, so a failed search does not leave the flag set.
                isExecutingApiCall = false;
                RegionsFragment fragment = ((RegionsFragment) getSupportFragmentManager().findFragmentByTag(RegionsFragment.class.getSimpleName()));

                // hide the loading indicator
                if (fragment != null)
                {
                    fragment.hideLoadingIndicator();
                }
                break;
            case Api.save_region:
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                // Only a successful call counts as a saved region; any other result shows the
                // failure toast.
                if (result == ApiService.RESULT_SUCCESS)
                {
                    onSaveRegionSuccess();
                }
                else
                {
                    onSaveRegionFailed();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.home_search);
        View searchPlate = SearchViewUtils.getSearchViewEditTextFrame(MenuItemCompat.getActionView(searchMenuItem));
        if (searchPlate != null)
        {
            searchPlate.setBackgroundResource(R.drawable.textfield_searchview_holo_dark);
        }

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener()
        {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem)
            {
                // Collapsing clears the query and reloads the unfiltered list at once, without the
                // delay.
                searchQuery = "";
                doSearchApiCall();
                return true;  // return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem)
            {
                return true;  // return true to expand action view
            }
        });
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returning false leaves submit to the SearchView's default handling; searches come from
        // text changes only.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        searchQuery = newText;
        // Each change cancels the pending search and schedules a new one, so typing "a", "ab" and
        // "abc" within 300 ms sends only one request, for "abc".
        searchHandler.removeMessages(MSG_SEARCH);
        searchHandler.sendEmptyMessageDelayed(MSG_SEARCH, 300);
        return false;
    }
}
