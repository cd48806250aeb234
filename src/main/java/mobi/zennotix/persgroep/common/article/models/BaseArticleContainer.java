/*
 * Represents one content block of an article (intro, paragraph, photo, video, ad and others) as
 * parsed from JSON, with Gson annotations mapping feed keys onto fields. After parsing,
 * postProcessJson normalises the block in place: ad blocks get a size-specific type from their
 * height, and video blocks get their id and, for Vimeo, an embeddable iframe snippet, both built
 * through VideoApiController. Calling getContentValues runs that step and hands back empty values.
 * Getters then expose the normalised fields to the article views.
 */
package mobi.zennotix.persgroep.common.article.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import mobi.zennotix.android.common.utils.database.AbstractDatabaseObject;
import mobi.zennotix.persgroep.common.article.utils.VideoApiController;
import mobi.zennotix.persgroep.common.general.models.BasePicture;

public class BaseArticleContainer extends AbstractDatabaseObject {
    protected Type type;
    protected double height;
    protected double width;
    /**
     * Transient, so Gson never fills it from JSON; nothing in this class sets it either.
     */
    protected transient String adPosition;
    @SerializedName("source")
    protected VideoType videoType;
    @SerializedName("external_id")
    protected String videoId;
    @SerializedName("snippet")
    protected String videoSnippet;
    protected String url;
    protected String title;
    /**
     * Transient, so it stays unset by JSON parsing, unlike the article-level picture.
     */
    protected transient BasePicture picture;
    @SerializedName("caption")
    protected String pictureCaption;
    @SerializedName("copyright")
    protected String pictureCopyright;
    protected String text;
    protected String content;

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }

    public BasePicture getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoURL() {
        return url;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public String getVideoSnippet() {
        return videoSnippet;
    }

    public String getVideoId() {
        return videoId;
    }

    public double getAdWidth() {
        return width;
    }

    public double getAdHeight() {
        return height;
    }

    public String getAdPosition() {
        return adPosition;
    }


    @Override
    public void constructFromCursor(Cursor inCursor) {
    }

    /**
     * After finishing JSON-parsing: update content data
     */
    @Override
    public ContentValues getContentValues() {
        // Runs the post-processing here so that any caller that asks for content values gets a
        // normalised type and video fields first.
        postProcessJson();

        //don't care
        return new ContentValues();
    }

    /**
     * Set the correct type for an ad, convert text on the vimeo-url to a snippet, get the vimeo-id, get the youtube-id
     */
    public void postProcessJson() {
        // The type must be set before this runs, since a switch on a null enum throws
        // NullPointerException. Types other than AD and VIDEO are left unchanged.
        switch (type) {
            case AD:
                //set correct ad-type
                if (getAdHeight() == 250) type = Type.AD_320X250;
                else if (getAdHeight() == 100) type = Type.AD_320X100;
                else type = Type.AD;
                break;

            case VIDEO:
                // Only Vimeo and YouTube are processed; every other source keeps its fields as
                // parsed.
                switch (videoType) {
                    case VIMEO:
                        // With no explicit id, the first src='...' URL in the HTML content is
                        // taken, and its clip_id query parameter becomes the id. When no id is
                        // found, the content stays as it was. Note that the local url shadows the
                        // field, so the field is not changed.
                        if (TextUtils.isEmpty(videoId)) {
                            //video from content
                            String url = VideoApiController.getVimeoUrl(content);
                            videoId = VideoApiController.getVimeoId(url);
                            if (videoId != null) {
                                content = VideoApiController.getVimeoSnippet(videoId);
                            }
                        } else {
                            //video from explicit id
                            content = VideoApiController.getVimeoSnippet(videoId);
                        }

                        break;

                    case YOUTUBE:
                        //get the youtube-id from the url
                        if (TextUtils.isEmpty(videoId)) {
                            // An explicit external id wins. Otherwise the id is parsed from the
                            // link and stays null when the link does not match the YouTube
                            // pattern.
                            videoId = VideoApiController.getYouTubeId(getVideoURL());
                        }
                        break;
                }
                break;
        }
    }

    public enum Type {
        ARTICLE_META_DATA, AD, AD_320X100, AD_320X250, INTRO, PARAGRAPH, PHOTO, VIDEO, ARTICLE_PLUS_1, ARTICLE_PLUS_2, ARTICLE_PLUS_3
    }

    public enum VideoType {
        YOUTUBE, MUZU, LIVE_LEAK, WAT_TV, CNN, NOS_NL, VMMA, VIMEO, DAILY_MOTION, BLIP_TV, COLLEGE_HUMOR, VIER, VIDEOSTRIP_MY_CONTENT, VIDEOSTRIP_OTHER_CONTENT
    }
}
