/*
 * Maps a news article's id, title, subtitle, url and main picture to and from a row of the
 * "articles" table, on top of the shared base article type. The id, title, subTitle and url
 * columns use the same names when reading and writing.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;
import mobi.zennotix.persgroep.common.article.models.BaseArticle;

public class Article extends BaseArticle<ArticleContainer> {

    private String subtitle;
    private GalleryPicture[] pictures;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public GalleryPicture[] getPictures() {
        return pictures;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        id = DatabaseUtils.getString(cursor, "id", "articles");
        title = DatabaseUtils.getString(cursor, "title", "articles");
        subtitle = DatabaseUtils.getString(cursor, "subTitle", "articles");
        url = DatabaseUtils.getString(cursor, "url", "articles");

        // A Picture is always created on read, even when the row's picture columns are empty, so
        // picture is not null after this method returns.
        picture = new Picture();
        picture.constructFromCursor(cursor, "articles");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("title", title);
        cv.put("subTitle", subtitle);
        cv.put("url", url);

        // Picture columns are written only when a picture is set. Otherwise they are left out of
        // the values instead of being written as null.
        if (picture != null) {
            cv.put("pictureUrl", picture.getURL());
            cv.put("pictureRatio", picture.calculateRatio());
            cv.put("pictureCopyright", picture.getCopyright());
            cv.put("pictureCaption", picture.getCaption());
        }

        return cv;
    }

    public enum Type {
        NORMAL,
        PICTURE
    }

}
