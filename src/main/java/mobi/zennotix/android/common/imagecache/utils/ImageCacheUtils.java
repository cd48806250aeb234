/*
 * Builds default ImageCache parameters, sizing the memory cache from the device's per-app memory
 * class and naming the disk cache folder, with "images" as the default folder.
 */
package mobi.zennotix.android.common.imagecache.utils;

import android.content.Context;

import mobi.zennotix.android.common.imagecache.ImageCache;
import mobi.zennotix.android.common.imagecache.Utils;

public class ImageCacheUtils {
	
	/**
	 * Get a set of default cache params
	 */
	public static ImageCache.ImageCacheParams getDefaultImageCacheParams(Context inContext, String inDiskCacheDir) {
	    ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(inDiskCacheDir);
	    // Treats the memory class as megabytes and gives the cache a third of it, e.g. 48 → 1024 *
	    // 1024 * 48 / 3 = 16777216 bytes; the product stays within int for memory classes below
	    // 2048.
	    cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(inContext) / 3;
	    
	    return cacheParams;
	}
	
	/**
	 * Get a set of default cache params
	 */
	public static ImageCache.ImageCacheParams getDefaultImageCacheParams(Context inContext) {
		return getDefaultImageCacheParams(inContext, "images");
	}
	
}
