/*
 * Holds one shared string constant used as a cache key.
 */
package mobi.zennotix.persgroep.nieuwswekker.constants;

public interface Cache {
    String Big = "big";
}
