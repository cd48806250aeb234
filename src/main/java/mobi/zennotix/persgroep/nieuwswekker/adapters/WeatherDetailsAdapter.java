/*
 * Shows one region's weather as a list: the cursor's first row as a large today tile, then a fixed
 * separator and a header, then one compact forecast row for each remaining cursor row. Callers
 * hand over a cursor through setCursor and a region name through setRegionName, and each setter
 * asks the list to redraw. getItemViewType maps list positions to the four row kinds. getView uses
 * that kind to inflate a new row or reuse one, then fills it from the view holder kept in the
 * row's tag. getItem turns a position back into a cursor row and builds a WeatherFeedItem from it.
 */
package mobi.zennotix.persgroep.nieuwswekker.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mobi.zennotix.android.common.utils.DeviceUtils;
import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.common.general.adapters.BaseCursorAdapter;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.constants.Constants;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.DateUtils;
import mobi.zennotix.persgroep.nieuwswekker.utils.WeatherUtils;

/**
 * List adapter whose row count and row kinds come from the cursor given through setCursor, not
 * from the base class.
 */
public class WeatherDetailsAdapter extends BaseCursorAdapter {

	/**
	 * Row kinds are numbered 0 to 3, so the list needs exactly four view types and every value
	 * from getItemViewType stays below this count.
	 */
	private static final int					TYPE_MAX_COUNT					= 4;
	public static final int						VIEWTYPE_WEATHER_TODAY			= 0;
	public static final int						VIEWTYPE_WEATHER_SEPARATOR		= 1;
	public static final int						VIEWTYPE_WEATHER_HEADER			= 2;
	public static final int						VIEWTYPE_WEATHER_FORECAST		= 3;

	private Context								context							= null;
	/**
	 * Null until setCursor is called, and getCount reports zero while it is null or empty.
	 */
	private Cursor								cursor							= null;
	private LayoutInflater						inflater;
	/**
	 * Shown only in the today tile and read on each bind, so setting it later updates the tile on
	 * the next redraw.
	 */
	private String								regionName						= null;

	public WeatherDetailsAdapter(Context inContext) {
		super(inContext);
		context = inContext;
		inflater = LayoutInflater.from(inContext);
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
		notifyDataSetChanged();
	}

