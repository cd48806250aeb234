/*
 * Maps string keys to file paths inside one cache folder. openCache checks the folder once,
 * createFilePath hashes a key into a file name, and containsKey tests whether that file exists.
 * Nothing here writes, evicts or counts stored bytes.
 */
package mobi.zennotix.android.common.imagecache;

import android.content.Context;

import java.io.File;

import mobi.zennotix.android.common.utils.MD5;

/**
 * A folder of cached files, one per key, named by the MD5 of the key. The caller writes the file
 * at createFilePath(key) itself.
 */
public class DiskLruCache {

    private final File mCacheDir;

    private DiskLruCache(File inCacheDir) {
        mCacheDir = inCacheDir;
    }

    /**
     * @return the cache in inCacheDir (made when missing), or null when that is no writable folder
     * or the disk has less than inMaxByteSize free
     */
    public static DiskLruCache openCache(Context inContext, File inCacheDir, long inMaxByteSize) {
        // mkdirs returns quietly when the folder exists or cannot be made, so the checks below
        // decide.
        inCacheDir.mkdirs();

        // The byte size is only compared with free space, never enforced later. For example, 10 MB
        // asked on a disk with 8 MB usable gives null.
        if(inCacheDir.isDirectory() && inCacheDir.canWrite() && inCacheDir.getUsableSpace() > inMaxByteSize) {
            return new DiskLruCache(inCacheDir);
        }

        return null;
    }

    public static File getDiskCacheDir(Context inContext, String inUniqueName) {
        return new File(inContext.getCacheDir(), inUniqueName);
    }

    public String createFilePath(String inKey) {
        // The same key always gives the same path, so a file written there is found again by
        // containsKey.
        return new File(mCacheDir, MD5.get(inKey)).getAbsolutePath();
    }

    public boolean containsKey(String inKey) {
        return new File(createFilePath(inKey)).exists();
    }
}
