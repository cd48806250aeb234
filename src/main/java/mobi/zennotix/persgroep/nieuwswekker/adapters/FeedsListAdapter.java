/*
 * Drives the home screen list, where each row is one widget such as national news, weather, an
 * advertisement, today's news, a teaser or a photo album. setViewsWithItems turns the user's
 * widget list into an ordered list of row codes, and setCursorTodayNews widens the single today
 * news entry into one row per story. Each setCursor method stores the data source for one row kind
 * and refreshes the list. getItemViewType combines the stored code, the current target and whether
 * the matching cursor has rows, so missing or disabled content becomes a zero-height empty row.
 * getItem and getView map a list position back to a cursor row and hand the drawing to
 * FeedListAdapterHelper.
 */
package mobi.zennotix.persgroep.nieuwswekker.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.persgroep.nieuwswekker.helpers.FeedListAdapterHelper;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.NewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.PhotoAlbumItem;
import mobi.zennotix.persgroep.nieuwswekker.models.StatisticsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.Teaser;
import mobi.zennotix.persgroep.nieuwswekker.models.TodayNewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.TrafficFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

/**
 * This class is responsible for generating the views inside the ListView
 */
public class FeedsListAdapter extends BaseAdapter{

	/**
	 * These codes serve both as the markers stored in views and as the types getItemViewType
	 * returns; they must run from 0 without gaps, because VIEWTYPE_COUNT (11 + 1 = 12) is what the
	 * list view gets as the number of recycling slots.
	 */
	public static final int VIEWTYPE_NATIONALNEWS = 0;
	public static final int VIEWTYPE_WEATHER = 1;
	public static final int VIEWTYPE_ADVERTISEMENT = 2;
	public static final int VIEWTYPE_REGIONNEWS = 3;
	public static final int VIEWTYPE_TRAFFIC = 4;
	public static final int VIEWTYPE_TODAYNEWS_HEADER = 5;
	public static final int VIEWTYPE_TODAYNEWS = 6;
	public static final int VIEWTYPE_STATISTICS = 7;
	public static final int VIEWTYPE_SSOTEASER = 8;
	public static final int VIEWTYPE_REGIOTEASER = 9;
	public static final int VIEWTYPE_PHOTOALBUM = 10;
	public static final int VIEWTYPE_EMPTY = 11;
	public static final int VIEWTYPE_COUNT = VIEWTYPE_EMPTY + 1;
	
	private FeedListAdapterHelper feedListAdapterHelper;
	
	private final Context context;
	/**
	 * Each cursor supplies the content of one row kind; while a cursor is null or has no rows, its
	 * rows are shown as VIEWTYPE_EMPTY.
	 */
	private Cursor cursorWeather;
	private Cursor cursorNews;
	private Cursor cursorRegionNews;
	private Cursor cursorTraffic;
	private Cursor cursorTodayNews;
	private Cursor cursorStatistics;
	private Cursor cursorPhotoAlbum;
	private Cursor cursorTeaserSSO;
	private Cursor cursorTeaserRegio;
	/**
	 * Holds one raw code per list row, in display order; it stays null until setViewsWithItems
	 * runs, and getCount reports 0 until then.
	 */
	private ArrayList<Integer> views;
	
