/*
 * Binds gallery pictures from a cursor through the generic base adapter, which calls getInstance
 * for a new GalleryPicture to fill.
 */
package mobi.zennotix.persgroep.nieuwswekker.adapters;

import android.content.Context;

import mobi.zennotix.persgroep.common.gallery.adapters.AbstractGalleryCursorAdapter;
import mobi.zennotix.persgroep.nieuwswekker.models.GalleryPicture;

public class GalleryCursorAdapter extends AbstractGalleryCursorAdapter<GalleryPicture> {
    public GalleryCursorAdapter(Context context) {
        super(context);
    }

    @Override
    public GalleryPicture getInstance() {
        return new GalleryPicture();
    }
}
