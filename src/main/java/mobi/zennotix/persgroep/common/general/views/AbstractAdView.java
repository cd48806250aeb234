/*
 * Hosts a Google publisher ad inside a list-item layout, with the ad's size, unit id and network
 * extras taken from the bound item by subclass methods. The constructor inflates the layout and
 * looks up an ad container. bindData then reuses the existing PublisherAdView or replaces it and
 * starts a load. The load listener calls showAdView or hideAdView, which change the visibility of
 * the container's parent and add or remove the ad view, with optional scale and fade animations.
 * The adView field is the state shared between binding and those listener callbacks.
 */
package mobi.zennotix.persgroep.common.general.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import mobi.zennotix.persgroep.common.R;
import mobi.zennotix.persgroep.common.general.utils.SDKUtils;

/**
 * T is the type of item passed to bindData and to the four abstract methods that describe the ad
 * for that item.
 */
public abstract class AbstractAdView<T> extends RelativeLayout {

    private ViewGroup adViewParent;
    private PublisherAdView adView;
    protected int padding;

    public AbstractAdView(Context context) {
        super(context);
        inflate(context, getLayoutResourceId(), this);
        // adViewParent stays null when the inflated layout has no ad_container view, and
        // showAdView then adds the ad directly to this layout instead.
        this.adViewParent = (ViewGroup) findViewById(R.id.ad_container);
    }

    /**
     * Used only when there is no ad container, as the top margin of the ad added directly to this
     * layout.
     */
    public int getMarginTop() {
        return getResources().getDimensionPixelSize(R.dimen.common_padding_xxlarge);
    }

    /**
     * Subclasses may return another layout; an R.id.ad_container view in it becomes the ad's host.
     */
    public int getLayoutResourceId () {
        return R.layout.listitem_ad_view;
    }

    /**
     * An existing ad view is kept only while width, height and ad unit id all match the new item.
     * Any difference drops it from its parent, destroys it, and a fresh request is made. Rebinding
     * an identical item loads nothing new.
     */
    public void bindData(T object) {
        if ( adView != null
                && ( getAdWidth(object) != adView.getAdSize().getWidth()
                || getAdHeight(object) != adView.getAdSize().getHeight()
                || !adView.getAdUnitId().equals(getAdUnitId(object)))) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }

        // Reached on the first bind, or after the mismatch branch above has cleared adView.
        if (adView == null) {
            adView = new PublisherAdView(getContext());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    hideAdView(true);
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    showAdView();
                }
            });
            // The width and height set here are the values the next bindData compares against.
            adView.setAdSizes(new AdSize(getAdWidth(object), getAdHeight(object)));
            adView.setAdUnitId(getAdUnitId(object));

            // Create an ad request, with the network extras if there are any.
            PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
            // A null bundle means the request carries no network extras.
            Bundle extras = getAdExtras(object);
            if(extras != null) {
                adRequestBuilder.addNetworkExtras(new AdMobExtras(extras));
            }

            PublisherAdRequest request = adRequestBuilder.build();
            // Start loading the ad in the background.
            adView.loadAd(request);
        }
    }

    /**
     * Hides the parent of the ad container rather than the container itself, collapses this view
     * and makes the ad transparent, then removes the ad view from this layout.
     */
    private void hideAdView(boolean animate) {

        if (adViewParent != null) {
            ((ViewGroup)adViewParent.getParent()).setVisibility(View.GONE);
        }

        // When SDKUtils.areAnimationsAvailable is false, only the visibility change and the
        // removal happen.
        if (SDKUtils.areAnimationsAvailable()) {
            if (!animate) {
                this.setScaleY(0);
                adView.setAlpha(0f);
            } else {
                this.animate().scaleY(0);
                adView.animate().alpha(0f);
            }
        }
        removeView(adView);
    }

    /**
     * Called after a successful load; it reverses hideAdView by showing the container's parent
     * again.
     */
    private void showAdView() {

        if (adViewParent != null) {
            ((ViewGroup)adViewParent.getParent()).setVisibility(View.VISIBLE);
        }


        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE);


        // The ad is added only when it has no parent, so another onAdLoaded call on an ad that is
        // already attached does not add it twice.
        if (adView.getParent() == null) {
            if (SDKUtils.areAnimationsAvailable()) {
                // Starting at scale 0 and alpha 0 lets the animations below grow the view and fade
                // the ad in from nothing.
                setScaleY(0);
                adView.setAlpha(0f);
            }

            if (adViewParent != null) {
                adViewParent.addView(adView, layoutParams);
            } else {
                layoutParams.topMargin = getMarginTop();
                addView(adView, layoutParams);
            }

            if (SDKUtils.areAnimationsAvailable()) {
                animate().scaleY(1);
                adView.animate().alpha(1f);
            }
        }
    }

    /**
     * Return null to send the request without network extras.
     */
    public abstract Bundle getAdExtras(T data);
    public abstract int getAdWidth(T data);
    public abstract int getAdHeight(T data);
    public abstract String getAdUnitId(T data);
}
