/*
 * Pages through gallery pictures with the generic base pager adapter. getInstance supplies a new
 * GalleryPicture model and getPictureView a new PictureView, and the base class fills and shows
 * them on each page.
 */
package mobi.zennotix.persgroep.nieuwswekker.adapters;

import android.content.Context;

import mobi.zennotix.persgroep.common.gallery.adapters.AbstractGalleryViewPagerAdapter;
import mobi.zennotix.persgroep.common.gallery.views.AbstractPictureView;
import mobi.zennotix.persgroep.nieuwswekker.models.GalleryPicture;
import mobi.zennotix.persgroep.nieuwswekker.views.PictureView;

public class GalleryViewPagerAdapter extends AbstractGalleryViewPagerAdapter<GalleryPicture> {
    @Override
    public GalleryPicture getInstance() {
        return new GalleryPicture();
    }

    @Override
    public AbstractPictureView getPictureView(Context context) {
        return new PictureView(context);
    }
}
