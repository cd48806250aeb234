package mobi.zennotix.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Wrapper class for the Google Maps application.
 *
 */
public class GoogleMapsUtils {

    /**
     * Removes some unwanted characters from the title
     *
     * @param inTitle
     *  the title to parse
     *
     * @return the parsed title
     */
    private static final String parseTitle(String inTitle) {
        // The title is wrapped in "(...)" in the maps URL, so its own parentheses become dashes.
        // For example, "Stop (12)" becomes "Stop -12-". A null or empty title gives "".
        return !TextUtils.isEmpty(inTitle) ? inTitle.replaceAll("(\\(|\\))", "-") : "";
    }

    /**
     * Opens the google maps application and suggests the driving options from your current location towards the given location
     *
     * @param inContext
     *  the context that handles the application
     * @param inLatitudeDestination
     *  the latitude of the given location
     * @param inLongitudeDestination
     *  the longitude of the given location
     * @param inTitle
     *  the title of the given location
     */
    public static void startNavigation(Context inContext, double inLatitudeDestination, double inLongitudeDestination, String inTitle) {
        if (inContext != null) {
            // Coordinates and the title are concatenated into the URL without any encoding.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + inLatitudeDestination + "," + inLongitudeDestination + "+(" + GoogleMapsUtils.parseTitle(inTitle) + ")"));
            // When the task is reset, the maps activity is cleared from this app's task, so
            // relaunching returns to the app rather than the map.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // startActivity throws ActivityNotFoundException when nothing handles the intent.
            // Nothing here catches it, so callers must.
            inContext.startActivity(intent);
        }
    }

    /**
     * Opens the google maps application and suggests the driving options from the given start towards the given destination.
     *
     * @param inContext
     *  the context that handles the application
     * @param inLatitudeStart
     *  the latitude of the start location
     * @param inLongitudeStart
     *  the longitude of the start location
     * @param inLatitudeDestination
     *  the latitude of the destination
     * @param inLongitudeDestination
     * the longitude of the destination
     */
    public static void startNavigation(Context inContext, double inLatitudeStart, double inLongitudeStart, double inLatitudeDestination, double inLongitudeDestination) {
        if (inContext != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + inLatitudeStart + "," + inLongitudeStart + "&daddr=" + inLatitudeDestination + "," + inLongitudeDestination));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            inContext.startActivity(intent);
        }
    }

    /**
     * Opens the google maps application and suggests the driving options from the given start towards the given destination.
     * @param inContext
     * 	the context that handles the application
     * @param inAddressStart
     * 	the starting point
     * @param inAddressDestination
     * 	the destination
     */
    public static void startNavigation(Context inContext, String inAddressStart, String inAddressDestination) {
        // Does nothing unless the context is non-null and both addresses are non-empty. The
        // addresses are encoded as URL parameter values.
        if (inContext != null && inAddressStart != null && inAddressStart.length() != 0 && inAddressDestination != null && inAddressDestination.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + Uri.encode(inAddressStart) + "&daddr=" + Uri.encode(inAddressDestination)));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            inContext.startActivity(intent);
        }
    }

    /**
     * Opens the google maps application with the position of the given location.
     *
     * @param inContext
     *  the context that handles the application
     * @param inLatitude
     *  the latitude of the given location
     * @param inLongitude
     *  the longitude of the given location
     * @param inTitle
     *  the title of the given location
     * @param inZoomLevel
     *  the zoom level (not used by this variant)
     */
    public static void showOnMap(Context inContext, double inLatitude, double inLongitude, String inTitle, int inZoomLevel) {
        // Unlike the Location overload, this one requires a non-empty title and does nothing
        // without it. inZoomLevel is not used.
        if (inContext != null && inTitle != null && inTitle.length() != 0) {
            Uri uri = Uri.parse("http://maps.google.com/maps?q=" + inLatitude + "," + inLongitude + "+(" + GoogleMapsUtils.parseTitle(inTitle) + ")&iwloc=A&hl=en");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            inContext.startActivity(intent);
        }
    }

    /**
     * Opens the google maps application with the location of the given location.
     *
     * @param inContext
     *  the context that handles the application
     * @param inLocation
     *  the location to map
     * @param inTitle
     *  the title of the given location
     * @param inZoomLevel
     *  the zoom level (not used by this variant)
     */
    public static void showOnMap(Context inContext, Location inLocation, String inTitle, int inZoomLevel) {
        // Only the location is checked, so inContext must be non-null here.
        if (inLocation != null) {
            Uri uri = Uri.parse("http://maps.google.com/maps?q=" + inLocation.getLatitude() + "," + inLocation.getLongitude() + "+(" + GoogleMapsUtils.parseTitle(inTitle) + ")&iwloc=A&hl=en");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            inContext.startActivity(intent);
        }
    }

    /**
     * Opens the google maps application with the location of the given address.
     *
     * @param inContext
     * 	the context that handles the application
     * @param inAddress
     * 	the address to map
     * @param inZoomLevel
     * 	the initial zoom level in the maps application
     */
    public static void showOnMap(Context inContext, String inAddress, int inZoomLevel) {
        if (inContext != null && inAddress != null && inAddress.length() != 0) {
            // The geo: URI with position 0,0 plus q makes the maps app search for the address. The
            // z parameter sets the initial zoom.
            Uri uri = Uri.parse("geo:0,0?z=" + inZoomLevel + "&q=" + Uri.encode(inAddress));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            inContext.startActivity(intent);
        }

    }

    /**
     * Get the static map's URL.
     *
     * @param inLatitude
     *     The map's center's latitude.
     * @param inLongitude
     *     The map's center's longitude.
     * @param inWidth
     *     The image's width.
     * @param inHeight
     *     The image's height.
     *
     * @return  The URL for the static map.
     */
    public static String getStaticMapURL(double inLatitude, double inLongitude, int inWidth, int inHeight) {
        // Zoom is fixed at 18 and a red marker sits on the center point. "%7C" is the URL-encoded
        // "|" between the marker style and its location.
        return "http://maps.google.com/maps/api/staticmap?center=" +
                inLatitude +
                "," +
                inLongitude +
                "&zoom=18&size=" +
                inWidth +
                "x" +
                inHeight +
                "&sensor=false&markers=color:red%7C" +
                inLatitude +
                "," +
                inLongitude;
    }

}
