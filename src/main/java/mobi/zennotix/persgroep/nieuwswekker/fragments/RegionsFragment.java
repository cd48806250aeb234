/*
 * Shows the regions read from the content provider in a sticky-header list and passes a tapped
 * region to the host activity. The loader is restarted in onViewCreated. When it delivers a
 * cursor, onLoadFinished picks which of the empty text, progress bar or list is visible, copies
 * every row into Region objects and starts FilterRegionsTask. That task merges rows sharing a
 * region id off the main thread and swaps the result into the adapter, so the list contents change
 * only after it finishes. showLoadingIndicator and hideLoadingIndicator switch the same three
 * views for the host.
 */
package mobi.zennotix.persgroep.nieuwswekker.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.activities.RegionsActivity;
import mobi.zennotix.persgroep.nieuwswekker.adapters.RegionsBaseAdapter;
import mobi.zennotix.persgroep.nieuwswekker.constants.LoaderIDs;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.RegionsContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.Region;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Lists the regions from RegionsContentProvider through its loader and hands a tapped region to the
 * host RegionsActivity. The list is filled only after FilterRegionsTask has merged rows that share
 * a region id.
 */
public class RegionsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener
{

    public static final String RESULT_REGION = "resultRegion";

    /**
     * onLoadFinished and both indicator methods each leave one of the empty text, progress bar and
     * list view visible, but showLoadingIndicator changes nothing once the adapter has rows.
     */
    private StickyListHeadersListView listView;
    private RegionsBaseAdapter adapter;
    private TextView textViewEmpty;
    private ProgressBar progressBar;

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so layout attributes on the root element are not resolved
        // against container; the returned view is attached by the fragment framework.
        View view = inflater.inflate(R.layout.fragment_sticky_listview, null, false);

        listView = (StickyListHeadersListView) view.findViewById(R.id.listView);
        textViewEmpty = (TextView) view.findViewById(R.id.textView_empty);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // The adapter starts empty and only receives data through swapData, from FilterRegionsTask
        // or a loader reset.
        adapter = new RegionsBaseAdapter(listView.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // restartLoader drops any existing regions loader, so the provider is queried again each time
        // the view is created.
        getLoaderManager().restartLoader(LoaderIDs.regions, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A null item is ignored, and the region is saved only when the host is a RegionsActivity;
        // otherwise the tap has no effect.
        Region region = adapter.getItem(position);
        if (null != region && getActivity() instanceof RegionsActivity)
        {
            ((RegionsActivity) getActivity()).saveRegion(region);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        CursorLoader cursorLoader = null;
        // Only the regions id is known; any other id returns a null loader.
        switch (id)
        {
            case LoaderIDs.regions:
                cursorLoader = new CursorLoader(getActivity(), RegionsContentProvider.CONTENT_URI, null, null, null, null);
                break;
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        switch (loader.getId())
        {
            case LoaderIDs.regions:

                // While the host reports an API call in flight the progress bar wins even if the
                // cursor already has rows; an empty cursor shows the empty text only when no call
                // is running.
                boolean performing = false;
                if (getActivity() instanceof RegionsActivity)
                {
                    performing = ((RegionsActivity) getActivity()).isExecutingApiCall();
                }
                if (!performing && cursor.getCount() == 0)
                {
                    textViewEmpty.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                else if (performing)
                {
                    textViewEmpty.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                else
                {
                    textViewEmpty.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }

                // Each row becomes a Region in cursor order; the array is sized from getCount so
                // the index stays within its length.
                Region[] regionsAll = new Region[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext())
                {
                    Region region = new Region();
                    region.constructFromCursor(cursor);
                    regionsAll[i] = region;
                    i++;
                }
                // Filtering runs on a background thread and the adapter is updated in
                // onPostExecute, so the visibility set above takes effect before the new data
                // arrives.
                new FilterRegionsTask(regionsAll).execute();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        switch (loader.getId())
        {
            case LoaderIDs.regions:
                // Empties the adapter when the loader's data is reset.
                adapter.swapData(null);
                break;
        }
    }

    public void showLoadingIndicator()
    {
        // Takes over the screen only when nothing is listed yet, so a refresh keeps existing rows
        // visible.
        if (adapter.getCount() == 0)
        {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            textViewEmpty.setVisibility(View.GONE);
        }
    }

    public void hideLoadingIndicator()
    {
        progressBar.setVisibility(View.GONE);
        // Chooses between list and empty text from the adapter's contents, not from the cursor.
        if (adapter.getCount() > 0)
        {
            listView.setVisibility(View.VISIBLE);
            textViewEmpty.setVisibility(View.GONE);
        }
        else
        {
            listView.setVisibility(View.GONE);
            textViewEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Merges rows by region id: any id appearing more than once has its city cleared, and only the
     * first row with each id is kept, in cursor order. For rows (A, X), (A, Y), (B, Z) the result
     * is A with an empty city followed by B with city Z. Both helper scans walk whole collections,
     * so the work grows with the square of the row count.
     */
    private class FilterRegionsTask extends AsyncTask<Void, Void, Void>
    {
        private Region[] inRegions;
        /**
         * Holds the first Region seen for each region id.
         */
        private ArrayList<Region> filteredRegions;
        /**
         * Array form of filteredRegions handed to the adapter; written in doInBackground and read
         * in onPostExecute on the main thread.
         */
        private Region[] regions;

        public FilterRegionsTask(Region[] inRegions)
        {
            super();
            this.inRegions = inRegions;
            this.filteredRegions = new ArrayList<Region>();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            for (Region region : inRegions)
            {
                if (numberOfCitiesByRegion(region.getRegionId(), inRegions) > 1)
                {
                    // This changes the Region objects built from the cursor; every row of a shared
                    // id has its city cleared, including the one that is kept.
                    region.setCity("");
                }
                if (!isRegionAlreadyAdded(region.getRegionId(), filteredRegions))
                {
                    filteredRegions.add(region);
                }
            }

            regions = new Region[filteredRegions.size()];
            int i = 0;
            for (Region region : filteredRegions)
            {
                regions[i] = region;
                i++;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // The adapter is swapped only while the fragment is neither being removed nor
            // detached.
            if (RegionsFragment.this != null && !RegionsFragment.this.isRemoving() && !RegionsFragment.this.isDetached())
            {
                adapter.swapData(regions);
            }
        }

        /**
         * Counts rows whose region id equals regionId, the region itself included, so an id that
         * occurs once yields 1.
         */
        private int numberOfCitiesByRegion(String regionId, Region[] regions)
        {
            int citiesByRegion = 0;
            for (Region region : regions)
            {
                if (region.getRegionId().equals(regionId))
                {
                    citiesByRegion++;
                }
            }
            return citiesByRegion;
        }

        /**
         * Linear scan of the regions already kept, returning true at the first one with the same
         * id.
         */
        private boolean isRegionAlreadyAdded(String regionId, ArrayList<Region> regions)
        {
            for (Region region : regions)
            {
                if (region.getRegionId().equals(regionId))
                {
                    return true;
                }
            }

            return false;
        }
    }
}
