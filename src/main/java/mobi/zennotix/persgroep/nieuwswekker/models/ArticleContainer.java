/*
 * Maps one block of an article body (paragraph, photo, video, ad or other) to and from a row of
 * the "articleContainers" table. The stored "type" ordinal decides which columns matter. Both
 * constructFromCursor and getContentValues switch on it, so each kind reads and writes its own
 * subset of columns. Enums are stored by ordinal, so reordering Type, VideoType or
 * FeedItem.FeedType would change the meaning of existing rows.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.database.DatabaseUtils;
import mobi.zennotix.persgroep.common.article.models.BaseArticleContainer;
import mobi.zennotix.persgroep.common.general.utils.PictureUtils;

public class ArticleContainer extends BaseArticleContainer {

    /**
     * Filled from the JSON key "pictureUrl" and written to the "url" column for photo blocks.
     */
    @SerializedName("pictureUrl")
    protected String pictureurl;

    private FeedItem.FeedType feedType;

    public FeedItem.FeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedItem.FeedType feedType) {
        this.feedType = feedType;
    }

    @Override
    public void constructFromCursor(Cursor cursor) {
        // The integer column indexes Type.values(); a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        type = Type.values()[DatabaseUtils.getInt(cursor, "type", "articleContainers")];

        switch (type) {
            case PARAGRAPH:
                title = DatabaseUtils.getString(cursor, "title", "articleContainers");
                text = DatabaseUtils.getString(cursor, "content", "articleContainers");
                break;
            case PHOTO:
                picture = new Picture();
                ((Picture) picture).constructFromCursorContainer(cursor, "articleContainers");
                break;
            case VIDEO:
                videoId = DatabaseUtils.getString(cursor, "video_external_id", "articleContainers");
                title = DatabaseUtils.getString(cursor, "title", "articleContainers");
                text = DatabaseUtils.getString(cursor, "video_text", "articleContainers");
                videoSnippet = DatabaseUtils.getString(cursor, "content", "articleContainers");
                url = DatabaseUtils.getString(cursor, "url", "articleContainers");
                // For video blocks the "ratio" column holds a VideoType ordinal, not a numeric
                // ratio.
                videoType = VideoType.values()[DatabaseUtils.getInt(cursor, "ratio", "articleContainers")];
                break;
            case AD:
            case AD_320X100:
            case AD_320X250:
                adPosition = DatabaseUtils.getString(cursor, "adPosition", "articleContainers");
                width = DatabaseUtils.getDouble(cursor, "width", "articleContainers");
                height = DatabaseUtils.getDouble(cursor, "height", "articleContainers");
                break;
            // Any type not listed above keeps only its text from the "content" column.
            default:
                text = DatabaseUtils.getString(cursor, "content", "articleContainers");
                break;
        }

        int feedTypeOrdinal = DatabaseUtils.getInt(cursor, "feed_type", "articleContainers");
        // A stored -1 maps to UNKNOWN. Any other value is used as a FeedType ordinal, for example
        // 6 gives BIRTHDAY.
        if (feedTypeOrdinal != -1) {
            setFeedType(FeedItem.FeedType.values()[feedTypeOrdinal]);
        } else {
            setFeedType(FeedItem.FeedType.UNKNOWN);
        }

    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the base class's values, then adds the type ordinal and the columns for this
        // block's kind.
        ContentValues cv = super.getContentValues();
        cv.put("type", type.ordinal());

        switch (type) {
            case PARAGRAPH:
                cv.put("title", title);
                cv.put("content", text);
                break;
            case PHOTO:
                cv.put("url", pictureurl);
                cv.put("ratio", PictureUtils.getRatio(width, height));
                cv.put("title", pictureCopyright);
                cv.put("caption", pictureCaption);
                break;
            case VIDEO:
                cv.put("video_text", text);
                cv.put("video_external_id", videoId);
                cv.put("title", title);
                cv.put("content", videoSnippet);
                cv.put("url", url);
                cv.put("ratio", videoType.ordinal());
                break;
            case AD:
            case AD_320X100:
            case AD_320X250:
                cv.put("width", width);
                cv.put("height", height);
                cv.put("adPosition", adPosition);
                break;
            default:
                cv.put("content", text);
                break;
        }

        return cv;
    }


}
