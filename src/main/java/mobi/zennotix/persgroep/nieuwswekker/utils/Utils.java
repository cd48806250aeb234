/*
 * Static helpers used across the app: a time-based id, the current epoch time, an inclusive random
 * integer, the current hour as a fraction, a background drawable chosen by that hour, a check that
 * an intent action resolves to an activity, and the screen size in pixels. No state is shared
 * between calls.
 */
package mobi.zennotix.persgroep.nieuwswekker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import mobi.zennotix.persgroep.nieuwswekker.R;

public class Utils {

    /**
     * Returns the current epoch milliseconds as a decimal string, so two calls within the same
     * millisecond return the same id.
     */
    public static String getId() {
        return String.valueOf(getTimestamp());
    }

    public static long getTimestamp() {
        return new Date().getTime();
    }

    /**
     * Both bounds are inclusive: getRandom(1, 4) calls nextInt(4), which gives 0 to 3, then adds 1
     * for 1 to 4. If max is less than min, the bound is not positive and nextInt throws
     * IllegalArgumentException.
     */
    public static int getRandom(int min, int max) {
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }

    /**
     * Adds the minutes as a fraction of an hour, so 14:45 gives 14 + 45/60 = 14.75. The result
     * lies from 0 up to 23.9833.
     */
    public static double hourOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        return minutes / 60.0 + hour;
    }

    /**
     * Uses four six-hour bands: night, morning, afternoon and evening. A value below 0, or 24 and
     * above, falls through to the afternoon drawable.
     */
    public static int getDrawableBackgoundWithHourOfDay(double hourOfDay) {
        int drawable;
        if (hourOfDay >= 0 && hourOfDay < 6)
            drawable = R.drawable.wekker_nacht_home_bg;
        else if (hourOfDay >= 6 && hourOfDay < 12)
            drawable = R.drawable.wekker_ochtend_home_bg;
        else if (hourOfDay >= 12 && hourOfDay < 18)
            drawable = R.drawable.wekker_middag_home_bg;
        else if (hourOfDay >= 18 && hourOfDay < 24)
            drawable = R.drawable.wekker_vanavond_home_bg;
        else drawable = R.drawable.wekker_middag_home_bg;
        return drawable;
    }

    public static boolean isPackageAvailable(Context inContext, String packageName) {
        PackageManager packageManager = inContext.getPackageManager();
        // The package name is used as the intent action, not as a component. The check is true
        // when at least one activity matches that action with the default category.
        Intent intent = new Intent(packageName);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static Point getScreenSize(Context inContext) {
        // Reads the metrics through the application context, so the values are the current display
        // size in pixels.
        DisplayMetrics metrics = inContext.getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return new Point(width, height);
    }
}
