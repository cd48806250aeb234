/*
 * Lists the rows of one weather feed. The view is built with an adapter that is given the region
 * name. A cursor loader then queries WeatherForecastProvider for rows whose feed id equals the
 * weatherId argument and hands the cursor to that adapter. onViewCreated runs after onCreateView,
 * so the adapter always exists before the loader can deliver. Both values are read from
 * getArguments(), so whoever creates the fragment must set them.
 */
package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.activities.WeatherDetailActivity;
import mobi.zennotix.persgroep.nieuwswekker.adapters.WeatherDetailsAdapter;
import mobi.zennotix.persgroep.nieuwswekker.constants.LoaderIDs;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.WeatherForecastProvider;
import mobi.zennotix.persgroep.nieuwswekker.database.WeatherForecastTable;

/**
 * Lists today and the forecast of one weather feed ("weatherId") from WeatherForecastProvider.
 */
public class WeatherDetailFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Created in onCreateView and filled only through the loader callbacks.
     */
    private WeatherDetailsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_detail, container, false);

        adapter = new WeatherDetailsAdapter(getActivity());
        adapter.setRegionName(getArguments().getString(WeatherDetailActivity.EXTRA_REGION_NAME));
        ListView listView = getView(view, R.id.listView);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // restartLoader drops any loader already kept under this id, so every new view runs a
        // fresh query.
        getLoaderManager().restartLoader(LoaderIDs.weather_details_loader, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The feed id is bound as a selection argument rather than written into the SQL. A null
        // projection asks for all columns, and a null sort order leaves the ordering to the
        // provider.
        return new CursorLoader(getActivity(), WeatherForecastProvider.CONTENT_URI, null, WeatherForecastTable.COLUMN_FEED_ID + " = ?",
                new String[] { getArguments().getString(WeatherDetailActivity.EXTRA_WEATHER_ID) }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.setCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the cursor on reset so the adapter stops reading a cursor the loader is about to
        // close.
        adapter.setCursor(null);
    }
}
