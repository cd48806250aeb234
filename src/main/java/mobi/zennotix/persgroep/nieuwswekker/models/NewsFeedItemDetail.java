/*
 * Declares an empty model class with no fields or methods.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

public class NewsFeedItemDetail {
}
