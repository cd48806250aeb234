/*
 * Shows an article's pictures in a swipeable pager, with a sliding-up panel of thumbnails below
 * it. onCreateView reads the article id, start position and picture count from the arguments,
 * builds both adapters from subclass factories, and wires the panel's slide callbacks.
 * onViewCreated then restarts a cursor loader on the subclass's content URI. When the cursor
 * arrives it always goes to the pager; only when there are more pictures than one grid row does it
 * also fill the thumbnail grid, size it and show the panel. The field position holds a pending
 * page: the start page until the first load, then a thumbnail pick until the panel collapses, and
 * -1 when nothing is pending.
 */
package mobi.zennotix.persgroep.common.gallery.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import mobi.zennotix.android.common.utils.DeviceUtils;
import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.gallery.adapters.AbstractGalleryCursorAdapter;
import mobi.zennotix.persgroep.common.gallery.adapters.AbstractGalleryViewPagerAdapter;
import mobi.zennotix.persgroep.common.gallery.views.AbstractPictureView;
import mobi.zennotix.persgroep.common.gallery.views.CustomGridView;
import mobi.zennotix.persgroep.common.gallery.views.GalleryThumbsLayout;
import mobi.zennotix.persgroep.common.gallery.views.HackyViewPager;
import mobi.zennotix.persgroep.common.general.fragments.BaseArticleFragment;
import mobi.zennotix.persgroep.common.general.utils.LoaderIDs;
import mobi.zennotix.persgroep.common.general.utils.OnChangePictureControlsListener;
import mobi.zennotix.persgroep.common.general.utils.SDKUtils;

/**
 * T and S only narrow the return types of the subclass factories; the fields keep the base adapter
 * types.
 */
