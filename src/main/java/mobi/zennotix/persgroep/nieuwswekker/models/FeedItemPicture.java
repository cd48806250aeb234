/*
 * Read-only holder of a feed item picture's url, width and height. It has no setters, so fields
 * default to null and 0.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

/**
 * The picture of a feed item, as the feed JSON gives it: url, width and height.
 */
public class FeedItemPicture {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
