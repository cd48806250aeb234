/*
 * Opens the weather detail screen. The weather id and feed item are copied from the launching
 * intent into a new bundle, the forecast API call is started with that bundle, and then
 * WeatherDetailFragment is shown with the intent's own extras. The API call starts before the
 * fragment is switched in, and both draw on the same intent.
 */
package mobi.zennotix.persgroep.nieuwswekker.activities;

import android.app.Activity;
import android.os.Bundle;

import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.api.WeatherForecastApiCall;
import mobi.zennotix.persgroep.nieuwswekker.appereance.NiewswekkerAppereance;
import mobi.zennotix.persgroep.nieuwswekker.constants.Api;
import mobi.zennotix.persgroep.nieuwswekker.fragments.WeatherDetailFragment;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.tracker.Tracker;

public class WeatherDetailActivity extends BaseActivity {

    /**
     * Keys for the launching intent's extras; the weather id and feed item keys also name the
     * values in the bundle sent to the forecast call.
     */
    public static final String EXTRA_WEATHER_ID = "weatherId";
    public static final String EXTRA_WEATHER_FEED_ITEM = "weatherFeedItem";
    public static final String EXTRA_REGION_NAME = "regionName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Compile arguments bundle
        Bundle inBundle = new Bundle();

        // Decode arguments
        String weatherId = getIntent().getStringExtra(EXTRA_WEATHER_ID);
        // Each value is copied only when present, so the forecast call gets a bundle holding at
        // most these two entries.
        if (weatherId != null) {
            inBundle.putString(EXTRA_WEATHER_ID, weatherId);
        }
        if (getIntent().getExtras().getParcelable(EXTRA_WEATHER_FEED_ITEM) != null) {
            WeatherFeedItem feedItem = getIntent().getExtras().getParcelable(EXTRA_WEATHER_FEED_ITEM);
            inBundle.putParcelable(WeatherDetailActivity.EXTRA_WEATHER_FEED_ITEM, feedItem);
        }

        this.setUpActionBar();
        NiewswekkerAppereance.actionBarApplyAppereance(this.getSupportActionBar(), this);

        // Retrieve the forecast
        startWeatherApiCall(inBundle);

        // The fragment receives the full intent extras, not the filtered bundle built above.
        switchFragment(WeatherDetailFragment.class, null, getIntent().getExtras());

        // tracking
        Tracker.trackPageView("detail/weather", this);
    }

    private void startWeatherApiCall(Bundle inBundle) {
        apiMessenger.startApiCallForResult(Api.weather_forecast, WeatherForecastApiCall.class, null, inBundle);
    }

    @Override
    public Class<? extends Activity> getParentActivityClass() {
        return HomeActivity.class;
    }
}