	public void setCursor(Cursor inCursor) {
		cursor = inCursor;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		// An empty or missing cursor yields no rows at all, not even the separator or header. A
		// cursor with 5 rows yields 7 positions: today at 0, separator at 1, header at 2, and
		// forecasts at 3 to 6, which read cursor rows 1 to 4.
		if (cursor == null || cursor.getCount() == 0) { return 0; // no need to show headers, separators and regionListItem
		} else {
			// extra view for header and separator
			return cursor.getCount() + 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused convertView always comes from a row of the same kind, so each bind method can
		// cast the tag to the holder type its own new method stored.
		int type = getItemViewType(position);
		switch (type) {
		case VIEWTYPE_WEATHER_TODAY:
			if (convertView == null) {
				convertView = newWeatherTodayView(position, parent);
			}
			bindWeatherTodayView(position, convertView, parent);
			break;
		case VIEWTYPE_WEATHER_SEPARATOR:
			if (convertView == null) {
				convertView = newWeatherSeparatorView(position, parent);
			}
			bindWeatherSeparatorView(position, convertView, parent);
			break;
		case VIEWTYPE_WEATHER_HEADER:
			if (convertView == null) {
				convertView = newWeatherHeaderView(position, parent);
			}
			bindWeatherHeaderView(position, convertView, parent);
			break;
		case VIEWTYPE_WEATHER_FORECAST:
			if (convertView == null) {
				convertView = newWeatherForecastView(position, parent);
			}
			bindWeatherForecastView(position, convertView, parent);
			break;
		}
		return convertView;
	}

	private void bindWeatherTodayView(int position, View convertView, ViewGroup parent) {
		// Position 0 reads cursor row 0.
		WeatherFeedItem weatherFeedItem = getItem(position);
		WeatherTodayHolder viewHolder = (WeatherTodayHolder) convertView.getTag();

		viewHolder.textViewRegion.setText(regionName);
		viewHolder.imageViewWeatherState.setImageResource(WeatherFeedItem.getDrawableWeatherIdWithWeatherState(weatherFeedItem.getWeatherType(),
				WeatherFeedItem.IMAGETYPE_BIG));

		viewHolder.textViewTemperatureMin.setText(String.valueOf(weatherFeedItem.getTemperatureMin()).concat(context.getString(R.string.weather_degrees_sign)));
		viewHolder.textViewTemperatureMax.setText(String.valueOf(weatherFeedItem.getTemperatureMax()).concat(context.getString(R.string.weather_degrees_sign)));
		// skyline
		viewHolder.imageViewSkyline.setImageDrawable(WeatherUtils.getSkyLineDrawable(context));

		// The weather description is looked up as a string resource and shown in upper case.
		viewHolder.textViewWeatherDescription.setText(context.getResources().getString(WeatherFeedItem.getStringIdWithWeatherState(weatherFeedItem.getWeatherType())).toUpperCase());

		viewHolder.viewWrapper.setBackgroundResource(WeatherFeedItem.getBackgroundAccordingToWeather(weatherFeedItem.getWeatherType()));

		// The colour resource string loses its first character and the rest is parsed as
		// hexadecimal. Parsing as a long lets an eight-digit value above Integer.MAX_VALUE parse,
		// and the int cast then keeps its low 32 bits as the ARGB colour.
		int color = (int) Long.parseLong(context.getString(WeatherFeedItem.getBackgroundColorAccordingToWeather(weatherFeedItem.getWeatherType())).substring(1), 16);

		int res = WeatherUtils.getColorSeparator(color);
		viewHolder.viewWeatherSeparator.setBackgroundColor(res);

		// The wind speed is cut to a whole number by the int cast, so 12.9 shows as "12".
		viewHolder.textViewWindSpeed.setText(String.valueOf((int) weatherFeedItem.getWindSpeed()));
		viewHolder.textViewWindSpeedUnit.setText(weatherFeedItem.getWindSpeedUnity());
		viewHolder.textViewWindDirection.setText(weatherFeedItem.getWindDirection().toUpperCase());
	}

	private View newWeatherTodayView(int position, ViewGroup parent) {
		WeatherTodayHolder viewHolder = new WeatherTodayHolder();
		View view = inflater.inflate(R.layout.listitem_weather, parent, false);
		viewHolder.textViewRegion = (TextView) view.findViewById(R.id.textView_region);
		viewHolder.textViewTemperatureMin = (TextView) view.findViewById(R.id.textView_min_temperature);
		viewHolder.textViewTemperatureMax = (TextView) view.findViewById(R.id.textView_max_temperature);
		viewHolder.imageViewWeatherState = (ImageView) view.findViewById(R.id.imageView_weather_state);
		viewHolder.imageViewSkyline = (ImageView) view.findViewById(R.id.imageView_skyline);
		viewHolder.textViewWeatherDescription = (TextView) view.findViewById(R.id.textView_weather_description);
		viewHolder.viewWrapper = view.findViewById(R.id.wrapper_weather);
		viewHolder.textViewWindSpeed = (TextView) view.findViewById(R.id.textView_windspeed);
		viewHolder.textViewWindSpeedUnit = (TextView) view.findViewById(R.id.textView_windspeed_unit);
		viewHolder.textViewWindDirection = (TextView) view.findViewById(R.id.textView_wind_direction);
		viewHolder.viewFooterWrapper = view.findViewById(R.id.weather_footer);
		viewHolder.viewWeatherTile = view.findViewById(R.id.weather_tile);
		viewHolder.viewWeatherSeparator = view.findViewById(R.id.separator);
		view.setTag(viewHolder);
		return view;
	}

	private View newWeatherSeparatorView(int position, ViewGroup parent) {
		View view = inflater.inflate(R.layout.include_separator, parent, false);
		// setMinimumHeight is in pixels, so the separator is at least 2 pixels tall at any
		// density.
		view.setMinimumHeight(2);
		return view;
	}

	/**
	 * The separator layout has no data, so a reused separator row needs no update.
	 */
	private void bindWeatherSeparatorView(int position, View convertView, ViewGroup parent) {

		// nothing to do here

	}

	private View newWeatherHeaderView(int position, ViewGroup parent) {
		WeatherHeaderHolder viewHolder = new WeatherHeaderHolder();
		View view = inflater.inflate(R.layout.listitem_weather_details_header_forecast, parent, false);
		viewHolder.textViewHeader = (TextView) view.findViewById(R.id.textView_header_forecast);
		view.setTag(viewHolder);
		return view;
	}

	private void bindWeatherHeaderView(int position, View convertView, ViewGroup parent) {

		WeatherHeaderHolder holder = (WeatherHeaderHolder) convertView.getTag();
		// The header text is a fixed resource, so every header row reads the same.
		holder.textViewHeader.setText(context.getString(R.string.weather_forecast_header));
	}

	private View newWeatherForecastView(int position, ViewGroup parent) {
		WeatherForecastHolder viewHolder = new WeatherForecastHolder();
		View view = inflater.inflate(R.layout.listitem_weather_details_forecast, parent, false);
		viewHolder.textViewMinMaxTemperature = (TextView) view.findViewById(R.id.textView_min_max_temperature);
		viewHolder.textViewDayOfWeek = (TextView) view.findViewById(R.id.textView_day_of_week);
		viewHolder.imageViewWeatherState = (ImageView) view.findViewById(R.id.imageView_weather_state);
		viewHolder.textViewWindDirection = (TextView) view.findViewById(R.id.textView_wind_direction);
		viewHolder.textViewWindSpeed = (TextView) view.findViewById(R.id.textView_windspeed);
		viewHolder.textViewWindSpeedUnit = (TextView) view.findViewById(R.id.textView_windspeed_unit);
		view.setTag(viewHolder);
		return view;
	}

	private void bindWeatherForecastView(int position, View convertView, ViewGroup parent) {
		WeatherFeedItem forecastItem = getItem(position);
		WeatherForecastHolder holder = (WeatherForecastHolder) convertView.getTag();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The full weekday name is shown only when density is above medium and the screen width is
		// above the width constant. Otherwise, for example on a medium-density screen of any
		// width, only the short form is used.
		if (metrics.densityDpi > DisplayMetrics.DENSITY_MEDIUM && DeviceUtils.getScreenSize(context).x > Constants.SCREEN_SIZE_WIDHT_480) {
			// we show the entire day of the week
			holder.textViewDayOfWeek.setText(DateUtils.getDayOfWeekFull(forecastItem.getDate()));
		} else {
			// we show just the first three letters of the day
			holder.textViewDayOfWeek.setText(DateUtils.getDayOfWeekShort(forecastItem.getDate()));
		}

		//weather icon
		holder.imageViewWeatherState.setImageResource(WeatherFeedItem.getDrawableWeatherIdWithWeatherState(forecastItem.getWeatherType(), WeatherFeedItem.IMAGETYPE_SMALL));

		int minTemperature = forecastItem.getTemperatureMin();
		int maxTemperature = forecastItem.getTemperatureMax();

		// Builds "min° / max°" from the degree and slash resources. For min 3 and max 9 it gives
		// "3° / 9°", assuming those resources are ° and /.
		StringBuilder sb = new StringBuilder(String.valueOf(minTemperature)).append(context.getString(R.string.weather_degrees_sign)).append(" ")
				.append(context.getString(R.string.weather_slash_sign)).append(" ").append(maxTemperature).append(context.getString(R.string.weather_degrees_sign));

		holder.textViewMinMaxTemperature.setText(sb.toString());
		holder.textViewWindDirection.setText(forecastItem.getWindDirection().toUpperCase());
		holder.textViewWindSpeedUnit.setText(forecastItem.getWindSpeedUnity());
		holder.textViewWindSpeed.setText(String.valueOf((int) forecastItem.getWindSpeed()));
	}

	@Override
	public long getItemId(int position) {
		// Positions are used as ids, so ids are not tied to cursor rows.
		return position;
	}

	@Override
	public WeatherFeedItem getItem(int position) {
		// Only the today and forecast rows carry data. The separator and header positions return
		// null, so callers must check the type before using the item.
		switch (getItemViewType(position)) {
		case VIEWTYPE_WEATHER_TODAY:
			// Moves the shared cursor, so any other reader of this cursor sees the new position.
			cursor.moveToPosition(position);
			break;
		case VIEWTYPE_WEATHER_FORECAST:
			// subtract 2 for the separator and header rows
			cursor.moveToPosition(position - 2);
			break;
		default:
			return null;
		}

		WeatherFeedItem weatherFeedItem = new WeatherFeedItem();
		// Reads whichever row the cursor was just moved to. Both branches above must run before
		// this line.
		weatherFeedItem.constructFromCursorForForecast(cursor);
		return weatherFeedItem;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0, 1 and 2 are fixed rows. Every position from 3 on is a forecast row.
		int type = VIEWTYPE_WEATHER_SEPARATOR;
		// Positions do not depend on the cursor, so position 3 counts as a forecast even when
		// getCount is smaller.
		if (position == 0) {
			type = VIEWTYPE_WEATHER_TODAY;
		} else if (position == 1) {
			// separator on index 1
			type = VIEWTYPE_WEATHER_SEPARATOR;
		} else if (position == 2) {
			// header on index 2
			type = VIEWTYPE_WEATHER_HEADER;
		} else {
			type = VIEWTYPE_WEATHER_FORECAST;
		}
		return type;
	}

	/**
	 * Holds the today tile's views so binding does not repeat findViewById. Cast in
	 * bindWeatherTodayView, so its fields must match what newWeatherTodayView fills in.
	 */
	private static class WeatherTodayHolder {
		TextView	textViewRegion;
		TextView	textViewTemperatureMin;
		TextView	textViewTemperatureMax;
		ImageView	imageViewWeatherState;
		ImageView	imageViewSkyline;
		TextView	textViewWeatherDescription;
		View		viewWrapper;
		View		viewFooterWrapper;
		View		viewWeatherTile;
		View		viewWeatherSeparator;
		TextView	textViewWindSpeed;
		TextView	textViewWindSpeedUnit;
		TextView	textViewWindDirection;
	}

	private static class WeatherHeaderHolder {
		TextView textViewHeader;
	}

	/**
	 * Filled by newWeatherForecastView and read by bindWeatherForecastView.
	 */
	private static class WeatherForecastHolder {
		TextView	textViewDayOfWeek;
		TextView	textViewMinMaxTemperature;
		ImageView	imageViewWeatherState;
		TextView	textViewWindSpeed;
		TextView	textViewWindSpeedUnit;
		TextView	textViewWindDirection;
	}
}
