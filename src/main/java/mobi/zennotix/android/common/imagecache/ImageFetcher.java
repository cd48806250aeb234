/*
 * Downloads images over HTTP into a disk cache and decodes them scaled to a target size. The
 * ImageResizer superclass drives processing and calls processBitmap with the load key. That key
 * goes to downloadBitmap, which returns a cached file or fetches it anew. The file path is then
 * handed to the superclass decoder along with the target width and height that the constructor
 * stored. Logging happens only while Config reports debug mode.
 */
package mobi.zennotix.android.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFetcher extends ImageResizer {
    private static final String   TAG = "ImageFetcher";

    public static final String    HTTP_CACHE_DIR = "http";
    /**
     * Byte budget for the HTTP disk cache: 10 * 1024 * 1024 = 10485760 bytes, passed to
     * DiskLruCache.openCache on every download call.
     */
    public static final int        HTTP_CACHE_SIZE = 10 * 1024 * 1024; // 10MB

    /**
     * Initialize providing a target image width and height for the processing images.
     *
     * @param context
     * @param inImageWidth
     * @param inImageHeight
     */
    public ImageFetcher(Context context, int inImageWidth, int inImageHeight) {
        super(context, inImageWidth, inImageHeight);
    }

    /**
     * Initialize providing a single target image size (used for both width and height);
     *
     * @param context
     * @param inImageSize
     */
    public ImageFetcher(Context context, int inImageSize) {
        super(context, inImageSize);
    }

    /**
     * The main process method.
     *
     * @param data The data to load the bitmap, in this case, a regular http URL
     * @return The downloaded and resized bitmap
     */
    protected Bitmap processBitmap(String data) {
        if(Config.isDebuggerConnected()) {
            Log.d(TAG, "processBitmap - " + data);
        }

        // Download a bitmap, write it to a file
        final File f = downloadBitmap(mContext, data);

        if (f != null) {
            // Return a sampled down version
            return decodeSampledBitmapFromFile(f.toString(), mImageWidth, mImageHeight);
        }

        return null;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // String.valueOf turns a null key into the text "null", which then fails URL parsing, so
        // the method returns null rather than throwing.
        return processBitmap(String.valueOf(data));
    }

    /**
     * Downloads the given URL into the http disk cache and returns the cached file,
     * or null when the cache is unavailable or the download fails.
     */
    public static File downloadBitmap(Context context, String urlString) {
        File outFile = null;
        // The cache is reopened on each call, so the method keeps no state between downloads and
        // can be called statically from any thread that may do network I/O.
        final DiskLruCache cache = DiskLruCache.openCache(context, DiskLruCache.getDiskCacheDir(context, HTTP_CACHE_DIR), HTTP_CACHE_SIZE);

        if (cache == null) {
            return null;
        }

        // The target path is derived from the URL before the lookup so a hit and a fresh download
        // resolve to the same file.
        outFile = new File(cache.createFilePath(urlString));

        // On a hit the cached file is returned without any network access.
        if(cache.containsKey(urlString)) {
            if(Config.isDebuggerConnected()) Log.d(TAG, "downloadBitmap - found in http cache - " + urlString);

            return outFile;
        }

        if(Config.isDebuggerConnected()) Log.d(TAG, "downloadBitmap - downloading - " + urlString);

        Utils.disableConnectionReuseIfNecessary();
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;

        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            final InputStream in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            out = new BufferedOutputStream(new FileOutputStream(outFile), 8192);

            int b;
            // Copies one byte at a time; the 8192-byte buffers on both streams keep this from
            // becoming one system call per byte.
            while ((b = in.read()) != -1) {
                out.write(b);
            }

            // The finally block still runs after this return, closing and flushing the output, so
            // the file is complete by the time the caller receives it.
            return outFile;
        } catch (final IOException e) {
            if(Config.isDebuggerConnected()) {
                Log.e(TAG, "Error in downloadBitmap - " + e);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if(out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    if(Config.isDebuggerConnected()) {
                        Log.e(TAG, "Error in downloadBitmap - " + e);
                    }
                }
            }
        }
        return null;
    }
}