	public FeedsListAdapter(final Context pContext) {
		super();
		context = pContext;
		// The helper receives this adapter as well as the context, so it can reach the adapter
		// when it binds rows.
		feedListAdapterHelper = new FeedListAdapterHelper(pContext, this);
		feedListAdapterHelper.setLayoutInflater(LayoutInflater.from(pContext));
	}

	
	/**
	 * Needs views to be set by setViewsWithItems first, because the header lookup reads it. Call
	 * it again after each rebuild of views, since a rebuild leaves only one story row.
	 */
	public void setCursorTodayNews(Cursor inCursorTodayNews) {
		int count = 0;
		this.cursorTodayNews = inCursorTodayNews;
		// count all items in the cursor minus the heading item
		if (this.cursorTodayNews != null && this.cursorTodayNews.getCount() > 0) {
			// if the target is the AD, then we need the first item of the cursor
			if (PreferencesHelper.isTargetAD(context)) {
				count = this.cursorTodayNews.getCount();
			} else {
				// Example: under HLN a cursor of 4 rows gives 3 story rows, because row 0 feeds
				// the header; getItem shifts story positions by one to match.
				count = this.cursorTodayNews.getCount() - 1;
			}
			
			// we will add or remove all the VIEWTYPE_TODAYNEWS values next to each other in the ArrayList,
			// starting at the place right after the VIEWTYPE_TODAYNEWS_HEADER; without a header (a
			// hidden widget) no story rows are added
			int idxTodayNews = views.indexOf(VIEWTYPE_TODAYNEWS_HEADER) + 1;
			if (idxTodayNews == 0) count = 0;
			
			// We find all the occurences of VIEWTYPE_TODAYNEWS in the Arraylist and remove them from the Arraylist
			ArrayList<Integer> otherViews = new ArrayList<Integer>();
			for (int i = 0; i < views.size(); i++) {
				Integer viewType = views.get(i);
				if (viewType != VIEWTYPE_TODAYNEWS) {
					otherViews.add(viewType);
				} 
			}
			views = otherViews;
			
			// add the new elements
			for (int i = 0; i < count; i++) {
				// Example: views [0, 5, 6, 1] with count 3 loses its 6, becomes [0, 5, 1], and
				// with idxTodayNews = 2 ends up as [0, 5, 6, 6, 6, 1].
				views.add(idxTodayNews + i, VIEWTYPE_TODAYNEWS);
			}
		} 
		// With a null or empty cursor the row list is left untouched. Story rows added earlier
		// stay in place, and getItemViewType shows them as empty because it checks the cursor.
		notifyDataSetChanged();
	}

	/**
	 * This setter and the ones below only swap the cursor and refresh; the row list stays the
	 * same, so a new cursor changes only what the existing rows show.
	 */
	public void setCursorStatistics(Cursor cursorStatistics) {
		this.cursorStatistics = cursorStatistics;
		notifyDataSetChanged();
	}
	
	public void setCursorPhotoAlbum(Cursor cursorPhotoAlbum) {
		this.cursorPhotoAlbum = cursorPhotoAlbum;
		notifyDataSetChanged();
	}
	public void setCursorWeather(Cursor cursorWeather) {
		this.cursorWeather = cursorWeather;
		notifyDataSetChanged();
	}

	public void setCursorNews(Cursor cursorNews) {
		this.cursorNews = cursorNews;
		notifyDataSetChanged();
	}
	public void setCursorRegionNews(Cursor cursorRegionNews) {
		this.cursorRegionNews = cursorRegionNews;
		notifyDataSetChanged();
	}
	
	public void setCursorTraffic(Cursor cursorTraffic) {
		this.cursorTraffic = cursorTraffic;
		notifyDataSetChanged();
	}
	
	public void setCursorTeaserRegio(Cursor inCursorTeaserRegio) {
		this.cursorTeaserRegio = inCursorTeaserRegio;
		notifyDataSetChanged();
	}
	
	public void setCursorTeaserSSO(Cursor inCursorTeaserSSO) {
		this.cursorTeaserSSO = inCursorTeaserSSO;
		notifyDataSetChanged();
	}

	public Cursor getCursorTeaserRegio() {
		return cursorTeaserRegio;
	}

	public Cursor getCursorTeaserSSO() {
		return cursorTeaserSSO;
	}
	
	public Cursor getCursorWeather() {
		return cursorWeather;
	}



	public Cursor getCursorNews() {
		return cursorNews;
	}
	
	public Cursor getCursorRegionNews() {
		return cursorRegionNews;
	}
	
