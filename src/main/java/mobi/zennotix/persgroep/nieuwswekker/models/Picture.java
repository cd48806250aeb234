package mobi.zennotix.persgroep.nieuwswekker.models;

import android.database.Cursor;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;
import mobi.zennotix.persgroep.common.general.models.BasePicture;

/**
 * Fills the BasePicture fields from cursors whose column names differ per layout. storageType is
 * passed unchanged to DatabaseUtils.
 */
public class Picture extends BasePicture{

    @Override
    public void constructFromCursor(Cursor cursor, String storageType) {
        this.url = DatabaseUtils.getString(cursor, "pictureUrl", storageType);
        this.ratio = DatabaseUtils.getDouble(cursor, "pictureRatio", storageType);
        this.copyright = DatabaseUtils.getString(cursor, "pictureCopyright", storageType);
        this.caption = DatabaseUtils.getString(cursor, "pictureCaption", storageType);
    }

    public void constructFromCursorContainer(Cursor cursor, String storageType) {
        this.url = DatabaseUtils.getString(cursor, "url", storageType);
        this.ratio = DatabaseUtils.getDouble(cursor, "ratio", storageType);
        this.copyright = DatabaseUtils.getString(cursor, "title", storageType);
        this.caption = DatabaseUtils.getString(cursor, "caption", storageType);
    }

    /**
     * Reads the large variant's columns; constructFromCursorSmall reads the small one.
     */
    public void constructFromCursorBig(Cursor cursor, String storageType) {
        this.caption = DatabaseUtils.getString(cursor, "caption", storageType);
        this.copyright = DatabaseUtils.getString(cursor, "copyright", storageType);
        this.url = DatabaseUtils.getString(cursor, "bigPictureURL", storageType);
        this.ratio = DatabaseUtils.getDouble(cursor, "bigPictureRatio", storageType);
    }

    public void constructFromCursorSmall(Cursor cursor, String storageType) {
        this.url = DatabaseUtils.getString(cursor, "smallPictureURL", storageType);
        this.ratio = DatabaseUtils.getDouble(cursor, "smallPictureRatio", storageType);
    }
}
