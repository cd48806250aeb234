/*
 * Keeps decoded bitmaps in an LRU map whose budget is counted in bytes. ImageWorker reads it for
 * an instant hit and adds each bitmap it loads in the background. The budget comes from
 * ImageCacheUtils' default parameters for the name.
 */
package mobi.zennotix.android.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import mobi.zennotix.android.common.imagecache.utils.ImageCacheUtils;

/**
 * Memory cache of the bitmaps that an ImageWorker has loaded, by key. The files themselves are
 * kept by ImageFetcher's disk cache.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> mMemoryCache;

    public ImageCache(Context inContext, String inUniqueName) {
        ImageCacheParams cacheParams = ImageCacheUtils.getDefaultImageCacheParams(inContext, inUniqueName);

        // The LruCache's maximum is memCacheSize, in the units sizeOf returns. Once their sum
        // exceeds it, the least recently used entries are evicted.
        mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
            @Override
            protected int sizeOf(String inKey, Bitmap inBitmap) {
                // Counts pixel bytes, not entries; a 100x100 ARGB_8888 bitmap counts 40000.
                return inBitmap.getByteCount();
            }
        };
    }

    public void addBitmapToCache(String inKey, Bitmap inBitmap) {
        // A put under an existing key replaces the old bitmap.
        mMemoryCache.put(inKey, inBitmap);
    }

    public Bitmap getBitmapFromMemCache(String inKey) {
        return mMemoryCache.get(inKey);
    }

    public static class ImageCacheParams {
        /**
         * Size of the memory cache in bytes.
         */
        public int memCacheSize;

        /**
         * The name is the disk cache's, which ImageFetcher keeps; the memory cache needs none.
         */
        public ImageCacheParams(String inUniqueName) {
        }
    }
}