public abstract class AbstractGalleryFragment<T extends AbstractGalleryViewPagerAdapter, S extends AbstractGalleryCursorAdapter>
        extends BaseArticleFragment implements LoaderManager.LoaderCallbacks<Cursor>, OnChangePictureControlsListener {
    public static final String EXTRA_ARTICLE_ID = "articleId";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_PICTURECOUNT = "picture_count";
    public static final String EXTRA_REFRESH = "refresh";

    protected static final String PARAM_CONTENT_URI = "paramContentUri";

    private SlidingUpPanelLayout slidingUpLayout;
    private GalleryThumbsLayout layoutThumbs;
    private RelativeLayout layoutThumbsCover;
    private ImageView imageViewArrowUp;
    private CustomGridView gridView;
    private AbstractGalleryCursorAdapter thumbsCursorAdapter;
    private AbstractGalleryViewPagerAdapter adapter;
    private HackyViewPager viewpager;
    /**
     * Pending page index, or -1 for none; onLoadFinished and onPanelCollapsed apply it and then
     * reset it.
     */
    private int position;
    /**
     * Taken from the arguments, so it is known before any cursor arrives; it decides caption use
     * and whether portrait may bring the panel back.
     */
    private int pictureCount;
    private int gridColumns;
    private int gridSpacing;
    private int gridThumbSize;
    /**
     * Toggled by picture taps in onClick and exposed through controlsEnabled().
     */
    private boolean controlsEnabled = true;
    /**
     * While either flag is set, onClick ignores taps, so the strip can't be toggled mid-animation
     * or mid-drag.
     */
    private boolean isAnimating = false;
    private boolean isSliding = false;

    /**
     * Created only when animations are available, so it stays null otherwise; only the animated
     * branch of onClick uses it.
     */
    private Animator.AnimatorListener animationListener;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Init view
        slidingUpLayout = (SlidingUpPanelLayout) inflater.inflate(R.layout.fragment_gallery, null, false);

        // getArguments() is dereferenced directly, so the fragment needs arguments; a missing int
        // key gives 0 here.
        articleId = getArguments().getString(EXTRA_ARTICLE_ID);
        position = getArguments().getInt(EXTRA_POSITION);
        pictureCount = getArguments().getInt(EXTRA_PICTURECOUNT);

        layoutThumbs = (GalleryThumbsLayout) slidingUpLayout.findViewById(R.id.layout_thumbs);
        layoutThumbsCover = (RelativeLayout) slidingUpLayout.findViewById(R.id.layout_thumbs_cover);
        imageViewArrowUp = (ImageView) slidingUpLayout.findViewById(R.id.imageView_arrow_up);
        gridView = (CustomGridView) slidingUpLayout.findViewById(R.id.gridView_thumbs);

        //Init the grid view
        thumbsCursorAdapter = getCursorAdapter(slidingUpLayout.getContext());
        gridColumns = gridView.getContext().getResources().getInteger(R.integer.thumbs_number_of_columns);
        gridSpacing = gridView.getContext().getResources().getDimensionPixelSize(R.dimen.common_padding_small);
        // getThumbSize divides by gridColumns, so the column count must be read first, as on the
        // line above.
        gridThumbSize = getThumbSize(gridView);

        thumbsCursorAdapter.setThumbSize(gridThumbSize);
        gridView.setAdapter(thumbsCursorAdapter);

        gridView.setOnDismissListener(new CustomGridView.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the grid (its own gesture in CustomGridView) closes the panel.
                slidingUpLayout.collapsePane();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The parameter position shadows the field, so the field is set through
                // AbstractGalleryFragment.this; the page change itself waits for onPanelCollapsed.
                gridView.smoothScrollToPositionFromTop(position, 0);
                AbstractGalleryFragment.this.position = position;
                slidingUpLayout.collapsePane();
            }
        });

        //Init the teaser
        int thumbsTeaserHeight = slidingUpLayout.getContext().getResources().getDimensionPixelSize(R.dimen.common_picture_thumbs_teaser_height);

        // Prepare the viewPager
        viewpager = (HackyViewPager) slidingUpLayout.findViewById(R.id.viewpager_pictures);
        adapter = getViewPagerAdapter(slidingUpLayout.getContext());
        adapter.setOnClickListener(this);
        // Captions use the same threshold as the thumbnail panel: only more pictures than one grid
        // row enable them.
        adapter.setCaptionEnabled(pictureCount > gridColumns);
        viewpager.setAdapter(adapter);

        // Init pager settings
        slidingUpLayout.setCoveredFadeColor(Color.TRANSPARENT);
        // Only the arrow acts as the drag handle for the panel.
        slidingUpLayout.setDragView(imageViewArrowUp);
        // This teaser height is also the distance onClick moves the strip down when hiding the
        // controls, via getPanelHeight().
        slidingUpLayout.setPanelHeight(thumbsTeaserHeight);
        slidingUpLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The grid stays disabled during a drag and is enabled again only by
                // onPanelExpanded, so a half-open grid takes no item clicks.
                gridView.setEnabled(false);
                isSliding = true;
                if (SDKUtils.areAnimationsAvailable()) {
                    // The cover's opacity follows the offset the panel reports; without animation
                    // support the cover is shown or hidden in the collapse and expand callbacks
                    // instead.
                    layoutThumbsCover.setAlpha(slideOffset);
                }
                //slide event for the current view
                View view = adapter.getCurrentView();
                if (view != null && view instanceof AbstractPictureView) {
                    ((AbstractPictureView) view).onPanelSlide(slideOffset);
                }
            }

            @Override
            public void onPanelCollapsed(View panel) {
                isSliding = false;
                // Sliding is turned off on expand, so an open panel is closed only through
                // collapsePane: back press, tap, grid dismiss or item click.
                slidingUpLayout.setSlidingEnabled(true);

                if (!SDKUtils.areAnimationsAvailable()) {
                    // Show the covered layout, so we can't interact with the slided layout
                    layoutThumbsCover.setVisibility(View.VISIBLE);
                }

                //Enable the viewpager
                viewpager.setPagingEnabled(true);

                // Applies a thumbnail chosen in the grid with a smooth scroll, then clears it so
                // later collapses don't jump again.
                if (position > -1) {
                    viewpager.setCurrentItem(position, true);
                    position = -1;
                }
            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelExpanded(View panel) {
                gridView.setEnabled(true);
                isSliding = false;
                // Turning off drag while expanded keeps grid scrolling from moving the panel.
                slidingUpLayout.setSlidingEnabled(false);

                if (!SDKUtils.areAnimationsAvailable()) {
                    // Hide the covered layout, so we can interact with the slided layout
                    layoutThumbsCover.setVisibility(View.GONE);
                }

                // Disable the viewpager, so we can't accidentall scroll it
                viewpager.setPagingEnabled(false);
            }
        });

        if (SDKUtils.areAnimationsAvailable()) {
            // Animation listener tracking whether the thumbs are being animated
            animationListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimating = true;
                }
            };
        }

        return slidingUpLayout;
    }

    /*
     * ==================================== Fragment lifecycle management
     * ====================================
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // start the loaders
        Bundle bundleLoader = new Bundle();
        // The subclass URI travels in the loader bundle and is read back in onCreateLoader.
        bundleLoader.putParcelable(PARAM_CONTENT_URI, getGalleryContentUri());

        // Restarting rather than initialising re-queries the content each time the view is
        // created.
        getLoaderManager().restartLoader(LoaderIDs.article_pictures, bundleLoader, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape collapses and then hides the panel; portrait brings it back only under the
        // same picture-count rule as after loading, with the cover reset to its collapsed look.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            slidingUpLayout.collapsePane();
            slidingUpLayout.hidePane();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // As after loading, the panel only comes back with more pictures than one grid row.
            if (pictureCount > gridColumns) {
                slidingUpLayout.showPane();
            }

            if (SDKUtils.areAnimationsAvailable()) {
                layoutThumbsCover.setAlpha(1.0f);
            } else {
                layoutThumbsCover.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when the back press was used to collapse the open panel, and false to let the
     * caller handle it.
     */
    public boolean onBackPressed() {
        boolean returngetCurrentView = false;

        if (slidingUpLayout.isExpanded()) {
            slidingUpLayout.collapsePane();
            returngetCurrentView = true;
        }

        return returngetCurrentView;
    }

    /*
     * ==================================== Internal logic
     * ====================================
     */
    public int getThumbSize(GridView gridView) {
        // Uses the full screen width. For example, 720 px wide, 8 px left and right padding, 3
        // columns and 8 px spacing give (720 - 16 - 16) / 3 = 229 by integer division; gridColumns
        // must be non-zero.
        Point screenSize = DeviceUtils.getScreenSize(gridView.getContext());
        int gridHorizontalSpacing = gridView.getContext().getResources().getDimensionPixelSize(R.dimen.common_padding_small);

        return (screenSize.x - gridView.getPaddingLeft() - gridView.getPaddingRight() - ((gridColumns - 1) * gridHorizontalSpacing)) / gridColumns;
    }

    public abstract Uri getGalleryContentUri();

    public abstract S getCursorAdapter(Context context);

    public abstract T getViewPagerAdapter(Context context);

    /*
     * ==================================== Loader methods
     * ====================================
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The bundle must carry PARAM_CONTENT_URI. Other ids go to the superclass.
        Uri uri = bundle.getParcelable(PARAM_CONTENT_URI);
        // The bundle is read before the switch, so a null bundle fails even for ids handled by the
        // superclass.
        Loader<Cursor> loader = null;

        switch (id) {
            case LoaderIDs.article_pictures:
                // Null projection, selection and sort order request all columns and rows in the
                // provider's default order.
                loader = new CursorLoader(getActivity(), uri, null, null, null, null);
                break;
            default:
                loader = super.onCreateLoader(id, bundle);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LoaderIDs.article_pictures:
                // The pager always takes the cursor, even when the thumbnail panel stays hidden.
                adapter.swapCursor(cursor);

                //Apply the requested start position once
                if (position > -1) {
                    viewpager.setCurrentItem(position, false);
                }
                // Cleared unconditionally, so a later reload of the same loader does not jump back
                // to the start page.
                position = -1;

                //Only when there are more pictures than the size of one row, we expand the layout
                if (cursor.getCount() <= gridColumns) {
                    slidingUpLayout.hidePane();
                } else {
                    // The grid adapter gets the cursor only in this branch; with one row or fewer
                    // it is left without one.
                    thumbsCursorAdapter.swapCursor(cursor);

                    //Set fixed pixel size from the content
                    int totalRows = (int) Math.ceil(cursor.getCount() / (double) gridColumns);

                    layoutThumbs.setHeight((gridThumbSize * totalRows) + ((totalRows - 1) * gridSpacing));

                    slidingUpLayout.showPane();
                }

                break;

            default:
                super.onLoadFinished(loader, cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LoaderIDs.article_pictures:
                // Both adapters drop the cursor, since the loader may close it after this returns.
                adapter.swapCursor(null);
                thumbsCursorAdapter.swapCursor(null);
                break;

            default:
                super.onLoaderReset(loader);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (!isAnimating && !isSliding) {
            // A tap while the panel is open only collapses it; controls are toggled only while it
            // is closed.
            if (slidingUpLayout.isExpanded()) {
                slidingUpLayout.collapsePane();
            } else {
                // call the event to the parent
                // (act like the viewcontroller modal presentation delegate)
                if (!isDetached() || isRemoving()) {
                    if (getActivity() != null && getActivity() instanceof View.OnClickListener) {
                        ((View.OnClickListener) getActivity()).onClick(view);
                    }
                }

                //Hide the controls
                if (SDKUtils.areAnimationsAvailable()) {
                    if (controlsEnabled) {
                        // Hiding moves the strip down by the panel height relative to its current
                        // offset, while showing sets it back to an absolute 0.
                        layoutThumbs.animate().translationYBy(slidingUpLayout.getPanelHeight()).setListener(animationListener).start();
                        slidingUpLayout.setSlidingEnabled(false);
                        controlsEnabled = false;
                    } else {
                        layoutThumbs.animate().translationY(0).setListener(animationListener).start();
                        slidingUpLayout.setSlidingEnabled(true);
                        controlsEnabled = true;
                    }
                } else {
                    if (controlsEnabled) {
                        // Without animations the strip is simply removed from layout, and no
                        // listener is involved.
                        layoutThumbs.setVisibility(View.GONE);
                        slidingUpLayout.setSlidingEnabled(false);
                        controlsEnabled = false;
                    } else {
                        layoutThumbs.setVisibility(View.VISIBLE);
                        slidingUpLayout.setSlidingEnabled(true);
                        controlsEnabled = true;
                    }


                }

                // Show or hide the controls for other pictures in pager
                for (int i = 0; i < viewpager.getChildCount(); i++) {
                    View v = viewpager.getChildAt(i);
                    if (v instanceof AbstractPictureView) {
                        ((AbstractPictureView) v).setControlsEnabled(controlsEnabled);
                    }
                }
            }
        }
    }

    @Override
    public boolean controlsEnabled() {
        return controlsEnabled;
    }
}
