/*
 * Read-only holder of a feed region's name.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

/**
 * The region of a feed item, as the feed JSON gives it: {"name"}.
 */
public class FeedRegion {

    private String name;

    public String getName() {
        return name;
    }
}
