/*
 * Shows an array of regions as rows of region name and town, grouped under sticky headers. A row's
 * header id is the upper-cased first letter of its region name. Consecutive rows with the same id
 * share one header.
 */
package mobi.zennotix.persgroep.nieuwswekker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.models.Region;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of region and town, under sticky headers of the region's first letter.
 */
public class RegionsBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private final LayoutInflater inflater;
	/**
	 * Starts as an empty array rather than null, so getCount returns 0 before the first swapData.
	 */
	private Region[] regions = new Region[0];

	public RegionsBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null clears the list.
	 */
	public void swapData(Region[] regions) {
		this.regions = regions != null ? regions : new Region[0];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return regions.length;
	}

	@Override
	public Region getItem(int position) {
		return regions[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever swapData reorders the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and only their two texts are reset.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_region, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView_region)).setText(regions[position].getRegionName());
		((TextView) convertView.findViewById(R.id.textView_town)).setText(regions[position].getCity());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_region_header, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView_header)).setText(String.valueOf((char) getHeaderId(position)));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Region names must not be empty, because charAt(0) throws on an empty name.
		return Character.toUpperCase(regions[position].getRegionName().charAt(0));
	}
}