	public Cursor getCursorTraffic() {
		return cursorTraffic;
	}

	public Cursor getCursorTodayNews() {
		return cursorTodayNews;
	}

	public Cursor getCursorStatistics() {
		return cursorStatistics;
	}
	
	public Cursor getCursorPhotoAlbum() {
		return cursorPhotoAlbum;
	}
	
    @Override
    public int getCount() {
    	if (views != null) {
    		return views.size();
    	} else {
    		return 0;
    	}
    }

    @Override
    public int getViewTypeCount() {
            return VIEWTYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
            // Starts at VIEWTYPE_EMPTY, so a code that is inactive for the target, an unknown
            // code, or a code whose cursor is null or empty all give an empty row. position must
            // be a valid index into views.
            int type = VIEWTYPE_EMPTY;
            
            int viewType = views.get(position);
            // Traffic and statistics are inactive for every target, so those rows always come out
            // as VIEWTYPE_EMPTY here.
            if (isActiveFeature(viewType)) {
	            switch (viewType) {
				case VIEWTYPE_ADVERTISEMENT:
					type = VIEWTYPE_ADVERTISEMENT;
					break;
				case VIEWTYPE_NATIONALNEWS:
					if (cursorNews == null || cursorNews.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_NATIONALNEWS;
					}
					break;
				case VIEWTYPE_REGIONNEWS:
					if (cursorRegionNews == null || cursorRegionNews.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_REGIONNEWS;
					}
					break;
				case VIEWTYPE_TRAFFIC:
					if (cursorTraffic == null || cursorTraffic.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_TRAFFIC;
					}
					break;
				case VIEWTYPE_WEATHER:
					if (cursorWeather == null || cursorWeather.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_WEATHER;
					}
					break;
				case VIEWTYPE_TODAYNEWS:
					if (cursorTodayNews == null || cursorTodayNews.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_TODAYNEWS;
					}
					break;
				case VIEWTYPE_TODAYNEWS_HEADER:
					if (cursorTodayNews == null || cursorTodayNews.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_TODAYNEWS_HEADER;
					}
					break;
				case VIEWTYPE_STATISTICS:
					if (cursorStatistics == null || cursorStatistics.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_STATISTICS;
					}
					break;
				case VIEWTYPE_SSOTEASER:
					if (cursorTeaserSSO == null || cursorTeaserSSO.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_SSOTEASER;
					}
					break;
				case VIEWTYPE_REGIOTEASER:
					if (cursorTeaserRegio == null || cursorTeaserRegio.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_REGIOTEASER;
					}
					break;
				case VIEWTYPE_PHOTOALBUM:
					if (cursorPhotoAlbum == null || cursorPhotoAlbum.getCount() <= 0) {
						type = VIEWTYPE_EMPTY;
					} else {
						type = VIEWTYPE_PHOTOALBUM;
					}
					break;
				default:
					break;
				}
	        } 
            
            return type;
    }

