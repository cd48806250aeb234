/*
 * Stores one gallery entry as a big and a small Picture, both built from the same
 * "articlePictures" row, and writes both back as one set of values.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import mobi.zennotix.persgroep.common.gallery.models.BaseGalleryPicture;

public class GalleryPicture extends BaseGalleryPicture<Picture> {

    @Override
    public void constructFromCursor(Cursor cursor) {
        bigPicture = new Picture();
        bigPicture.constructFromCursorBig(cursor, "articlePictures");
        smallPicture = new Picture();
        smallPicture.constructFromCursorSmall(cursor, "articlePictures");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("caption", bigPicture.getCaption());
        cv.put("copyright", bigPicture.getCopyright());

        cv.put("bigPictureURL", bigPicture.getURL());
        cv.put("bigPictureRatio", bigPicture.calculateRatio());

        cv.put("smallPictureURL", smallPicture.getURL());
        cv.put("smallPictureRatio", smallPicture.calculateRatio());

        return cv;
    }

}
