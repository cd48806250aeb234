/*
 * Formats epoch milliseconds into display strings and parses API and weather date strings back
 * into milliseconds, using shared static SimpleDateFormat instances. The display formats use Dutch
 * for Belgium, so day names come out in Dutch. The two parsing formats use the device's default
 * locale and time zone. Parse failures give 0 instead of an exception.
 */
package mobi.zennotix.persgroep.nieuwswekker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    private static final Locale sLocale = new Locale("nl", "BE");

    private final static SimpleDateFormat dateFormatExpiryDate = new SimpleDateFormat("dd.MM.yyyy", sLocale);
    /**
     * The Z pattern reads a numeric offset such as +0100, so the parsed instant does not depend on
     * the device time zone.
     */
    private final static SimpleDateFormat dateFormatExpiryDateApi = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private final static SimpleDateFormat dateFormatDayOfWeekFull = new SimpleDateFormat("EEEE", sLocale);
    private final static SimpleDateFormat dateFormatDayOfWeekShort = new SimpleDateFormat("EEE", sLocale);
    private final static SimpleDateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");

    public final static String getExpiryDate(long timestamp) {
        // The long is boxed, and DateFormat treats a Number as epoch milliseconds.
        return dateFormatExpiryDate.format(timestamp);
    }


    public final static long getDateInMilliseconds(String date){
        long result = 0L;
        try {
            result = dateFormatExpiryDateApi.parse(date).getTime();

        } catch (ParseException pe) {
            result = 0L;
        }

        return result;

    }

    /**
     * Unboxing a null expiry throws NullPointerException. An expiry equal to now, or the 0
     * returned for a failed parse or a missing preference, counts as expired.
     */
    public static boolean isAccessTokenValid(Long expiryDateToken){
        final long now = System.currentTimeMillis();
        return now < expiryDateToken;
    }

    public final static String getDayOfWeekFull(long inDate) {
        return dateFormatDayOfWeekFull.format(inDate);
    }

    public final static String getDayOfWeekShort(long inDate) {
        return dateFormatDayOfWeekShort.format(inDate);
    }

    public final static long convertWeatherDate(String inDate) {
        long result = 0L;
        try {
            // With no time part, the result is midnight of that day in the device's default time
            // zone.
            result = dateFormatDate.parse(inDate).getTime();

        } catch (ParseException pe) {
            result = 0L;
        }
        return result;
    }

}
