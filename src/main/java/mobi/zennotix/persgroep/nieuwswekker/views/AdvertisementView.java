/*
 * Adapts the generic ad view to list ad slots. The String data is itself the ad unit id, the size
 * is fixed at 300 wide by 400 high, and the extras carry the format and position keys.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import android.content.Context;
import android.os.Bundle;

import mobi.zennotix.persgroep.common.general.views.AbstractAdView;
import mobi.zennotix.persgroep.nieuwswekker.R;

public class AdvertisementView extends AbstractAdView<String> {

    /**
     * These constants are both the requested ad size and the parts of the format extra.
     */
    public static final int HEIGHT_ADVERTISEMENT = 400;
    public static final int WIDHT_ADVERTISEMENT = 300;

    public AdvertisementView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.listitem_advertisement;
    }

    @Override
    public String getAdUnitId(String data) {
        return data;
    }

    @Override
    public int getAdWidth(String data) {
        return WIDHT_ADVERTISEMENT;
    }

    @Override
    public int getAdHeight(String data) {
        return HEIGHT_ADVERTISEMENT;
    }

    @Override
    public Bundle getAdExtras(String data) {
        Bundle extras = new Bundle();
        // Builds "300x400" from the same constants, so the format string stays in step with
        // getAdWidth and getAdHeight.
        extras.putString("formaat", String.valueOf(WIDHT_ADVERTISEMENT).concat("x").concat(String.valueOf(HEIGHT_ADVERTISEMENT)));
        // Every list ad sends the same fixed position value.
        extras.putString("positie", "mpage1");
        return extras;
    }
}