    /**
     * Translate the position of the listview to the position of the corresponding row in the cursor with the corresponding content
     * 
     * @return the row index in the cursor of the given view type
     */
	private int translatePositionForCursor(int position, int viewType) {
		// Counts the rows of the given type up to and including position, then subtracts one.
		// Example: views [0, 1, 5, 6, 6, 6] at position 4 with type 6 counts indexes 3 and 4,
		// giving cursor row 1.
		int counter = 0;
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) == viewType) {
				counter++;
			}
	
			if (i == position) {
				break;
			}
		}
		// Gives -1 when the type does not occur up to position, for example for VIEWTYPE_EMPTY,
		// which views never holds; getItem ignores empty rows, so that value is never used.
		return counter - 1;
	}
    
    
	/**
	 * Returns the {@link AbstractDatabaseObject} for the specified position
	 */
	@Override
	public Object getItem(int position) {
		AbstractDatabaseObject item = null;
		// The row type is read after the availability checks, so empty rows and advertisement rows
		// return null without touching any cursor.
		int viewtype = getItemViewType(position);
		int tPosition = translatePositionForCursor(position, viewtype);
		switch (viewtype) {
		case VIEWTYPE_ADVERTISEMENT:
			break;
		case VIEWTYPE_NATIONALNEWS:
			// moveToPosition returns false for a row outside the cursor, which leaves item null
			// instead of reading a wrong row.
			if (getCursorNews().getCount() > 0 && getCursorNews().moveToPosition(tPosition)) {
				item = new NewsFeedItem();
				item.constructFromCursor(getCursorNews());
			}
			break;
		case VIEWTYPE_REGIONNEWS:
			if (getCursorRegionNews().getCount() > 0 && getCursorRegionNews().moveToPosition(tPosition)) {
				item = new NewsFeedItem();
				item.constructFromCursor(getCursorRegionNews());
			}
			break;
		case VIEWTYPE_TRAFFIC:
			if (getCursorTraffic().getCount() > 0 && getCursorTraffic().moveToPosition(tPosition)) {
				item = new TrafficFeedItem();
				item.constructFromCursor(getCursorTraffic());
			}
			break;
		case VIEWTYPE_WEATHER:
			if (getCursorWeather().getCount() > 0 && getCursorWeather().moveToPosition(tPosition)) {
				item = new WeatherFeedItem();
				item.constructFromCursor(getCursorWeather());
			}
			break;
		case VIEWTYPE_TODAYNEWS_HEADER:
			if (getCursorTodayNews().getCount() > 0 && getCursorTodayNews().moveToPosition(tPosition)) {
				item = new TodayNewsFeedItem();
				item.constructFromCursor(getCursorTodayNews());
			}
			break;
			
			
		case VIEWTYPE_TODAYNEWS:
			if (getCursorTodayNews().getCount() > 0) {
				// Under HLN, cursor row 0 belongs to the header, so story k reads row k + 1. Under
				// AD there is no shift, and the header and the first story both read row 0.
				if (PreferencesHelper.isTargetHLN(context)) {
					 tPosition++;
				}
				if (getCursorTodayNews().moveToPosition(tPosition)) {
					item = new TodayNewsFeedItem();
					item.constructFromCursor(getCursorTodayNews());
				} else if (getCursorStatistics().getCount() > 0 && getCursorStatistics().moveToPosition(tPosition)) {
					// a today news row outside the cursor falls back to the statistics row
					item = new StatisticsFeedItem();
					item.constructFromCursor(getCursorStatistics());
				}
			}
			break;
		case VIEWTYPE_EMPTY:
			break;
		case VIEWTYPE_STATISTICS:
			if (getCursorStatistics().getCount() > 0 && getCursorStatistics().moveToPosition(tPosition)) {
				item = new StatisticsFeedItem();
				item.constructFromCursor(getCursorStatistics());
			}
			break;
		case VIEWTYPE_SSOTEASER:
			if (getCursorTeaserSSO().getCount() > 0 && getCursorTeaserSSO().moveToPosition(tPosition)) {
				item = new Teaser();
				item.constructFromCursor(getCursorTeaserSSO());
			}
			break;	
		case VIEWTYPE_REGIOTEASER:
			if (getCursorTeaserRegio().getCount() > 0 && getCursorTeaserRegio().moveToPosition(tPosition)) {
				item = new Teaser();
				item.constructFromCursor(getCursorTeaserRegio());
			}
			break;												
		case VIEWTYPE_PHOTOALBUM:
			if (getCursorPhotoAlbum().getCount() > 0 && getCursorPhotoAlbum().moveToPosition(tPosition)) {
				item = new PhotoAlbumItem();
				item.constructFromCursor(getCursorPhotoAlbum());
			}
			break;
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, so ids change whenever the widget order or the story
		// count changes.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returns false because empty placeholder rows are not clickable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		/*
		 * The following items in the listview are clickable
		 * -> national news
		 * -> regional news
		 * -> weather
		 * -> traffic
		 * -> advertisement
		 * -> photo album
		 * -> statistics
		 * -> today news title  
		 * -> today news items
		 * -> SSO teaser
		 * -> regio teaser
		 */
		int viewtype = getItemViewType(position);
		// Every resulting type except VIEWTYPE_EMPTY is clickable, so enabling depends on the same
		// availability rules as getItemViewType.
		return (viewtype == VIEWTYPE_NATIONALNEWS || viewtype == VIEWTYPE_REGIONNEWS || viewtype == VIEWTYPE_WEATHER || viewtype == VIEWTYPE_TRAFFIC  || viewtype == VIEWTYPE_ADVERTISEMENT || viewtype == VIEWTYPE_STATISTICS || viewtype == VIEWTYPE_TODAYNEWS || viewtype == VIEWTYPE_TODAYNEWS_HEADER || viewtype == VIEWTYPE_SSOTEASER || viewtype == VIEWTYPE_REGIOTEASER || viewtype == VIEWTYPE_PHOTOALBUM);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is reused as it is. This relies on the list view handing back
		// only views that were created for the same type, which getViewTypeCount makes possible.
		View view = convertView;
		switch (getItemViewType(position)) {
			case VIEWTYPE_ADVERTISEMENT:
				if (view == null) {
					view = feedListAdapterHelper.newAvertisementView(position, parent);
				}
				// Binding runs on every call, for new and recycled views alike, so each row always
				// shows the data of its current position.
				feedListAdapterHelper.bindAvertisementView(view, position, parent);
				
				break;
			case VIEWTYPE_NATIONALNEWS:
				if (view == null) {
					view = feedListAdapterHelper.newNewItemView(position, parent);
				}
				feedListAdapterHelper.bindNewItemView(view, position, parent, FeedItem.FeedType.NATIONAL);
				
				break;
			case VIEWTYPE_REGIONNEWS:
				if (view == null) {
					view = feedListAdapterHelper.newNewItemView(position, parent);
				}
				feedListAdapterHelper.bindNewItemView(view, position, parent, FeedItem.FeedType.REGIONAL);
				
				break;
			case VIEWTYPE_TRAFFIC:
				if (view == null) {
					view = feedListAdapterHelper.newTrafficView(position, parent);
				}
				feedListAdapterHelper.bindTrafficView(view, position, parent);
				
				break;
			case VIEWTYPE_WEATHER:
				if (view == null) {
					view = feedListAdapterHelper.newWeatherView(position, parent);
				}
				feedListAdapterHelper.bindWeatherView(view, position, parent);
				
				break;
			case VIEWTYPE_EMPTY:
				// if some content is missing then an empty view component (0dp height) will be added to the listview to preserve the borders between the items
				if (view == null) {
					// Empty rows are created once and never bound, because they carry no content.
					view = feedListAdapterHelper.newEmptyView(position, view, parent, false);
				}
				break;
			case VIEWTYPE_TODAYNEWS_HEADER:
				if (view == null) {
					view = feedListAdapterHelper.newTodayNewsHeaderView(position, parent);
				}
				feedListAdapterHelper.bindTodayNewsHeaderView(view, position, parent);
				
				break;
			case VIEWTYPE_TODAYNEWS:
				if (view == null) {
					view = feedListAdapterHelper.newTodayNewsView(position, parent);
				}
				boolean showTransparentAltoBackground;
				// Reads the today news cursor wherever it was last moved, and is true only on its
				// second-to-last row, for example row 3 of a 5-row cursor.
				if (this.getCursorTodayNews().getPosition() == this.getCursorTodayNews().getCount() - 2) {
					showTransparentAltoBackground = true;
				} else {
					showTransparentAltoBackground = false;
				}
				feedListAdapterHelper.bindTodayNewsView(view, position, parent, showTransparentAltoBackground);
				
				break;	
			case VIEWTYPE_SSOTEASER:
				if (view == null) {
					view = feedListAdapterHelper.newTeaserView(position, parent);
				}
				feedListAdapterHelper.bindTeaserView(view, position, parent);
				
				break;	
			case VIEWTYPE_REGIOTEASER:
				if (view == null) {
					view = feedListAdapterHelper.newTeaserView(position, parent);
				}
				feedListAdapterHelper.bindTeaserView(view, position, parent);
				
				break;		
			case VIEWTYPE_PHOTOALBUM:
				if (view == null) {
					view = feedListAdapterHelper.newPhotoAlbumView(position, parent);
				}
				feedListAdapterHelper.bindPhotoAlbumView(view, position, parent);
				
				break;										
			default:
				break;
		}
		
		// extra spacing at the end of the list
		if (position == this.getCount() - 1) {
			// The last row gets the helper's bottom padding. All other rows are reset to 0,
			// because a recycled view may still carry the padding it had as a last row.
			feedListAdapterHelper.applyPaddingBottomToView(view, feedListAdapterHelper.getPadding());
		} else {
			feedListAdapterHelper.applyPaddingBottomToView(view, 0);
		}
		
		return view;
	}
	
	/**
	 * This method is to generate the order of the feeds inside the listview
	 */
	public void setViewsWithItems(ArrayList<FeedItem> widgets) {
		// Rebuilds the row list from scratch in widget order and skips hidden widgets. TODAYNEWS
		// adds a header plus one story row, which setCursorTodayNews later widens to the real
		// story count. A null list gives an empty but non-null views.
		views = new ArrayList<Integer>();
		if (widgets != null) {
			for (FeedItem widget : widgets) {
				if (!widget.isHidden()) {
					switch (widget.getFeedType()) {
					case NATIONAL:
						views.add(VIEWTYPE_NATIONALNEWS);
						break;
					case WEATHER:
						views.add(VIEWTYPE_WEATHER);
						break;
					case ADVERTISEMENT:
						views.add(VIEWTYPE_ADVERTISEMENT);
						break;
					case REGIONAL:
						views.add(VIEWTYPE_REGIONNEWS);
						break;
					case TRAFFIC:
						views.add(VIEWTYPE_TRAFFIC);
						break;
					case STATISTICS:
						views.add(VIEWTYPE_STATISTICS);
						break;
					case TODAYNEWS:
						views.add(VIEWTYPE_TODAYNEWS_HEADER);
						views.add(VIEWTYPE_TODAYNEWS);
						break;
					case SSOTEASER:
						views.add(VIEWTYPE_SSOTEASER);
						break;					
					case REGIOTEASER:
						views.add(VIEWTYPE_REGIOTEASER);
						break;
					case PHOTOALBUM:
						views.add(VIEWTYPE_PHOTOALBUM);
						
					default:
						break;
					}
				}
			}
		}
		notifyDataSetChanged();	
	}
	
	/**
	 * Indicate if a certain feature is active
	 *  
	 * @return true if the feature is active for the current target
	 */
	private boolean isActiveFeature(int feature) {
		boolean isActive;
		// Traffic and statistics are off for every target. AD also turns off region news and
		// weather, and HLN turns off the photo album. A row whose feature is off renders as
		// VIEWTYPE_EMPTY.
		if (	feature == VIEWTYPE_TRAFFIC || 
				feature == VIEWTYPE_STATISTICS || 
				(PreferencesHelper.isTargetAD(context) && feature == VIEWTYPE_REGIONNEWS) ||
				(PreferencesHelper.isTargetAD(context) && feature == VIEWTYPE_WEATHER) ||
				(PreferencesHelper.isTargetHLN(context) && feature == VIEWTYPE_PHOTOALBUM)) {
			isActive = false; 
		} else {
			isActive = true; 
		}
		return isActive;
	}
}
