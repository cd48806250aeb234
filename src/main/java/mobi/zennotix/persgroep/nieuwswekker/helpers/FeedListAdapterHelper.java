/*
 * Builds and fills the rows of a feed list, one row kind per item type: photo album, teaser,
 * today's news item and its header, traffic, advertisement, national or regional news, and
 * weather. Each kind has a newXView method that inflates a layout, usually adds the shared top
 * padding, and stores a static view holder in the view's tag. A bindXView method then reads the
 * item at a position from the FeedsListAdapter, casts it to that kind's model class and writes its
 * data into the holder's views. The new method must run on a view before its bind method, because
 * bind reads the holder back from the tag. Every row image goes through one ImageFetcher backed by
 * one ImageCache, both built in the constructor.
 */
package mobi.zennotix.persgroep.nieuwswekker.helpers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

import mobi.zennotix.android.common.imagecache.ImageCache;
import mobi.zennotix.android.common.imagecache.ImageFetcher;
import mobi.zennotix.android.common.imagecache.ImageWorker;
import mobi.zennotix.android.common.views.TextView;
import mobi.zennotix.persgroep.nieuwswekker.R;
import mobi.zennotix.persgroep.nieuwswekker.adapters.FeedsListAdapter;
import mobi.zennotix.persgroep.nieuwswekker.contentproviders.SeverityMappingContentProvider;
import mobi.zennotix.persgroep.nieuwswekker.models.FeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.NewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.PhotoAlbumItem;
import mobi.zennotix.persgroep.nieuwswekker.models.SeverityMapping;
import mobi.zennotix.persgroep.nieuwswekker.models.Teaser;
import mobi.zennotix.persgroep.nieuwswekker.models.TodayNewsFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.TrafficFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.models.WeatherFeedItem;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;
import mobi.zennotix.persgroep.nieuwswekker.utils.Utils;
import mobi.zennotix.persgroep.nieuwswekker.utils.WeatherUtils;
import mobi.zennotix.persgroep.nieuwswekker.views.AdvertisementView;
import mobi.zennotix.persgroep.nieuwswekker.views.ImageViewTrafficIndicator;
import mobi.zennotix.persgroep.common.general.views.ScaledImageView;

/**
 * Holds no item data of its own: every bind call fetches the item again from the adapter by
 * position. The view kind chosen for a position must match the item's model class, or the casts in
 * the bind methods fail.
 */
public class FeedListAdapterHelper {

    /**
     * Top padding in pixels that applyPaddingTopToView(View) adds to new rows. It starts from
     * padding_medium and can be changed by setPadding, which only affects rows created afterwards.
     */
    private int padding;
    /**
     * Used for resources, screen size, preferences and the content resolver in every new and bind
     * method.
     */
    private Context context;
    private FeedsListAdapter feedsListAdapter;
    /**
     * Not set by the constructor, so setLayoutInflater must be called before any method that
     * inflates a layout.
     */
    private LayoutInflater layoutInflater;
    /**
     * Loaded once and reused for every today-news row; bindTodayNewsView uses the bottom tile for
     * the last row and the middle tile for the rest.
     */
    private Drawable tileBottomDrawable;
    private Drawable tileMiddleDrawable;
    /**
     * One skyline drawable shared by every weather row.
     */
    private Drawable skyLineDrawable;
    private ImageCache imageCache;
    /**
     * Shared by all rows that load a picture, so cached images are reused across item kinds.
     */
    private ImageFetcher imageFetcher;

    public FeedListAdapterHelper(Context inContext, FeedsListAdapter inFeedListAdapter) {
        feedsListAdapter = inFeedListAdapter;
        context = inContext;

        // Converted to whole pixels, so it can go straight into View.setPadding.
        padding = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        skyLineDrawable = WeatherUtils.getSkyLineDrawable(context);
        tileBottomDrawable = inContext.getResources().getDrawable(R.drawable.tile_bottom);
        tileMiddleDrawable = inContext.getResources().getDrawable(R.drawable.tile_middle);

        //imageview cache
        imageCache = new ImageCache(context, "big");
        // The fetcher is built with the display width in pixels, taken once at construction.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        imageFetcher = new ImageFetcher(context, width);
        imageFetcher.setImageFadeIn(true);
        imageFetcher.setImageCache(imageCache);
    }

