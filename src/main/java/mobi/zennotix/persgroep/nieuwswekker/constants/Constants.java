/*
 * Holds a static, non-final screen width value of 480.
 */
package mobi.zennotix.persgroep.nieuwswekker.constants;

public class Constants {
    public static int SCREEN_SIZE_WIDHT_480 = 480;
}
