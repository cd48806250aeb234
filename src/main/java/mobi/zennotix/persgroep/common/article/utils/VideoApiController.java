/*
 * Static helpers that pull video ids out of YouTube and Vimeo URLs, build an embeddable Vimeo
 * iframe snippet, and build a YouTube thumbnail image URL. YouTube ids come from a precompiled
 * full-match pattern whose last group is the id. Vimeo ids come from the clip_id query parameter
 * of a URL found in an HTML src attribute. The constructor ignores its context.
 */
package mobi.zennotix.persgroep.common.article.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoApiController {

    private static final Pattern youtubeId;
    private static final Pattern vimeoId;

    static {
        youtubeId = Pattern.compile("https?:\\/\\/((www\\.)?youtube\\.com.*(\\/v\\/|\\?v=|\\/embed\\/)|youtu\\.be\\/)([a-zA-Z0-9_\\-]+).*");
        vimeoId = Pattern.compile("https?:\\/\\/((www\\.)?vimeo\\.com.*(\\?clip_id=))([a-zA-Z0-9_\\-]+).*");
    }

    public VideoApiController(Context inContext) {

    }

    public static String getYouTubeId(String inUrl) {
        if (inUrl != null && inUrl.length() > 0) {
            Matcher matcher = youtubeId.matcher(inUrl);
            if (matcher.matches()) {
                // groupCount() is 4 for this pattern, so this returns the id group.
                return matcher.group(matcher.groupCount());
            }
        }

        return null;
    }

    public static String getVimeoId(String inUrl) {
        if (inUrl != null && inUrl.length() > 0) {
            Uri uri = Uri.parse(inUrl);
            return uri.getQueryParameter("clip_id");
        }

        return null;
    }

    public static String getVimeoUrl(String inText) {
        String url = null;

        // The pattern is non-greedy and single-quoted, so it stops at the first closing quote, and
        // only the first match is used. Double-quoted src attributes do not match.
        Pattern pattern = Pattern.compile("src='(.*?)'");

        Matcher matcher = pattern.matcher(inText);
        if (matcher.find()) {
            url = matcher.group(1);
        }

        return url;
    }

    public static String getVimeoSnippet(String inVimeoId) {
        String snippet = null;

        // An empty or null id yields null rather than a snippet.
        if (!TextUtils.isEmpty(inVimeoId)) {
            StringBuilder snippetBuilder = new StringBuilder();
            String url = "http://player.vimeo.com/video/" + inVimeoId;
            snippetBuilder.append("<div class='video__content'>")
                    .append("<iframe src=\"").append(url)
                    .append("\" frameborder=\"0\" webkitallowfullscreen mozallowfullscreen allowfullscreen ")
                    .append(" /></div>");

            snippet = snippetBuilder.toString();
        }

        return snippet;
    }

    public static String getYoutubeThumbnailUrl(String inUrl, ThumbnailFormat inFormat, String id) {
        String thumbnailUrl = "";

        int imageTypeId;
        // Maps the format to the numbered YouTube thumbnail image: large_default gives 0, small1
        // gives 1, small_default gives 2 and small2 gives 3.
        switch (inFormat) {
            case large_default:
                imageTypeId = 0;
                break;

            case small_default:
                imageTypeId = 2;
                break;

            default:
                imageTypeId = 2;
                break;

            case small1:
                imageTypeId = 1;
                break;

            case small2:
                imageTypeId = 3;
                break;
        }

        // A non-empty URL is required even when an id is given; otherwise the result is the empty
        // string. A given id is used directly, and only without one is the URL parsed. A URL that
        // does not match also yields "".
        if (inUrl != null && inUrl.length() > 0) {
            if (!TextUtils.isEmpty(id)) {
                thumbnailUrl = "http://img.youtube.com/vi/" + id + "/" + String.valueOf(imageTypeId) + ".jpg";
            } else {
                Matcher matcher = youtubeId.matcher(inUrl);
                if (matcher.matches()) {
                    thumbnailUrl = "http://img.youtube.com/vi/" + matcher.group(matcher.groupCount()) + "/" + String.valueOf(imageTypeId) + ".jpg";
                }
            }
        }

        return thumbnailUrl;
    }

    /**
     * Instance shortcut for the small default thumbnail, parsing the id from the URL.
     */
    public String getYoutubeThumbnailUrl(String inUrl) {
        return getYoutubeThumbnailUrl(inUrl, ThumbnailFormat.small_default,null);
    }

    public enum ThumbnailFormat {
        large_default, small_default, small1, small2
    }
}