    /**
     * Delegates to the adapter and may return null. Bind methods that read an item skip the row on
     * null, except _bindNewItemView, which binds an empty NewsFeedItem instead.
     */
    private Object getItem(int inPosition) {
        return feedsListAdapter.getItem(inPosition);
    }


    // Setters and Getters
    public int getPadding() {
        return padding;
    }

    /**
     * Changes only the padding of rows created later; existing rows keep the value they were
     * given.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Must be called before the inflating new methods; newAvertisementView on a wide screen is the
     * only path that needs no inflater.
     */
    public void setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }


    // Empty view
    public View newEmptyView(int position, View inView, ViewGroup viewGroup, boolean withHeightPixels) {
        // Inflates a blank row that is used, among other things, in place of an advertisement on
        // narrow screens.
        View emptyView = layoutInflater.inflate(R.layout.lisitem_empty_view, viewGroup, false);

        if (withHeightPixels) {
            View container = emptyView.findViewById(R.id.container_empty_view);

            ViewGroup.LayoutParams params = container.getLayoutParams();

            // Sets the container to two thirds of the screen height, e.g. a 1920 px tall screen
            // gives (int)(1920 / 1.5) = 1280 px.
            params.height = (int) (Utils.getScreenSize(context).y / 1.5);

            container.setLayoutParams(params);

            // Top padding is added only in this tall variant; the plain empty row keeps its layout
            // padding.
            applyPaddingTopToView(emptyView);
        }

        return emptyView;
    }


    // Photo Album
    public View newPhotoAlbumView(int inPosition, ViewGroup inParent) {
        View view = getLayoutInflater().inflate(R.layout.listitem_photoalbum, inParent, false);

        applyPaddingTopToView(view);

        ViewHolderPhotoAlbumItem viewHolderPhotoAlbumItem = new ViewHolderPhotoAlbumItem();
        // The holder is set as the tag here and read back in bindPhotoAlbumView, so the two
        // methods must be paired on the same view.
        view.setTag(viewHolderPhotoAlbumItem);

        viewHolderPhotoAlbumItem.textViewTitle = (TextView) view.findViewById(R.id.textView_title);
        viewHolderPhotoAlbumItem.imageView = (ScaledImageView) view.findViewById(R.id.imageview_photo_album);
        viewHolderPhotoAlbumItem.textViewAmountPictures = (TextView) view.findViewById(R.id.textView_amount_pictures);

        return view;
    }

    public void bindPhotoAlbumView(View inView, int inPosition, ViewGroup inParent) {

        if (getItem(inPosition) != null) {

            final PhotoAlbumItem photoAlbumItem = (PhotoAlbumItem) getItem(inPosition);
            final ViewHolderPhotoAlbumItem viewHolder = (ViewHolderPhotoAlbumItem) inView.getTag();
            viewHolder.textViewTitle.setText(photoAlbumItem.getTitle());
            viewHolder.textViewAmountPictures.setText(String.valueOf(photoAlbumItem.getAmoutPictures()));

            final Point size = Utils.getScreenSize(context);
            if (!TextUtils.isEmpty(photoAlbumItem.getPictureURL())) {
                // The image's aspect ratio is height divided by width, e.g. a 600 x 400 picture
                // gives 400 / 600 = 0.67. With no known height it falls back to the screen ratio,
                // e.g. 1080 x 1920 gives 1920 / 1080 = 1.78.
                viewHolder.imageView.setRatio(photoAlbumItem.getPictureHeight() > 0 ? (double) photoAlbumItem.getPictureHeight() / photoAlbumItem.getPictureWidth() : (double) size.y / size.x);
            } else {
                viewHolder.imageView.setRatio((double) size.y / size.x);
            }

            if (!TextUtils.isEmpty(photoAlbumItem.getPictureURL())) {
                // The placeholder shows until the picture arrives. On a failed load the ratio is
                // reset to the screen ratio, so the placeholder is sized like a row without a
                // picture.
                imageFetcher.loadImage(photoAlbumItem.getPictureURL(), viewHolder.imageView, R.drawable.selector_placeholder, new ImageWorker.OnImageLoadedListener() {
                    @Override
                    public void onImageLoaded(Object object, boolean succes) {
                        if (!succes) {
                            viewHolder.imageView.setRatio((double) size.y / size.x);
                        }
                    }
                });
            } else {
                // Without a URL the placeholder is set directly, replacing whatever drawable the
                // view held before.
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_placeholder));
            }
        }
    }


    // Teaser View
    public View newTeaserView(int inPosition, ViewGroup inParent) {
        View view = getLayoutInflater().inflate(R.layout.listitem_teaser, inParent, false);

        applyPaddingTopToView(view);

        //Creating viewholder
        ViewHolderTeaser viewHolder = new ViewHolderTeaser();
        view.setTag(viewHolder);

        viewHolder.textViewTitle = (TextView) view.findViewById(R.id.textView_title);
        viewHolder.imageView = (ScaledImageView) view.findViewById(R.id.imageview_picture);
        viewHolder.textViewContent = (TextView) view.findViewById(R.id.textView_content);
        viewHolder.textViewAction = (TextView) view.findViewById(R.id.textView_action);

        return view;
    }

    public void bindTeaserView(View inView, int inPosition, ViewGroup inParent) {
        if (getItem(inPosition) != null) {
            final Teaser teaser = (Teaser) getItem(inPosition);
            final ViewHolderTeaser viewHolder = (ViewHolderTeaser) inView.getTag();

            if (!TextUtils.isEmpty(teaser.getPictureURL())) {
                // The ratio is only touched when there is a URL; a missing height gives 0.0,
                // otherwise height / width as in the photo album row.
                viewHolder.imageView.setRatio(teaser.getPictureHeight() > 0 ? (double) teaser.getPictureHeight() / teaser.getPictureWidth() : 0.0);
            }

            viewHolder.textViewTitle.setText(teaser.getTitle());
            viewHolder.textViewContent.setText(teaser.getContent());

            // SSO teasers get the sso action text; every other feed type gets the region text.
            String actionText = teaser.getFeedType() == FeedItem.FeedType.SSOTEASER ? context.getResources().getString(R.string.teaser_sso) : context.getResources().getString(R.string.teaser_region);
            viewHolder.textViewAction.setText(actionText);

            if (!TextUtils.isEmpty(teaser.getPictureURL())) {
                imageFetcher.loadImage(teaser.getPictureURL(), viewHolder.imageView, R.drawable.selector_placeholder, new ImageWorker.OnImageLoadedListener() {
                    @Override
                    public void onImageLoaded(Object object, boolean succes) {
                        // The background is made transparent only after a successful load; on
                        // failure the layout's background stays.
                        if (succes) {
                            viewHolder.imageView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        }
                    }
                });
            }
        }
    }


    // Today News item view (middle & bold)
    public View newTodayNewsView(int inPosition, ViewGroup inParent) {

        View view = getLayoutInflater().inflate(R.layout.listitem_todaynew, inParent, false);

        //Creating viewholder
        ViewHolderTodayNews viewHolderTodayNews = new ViewHolderTodayNews();
        view.setTag(viewHolderTodayNews);

        viewHolderTodayNews.viewWrapper = view.findViewById(R.id.wrapper_today_new);
        viewHolderTodayNews.textViewTitle = (TextView) view.findViewById(R.id.textView_title);

        return view;
    }

    public void bindTodayNewsView(View inView, int inPosition, ViewGroup inParent, boolean isLastItem) {
        if (getItem(inPosition) != null) {

            final TodayNewsFeedItem todayNewsFeedItem = (TodayNewsFeedItem) getItem(inPosition);
            final ViewHolderTodayNews viewHolder = (ViewHolderTodayNews) inView.getTag();

            // Defaults to an empty title so the span code below never works on null.
            String title = "";
            if (!TextUtils.isEmpty(todayNewsFeedItem.getTitle())) {
                title = todayNewsFeedItem.getTitle();
            }

            if (PreferencesHelper.isTargetAD(context)) {

                // For the AD target the first word is bold: "Storm hits coast" bolds "Storm". A
                // title without a space is bold as a whole, and an empty title gets an empty span.
                int indexOfCharSpace = title.indexOf(' ');
                SpannableString spannablecontent = new SpannableString(title);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                spannablecontent.setSpan(span, 0, indexOfCharSpace == -1 ? title.length() : indexOfCharSpace, 0);
                viewHolder.textViewTitle.setText(spannablecontent);
            } else {
                viewHolder.textViewTitle.setText(title);
            }


            // The last item in the group gets the bottom tile so the group closes visually; all
            // others get the middle tile.
            viewHolder.viewWrapper.setBackgroundDrawable(isLastItem ? tileBottomDrawable : tileMiddleDrawable);
        }
    }


    // Today News header view
    public View newTodayNewsHeaderView(int inPosition, ViewGroup inParent) {

        View view = getLayoutInflater().inflate(R.layout.listitem_todaynew_header, inParent, false);

        applyPaddingTopToView(view);

        //Creating viewholder
        ViewHolderTodayNewsHeader viewHolderTodayNewsHeader = new ViewHolderTodayNewsHeader();
        view.setTag(viewHolderTodayNewsHeader);

        viewHolderTodayNewsHeader.wrapperView = view.findViewById(R.id.wrapper_header_today_new);
        viewHolderTodayNewsHeader.textViewFirstNewTitle = (TextView) view.findViewById(R.id.textView_first_new);
        viewHolderTodayNewsHeader.textViewTitleHeader = (TextView) view.findViewById(R.id.textView_header);
        viewHolderTodayNewsHeader.imageViewPhoto = (ScaledImageView) view.findViewById(R.id.imageView_photo);

        // AD LOOK
        if (PreferencesHelper.isTargetAD(context)) {

            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
            viewHolderTodayNewsHeader.imageViewPhoto.setColorFilter(cf);
            ViewHelper.setAlpha(viewHolderTodayNewsHeader.imageViewPhoto, 0.5f);
        }


        return view;
    }

    public void bindTodayNewsHeaderView(View inView, int inPosition, ViewGroup inParent) {
        if (getItem(inPosition) != null) {

            final TodayNewsFeedItem todayNewsFeedItem = (TodayNewsFeedItem) getItem(inPosition);
            final ViewHolderTodayNewsHeader viewHolder = (ViewHolderTodayNewsHeader) inView.getTag();

            // The header caption is hidden on every bind.
            viewHolder.textViewTitleHeader.setVisibility(View.GONE);


            final Point size = Utils.getScreenSize(context);
            if (!TextUtils.isEmpty(todayNewsFeedItem.getPictureURL())) {
                // Same ratio rule as the photo album row: height / width, or the screen ratio when
                // the height is not positive.
                viewHolder.imageViewPhoto.setRatio(todayNewsFeedItem.getPictureHeight() > 0 ? (double) todayNewsFeedItem.getPictureHeight() / todayNewsFeedItem.getPictureWidth() : (double) size.y / size.x);
            } else {
                viewHolder.imageViewPhoto.setRatio((double) size.y / size.x);
            }


            // For the AD target a fixed caption replaces the item's title.
            if (PreferencesHelper.isTargetAD(context)) {
                viewHolder.textViewFirstNewTitle.setText(context.getResources().getString(R.string.later_in_the_news));
            } else {
                String title = "";
                if (!TextUtils.isEmpty(todayNewsFeedItem.getTitle())) {
                    title = todayNewsFeedItem.getTitle();
                }
                viewHolder.textViewFirstNewTitle.setText(title);
            }

            if (!TextUtils.isEmpty(todayNewsFeedItem.getPictureURL())) {
                // Uses the today-news placeholder. On failure the ratio falls back to the screen
                // ratio, as in the other picture rows.
                imageFetcher.loadImage(todayNewsFeedItem.getPictureURL(), viewHolder.imageViewPhoto, R.drawable.selector_placeholder_todaynews, new ImageWorker.OnImageLoadedListener() {
                    @Override
                    public void onImageLoaded(Object object, boolean succes) {
                        if (!succes) {
                            viewHolder.imageViewPhoto.setRatio((double) size.y / size.x);
                        }
                    }
                });
            } else {
                viewHolder.imageViewPhoto.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_placeholder_todaynews));
            }
        }
    }


    // Traffic view element
    public View newTrafficView(int inPosition, ViewGroup inParent) {
        View view = getLayoutInflater().inflate(R.layout.listitem_traffic, inParent, false);

        applyPaddingTopToView(view);

        //Creating viewholder
        ViewHolderTraffic viewHolderTraffic = new ViewHolderTraffic();
        view.setTag(viewHolderTraffic);

        viewHolderTraffic.textViewFrom = (TextView) view.findViewById(R.id.textView_from);
        viewHolderTraffic.textViewTo = (TextView) view.findViewById(R.id.textView_to);
        viewHolderTraffic.textViewDelayUnit = (TextView) view.findViewById(R.id.textView_delay_unit);
        viewHolderTraffic.textViewDelayValue = (TextView) view.findViewById(R.id.textView_delay_value);
        viewHolderTraffic.textViewDistanceUnit = (TextView) view.findViewById(R.id.textView_distance_unity);
        viewHolderTraffic.textViewDistanceValue = (TextView) view.findViewById(R.id.textView_distance_value);
        viewHolderTraffic.imageViewTrafficIndicator = (ImageViewTrafficIndicator) view.findViewById(R.id.imageView_traffic_indicator);

        return view;
    }

    public void bindTrafficView(View inView, int inPosition, ViewGroup inParent) {

        if (getItem(inPosition) != null) {

            final TrafficFeedItem trafficFeedItem = (TrafficFeedItem) getItem(inPosition);
            final ViewHolderTraffic viewHolder = (ViewHolderTraffic) inView.getTag();

            // The delay is divided by 60 twice with integer division. For example 5400 gives 90
            // minutes and 1 hour, so the row shows "1" with the hours unit; 3000 gives 50 minutes
            // and 0 hours, so it shows "50" with the minutes unit. The remainder is dropped.
            int minutes = trafficFeedItem.getDelay() / 60;
            int hours = minutes / 60;

            String value = hours > 0 ? String.valueOf(hours) : String.valueOf(minutes);

            String unit = hours > 0 ? getContext().getResources().getString(R.string.hours) : getContext().getResources().getString(R.string.minutes);

            //Load from database
            String severity = trafficFeedItem.getSeverity();

            // Looks up the color for this severity in the severity mapping provider; the severity
            // is passed as a bound argument, not placed in the selection text.
            Cursor cursor = getContext().getContentResolver().query(SeverityMappingContentProvider.CONTENT_URI, null, "severity" + " LIKE ?", new String[]{severity}, null);

            SeverityMapping sm = new SeverityMapping();

            // Only the first matching row is used. With no match the mapping stays empty and the
            // indicator color below is left unchanged.
            if (cursor.moveToFirst()) {
                sm.constructFromCursor(cursor);
            }
            // The cursor is closed here because the mapping was already copied out of it.
            cursor.close();


            if (!TextUtils.isEmpty(sm.getColor())) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on anything it cannot parse.
                viewHolder.imageViewTrafficIndicator.setColor(Color.parseColor(sm.getColor()));
            }

            viewHolder.imageViewTrafficIndicator.setAngle(trafficFeedItem.getAngle());

            viewHolder.textViewFrom.setText(trafficFeedItem.getFrom().toUpperCase());
            viewHolder.textViewTo.setText(trafficFeedItem.getTo().toUpperCase());
            viewHolder.textViewDelayValue.setText(value);
            viewHolder.textViewDelayUnit.setText(unit);
            viewHolder.textViewDistanceValue.setText(String.valueOf(trafficFeedItem.getDistance()));
            // The distance unit is followed by a space and the file string, e.g. "km" becomes "km
            // " plus that string.
            viewHolder.textViewDistanceUnit.setText(trafficFeedItem.getUnitDistance().concat(" ").concat(getContext().getResources().getString(R.string.file)));
        }
    }


    // Advertisement view
    public View newAvertisementView(int inPosition, ViewGroup inParent) {

        // Screens 300 px wide or narrower get a plain empty row instead of an ad.
        if (Utils.getScreenSize(context).x <= 300) {
            return newEmptyView(inPosition, null, inParent, false);
        } else {
            return new AdvertisementView(context);
        }
    }

    public void bindAvertisementView(View inView, int inPosition, ViewGroup inParent) {
        // Compares the exact class, so the empty row used on narrow screens is left alone; a
        // subclass of AdvertisementView would not match either.
        if (inView.getClass().equals(AdvertisementView.class)) {

            final AdvertisementView adView = (AdvertisementView) inView;

            // The ad unit path is the configured root unit id followed by "/home/android".
            String data = PreferencesHelper.getConfigAdvertisementRootUnitId(context).concat("/home/android");
            adView.bindData(data);
        }
    }


    // New/Regional news item view element
    public View newNewItemView(int inPosition, ViewGroup inParent) {
        View view = getLayoutInflater().inflate(R.layout.listitem_new_item, inParent, false);

        applyPaddingTopToView(view);

        //Creating viewholder
        ViewHolderNewItem viewHolderNewItem = new ViewHolderNewItem();
        view.setTag(viewHolderNewItem);

        viewHolderNewItem.textViewTitle = (TextView) view.findViewById(R.id.textView_title);
        viewHolderNewItem.imageView = (ScaledImageView) view.findViewById(R.id.imageview_newitem);
        viewHolderNewItem.textViewDescription = (TextView) view.findViewById(R.id.textView_description);
        viewHolderNewItem.textViewCity = (TextView) view.findViewById(R.id.textView_city);

        return view;
    }

    public void bindNewItemView(View inView, int inPosition, ViewGroup inParent, FeedItem.FeedType newsType) {
        // Binds only when the adapter's cursor for that news type is present; any other type, or a
        // missing cursor, leaves the row untouched.
        if (newsType == FeedItem.FeedType.NATIONAL && feedsListAdapter.getCursorNews() != null) {
            _bindNewItemView(inView, inPosition, inParent);
        } else if (newsType == FeedItem.FeedType.REGIONAL && feedsListAdapter.getCursorRegionNews() != null) {
            _bindNewItemView(inView, inPosition, inParent);
        }
    }

    public void _bindNewItemView(View inView, int inPosition, ViewGroup inParent) {

        final ViewHolderNewItem viewHolder = (ViewHolderNewItem) inView.getTag();

        NewsFeedItem newsFeedItem;

        // A missing item is replaced by an empty NewsFeedItem, so the row is still bound rather
        // than skipped.
        if (getItem(inPosition) == null) {
            newsFeedItem = new NewsFeedItem();
        } else {
            newsFeedItem = (NewsFeedItem) getItem(inPosition);
        }

        final Point size = Utils.getScreenSize(context);
        if (!TextUtils.isEmpty(newsFeedItem.getPictureURL())) {
            // Same ratio rule as the other picture rows: picture height / width, or the screen
            // ratio when there is no URL or no positive height.
            viewHolder.imageView.setRatio(newsFeedItem.getPictureHeight() > 0 ? (double) newsFeedItem.getPictureHeight() / newsFeedItem.getPictureWidth() : (double) size.y / size.x);
        } else {
            viewHolder.imageView.setRatio((double) size.y / size.x);
        }

        viewHolder.textViewTitle.setText(newsFeedItem.getTitle());
        viewHolder.textViewDescription.setText(newsFeedItem.getShortDescription());
        // INVISIBLE rather than GONE keeps the city line's space in national rows, so both kinds
        // keep the same layout height.
        viewHolder.textViewCity.setVisibility(newsFeedItem.getFeedType() == FeedItem.FeedType.REGIONAL ? View.VISIBLE : View.INVISIBLE);

        if (newsFeedItem.getFeedType() == FeedItem.FeedType.REGIONAL && newsFeedItem.getNameRegion() != null && !newsFeedItem.getNameRegion().isEmpty()) {
            String regionName = newsFeedItem.getNameRegion();

            String textRegion = context.getResources().getString(R.string.regional_news_region_caption).toUpperCase();

            String newTextRegion = textRegion + " " + regionName;

            // The caption is always followed by a space, so indexOf never returns -1 here and the
            // bold span covers only the caption's first word. For example, caption "ABC" and
            // region "Xyz" give "ABC Xyz" with "ABC" in bold.
            int indexOfCharSpace = newTextRegion.indexOf(' ');
            SpannableString spannablecontent = new SpannableString(newTextRegion);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            spannablecontent.setSpan(span, 0, indexOfCharSpace == -1 ? newTextRegion.length() : indexOfCharSpace, 0);

            viewHolder.textViewCity.setText(spannablecontent);
        }

        if (!TextUtils.isEmpty(newsFeedItem.getPictureURL())) {
            // A failed load falls back to the screen ratio; without a URL the placeholder is set
            // directly below.
            imageFetcher.loadImage(newsFeedItem.getPictureURL(), viewHolder.imageView, R.drawable.selector_placeholder, new ImageWorker.OnImageLoadedListener() {
                @Override
                public void onImageLoaded(Object object, boolean succes) {
                    if (!succes) {
                        viewHolder.imageView.setRatio((double) size.y / size.x);
                    }
                }
            });
        } else {
            viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_placeholder));
        }
    }


    // Weather view
    public View newWeatherView(int inPosition, ViewGroup inParent) {
        View view = getLayoutInflater().inflate(R.layout.listitem_weather, inParent, false);

        applyPaddingTopToView(view);

        //Creating viewholder
        ViewHolderWeather viewHolderWeather = new ViewHolderWeather();
        view.setTag(viewHolderWeather);

        viewHolderWeather.textViewRegion = (TextView) view.findViewById(R.id.textView_region);
        viewHolderWeather.textViewTemperatureMin = (TextView) view.findViewById(R.id.textView_min_temperature);
        viewHolderWeather.textViewTemperatureMax = (TextView) view.findViewById(R.id.textView_max_temperature);
        viewHolderWeather.imageViewWeatherState = (ImageView) view.findViewById(R.id.imageView_weather_state);
        viewHolderWeather.imageViewSkyline = (ImageView) view.findViewById(R.id.imageView_skyline);
        viewHolderWeather.viewWrapper = view.findViewById(R.id.wrapper_weather);

        viewHolderWeather.textViewWeatherDescription = (TextView) view.findViewById(R.id.textView_weather_description);
        viewHolderWeather.textViewWindSpeed = (TextView) view.findViewById(R.id.textView_windspeed);
        viewHolderWeather.textViewWindSpeedUnit = (TextView) view.findViewById(R.id.textView_windspeed_unit);
        viewHolderWeather.textViewWindDirection = (TextView) view.findViewById(R.id.textView_wind_direction);
        viewHolderWeather.viewFooterWrapper = view.findViewById(R.id.weather_footer);

        viewHolderWeather.viewWeatherTile = view.findViewById(R.id.weather_tile);

        viewHolderWeather.viewWeatherSeparator = view.findViewById(R.id.separator);

        return view;
    }

    public void bindWeatherView(View inView, int inPosition, ViewGroup inParent) {
        if (getItem(inPosition) != null) {
            final WeatherFeedItem weatherFeedItem = (WeatherFeedItem) getItem(inPosition);
            final ViewHolderWeather viewHolder = (ViewHolderWeather) inView.getTag();

            viewHolder.textViewRegion.setText(weatherFeedItem.getRegionName());


            // Chooses the big weather icon for this weather type.
            viewHolder.imageViewWeatherState.setImageResource(WeatherFeedItem.getDrawableWeatherIdWithWeatherState(weatherFeedItem.getWeatherType(), WeatherFeedItem.IMAGETYPE_BIG));

            // A degree sign is appended to each temperature.
            viewHolder.textViewTemperatureMin.setText(String.valueOf(weatherFeedItem.getTemperatureMin()).concat("°"));
            viewHolder.textViewTemperatureMax.setText(String.valueOf(weatherFeedItem.getTemperatureMax()).concat("°"));

            viewHolder.imageViewSkyline.setImageDrawable(skyLineDrawable);

            viewHolder.textViewWeatherDescription.setText(getContext().getResources().getString(WeatherFeedItem.getStringIdWithWeatherState(weatherFeedItem.getWeatherType())).toUpperCase());

            viewHolder.viewWrapper.setBackgroundDrawable(getContext().getResources().getDrawable(WeatherFeedItem.getBackgroundAccordingToWeather(weatherFeedItem.getWeatherType())));

            // Reads a color string resource, drops its leading character with substring(1), parses
            // the rest as hex into a long, then casts it to int. For example "#FF3366CC" gives
            // 0xFF3366CC, which Integer.parseInt would reject as too large; a six-digit "#3366CC"
            // gives 0x003366CC, which has alpha 0.
            int color = (int) Long.parseLong(getContext().getString(WeatherFeedItem.getBackgroundColorAccordingToWeather(weatherFeedItem.getWeatherType())).substring(1), 16);

            // The separator color is derived from the weather background color.
            int res = WeatherUtils.getColorSeparator(color);
            viewHolder.viewWeatherSeparator.setBackgroundColor(res);

            // The wind speed is cut to a whole number, e.g. 12.8 shows as "12".
            viewHolder.textViewWindSpeed.setText(String.valueOf((int) weatherFeedItem.getWindSpeed()));
            viewHolder.textViewWindSpeedUnit.setText(String.valueOf(weatherFeedItem.getWindSpeedUnity()));
            viewHolder.textViewWindDirection.setText(String.valueOf(weatherFeedItem.getWindDirection().toUpperCase()));

            viewHolder.viewFooterWrapper.setBackgroundResource(R.drawable.tile_bottom);
            // The footer background and vertical padding are set again on every bind; getDimension
            // returns a float that is truncated to int.
            viewHolder.viewFooterWrapper.setPadding(0, (int) getContext().getResources().getDimension(R.dimen.padding_weather_footer), 0, (int) getContext().getResources().getDimension(R.dimen.padding_weather_footer));
        }
    }


    // View holders
    static class ViewHolderPhotoAlbumItem {
        /**
         * Holders keep the child views found once in the new method, so binding does not repeat
         * findViewById; each one lives in its row's tag.
         */
        TextView textViewTitle;
        ScaledImageView imageView;
        TextView textViewAmountPictures;
    }

    static class ViewHolderTeaser {
        TextView textViewTitle;
        ScaledImageView imageView;
        TextView textViewContent;
        TextView textViewAction;
    }

    static class ViewHolderTodayNews {
        View viewWrapper;
        TextView textViewTitle;
    }

    static class ViewHolderTodayNewsHeader {
        View wrapperView;
        TextView textViewTitleHeader;
        TextView textViewFirstNewTitle;
        ScaledImageView imageViewPhoto;
    }

    static class ViewHolderTraffic {
        TextView textViewFrom;
        TextView textViewTo;
        TextView textViewDelayUnit;
        TextView textViewDelayValue;
        TextView textViewDistanceUnit;
        TextView textViewDistanceValue;

        ImageViewTrafficIndicator imageViewTrafficIndicator;
    }

    static class ViewHolderNewItem {
        TextView textViewTitle;
        ScaledImageView imageView;
        TextView textViewDescription;
        TextView textViewCity;
    }

    static class ViewHolderWeather {
        TextView textViewRegion;
        TextView textViewTemperatureMin;
        TextView textViewTemperatureMax;
        TextView textViewWindSpeed;
        TextView textViewWindSpeedUnit;
        TextView textViewWindDirection;
        TextView textViewWeatherDescription;
        ImageView imageViewSkyline;
        ImageView imageViewWeatherState;
        View viewWrapper;
        View viewFooterWrapper;
        View viewWeatherTile;
        View viewWeatherSeparator;
    }


    // Utils
    public void applyPaddingBottomToView(View view, int padding) {
        // Replaces only the bottom padding and keeps the other three sides.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
    }

    /**
     * Public form that takes the padding explicitly instead of using the field.
     */
    public void applyPaddingTopToView(View view, int inPadding) {
        _applyPaddingTopToView(view, inPadding);
    }

    private void applyPaddingTopToView(View view) {
        // Uses the current padding field, i.e. padding_medium unless setPadding changed it.
        _applyPaddingTopToView(view, getPadding());
    }

    private void _applyPaddingTopToView(View view, int inPadding) {
        // Replaces only the top padding and keeps the left, right and bottom values the layout
        // set.
        view.setPadding(view.getPaddingLeft(), inPadding, view.getPaddingRight(), view.getPaddingBottom());
    }

}
