package mobi.zennotix.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;

/**
 * Static file helpers. Failures are reported as false, null or a partial or empty string rather
 * than thrown.
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 1024;

    // ----------------------------------------------------------------------
    // File writers/readers
    // ----------------------------------------------------------------------

    /**
     * Writes a string to the given file.
     *
     * @param inData
     *  the text to write
     * @param toFile
     *  the file to write the text to
     *
     * @return true if successfully written
     */
    public static final boolean writeStringToFile(String inData, File toFile) {
        boolean success = false;

        // A null target returns false without doing anything. A null inData makes the StringReader
        // throw inside the try, which also ends in false.
        if (toFile != null) {

            BufferedWriter output = null;
            BufferedReader input = null;

            try {

                // setting up the IO
                input = new BufferedReader(new StringReader(inData));
                // FileWriter truncates an existing file and encodes with the platform default
                // charset.
                output = new BufferedWriter(new FileWriter(toFile));

                // one buffer to read all data
                char[] buffer = new char[BUFFER_SIZE];
                int n;

                // writing data to the given file
                while ((n = input.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    output.write(buffer, 0, n);
                }
                // A write error that only shows when the buffer reaches the file ends in false.
                output.flush();

                // Set only after the last chunk is handed to the writer, so any exception before
                // this point leaves false.
                success = true;

            } catch (Exception e) {
                // TODO : ignoring the exceptions, but probably nicer to log them
            } finally {
                IOUtils.close(input);
                IOUtils.close(output);
            }
        }

        return success;
    }

    /**
     * Reads the text from a given file, and returns it as one string.
     *
     * @param inFile
     *  the given file
     *
     * @return the text of the given file (only the part read so far in case of an IO fail),
     *  or an empty string if no file is given
     */
    public static final String readStringFromFile(File inFile) {
        String result = "";

        if (inFile != null) {

            // File.length() is 0 for a missing file, so the builder then starts with no preset
            // capacity.
            StringBuilder builder = new StringBuilder((int) inFile.length());

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(inFile));

                // Read in chunks, so the line terminators are kept as they are in the file.
                char[] buffer = new char[BUFFER_SIZE];
                int n;
                while ((n = reader.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    builder.append(buffer, 0, n);
                }
            } catch (Exception e) {
                // TODO : ignoring the exceptions, but probably nicer to log them
            } finally {
                IOUtils.close(reader);
            }

            // After an exception the builder still holds the text read so far, and that is
            // returned.
            result = builder.toString();
        }

        return result;
    }

    /**
     * Copies the given source file to the given target path.
     *
     * @param fromFile
     *  the source file
     * @param toFile
     *  the path of the created copy
     *
     * @return true if successfully copied
     */
    public static final boolean copyFile(File fromFile, File toFile) {
        boolean success = false;

        if (fromFile == null || toFile == null) {
            return success;
        }

        if (!fromFile.exists()) {
            return success;
        }

        // An existing target is removed first. If that delete fails, no copy is attempted and
        // false is returned.
        if (toFile.exists()) {
            if (!toFile.delete()) {
                return success;
            }
        }

        BufferedInputStream input = null;
        BufferedOutputStream output = null;

        try {
            byte data[] = new byte[BUFFER_SIZE];
            int n;

            input = new BufferedInputStream(new FileInputStream(fromFile), BUFFER_SIZE);
            output = new BufferedOutputStream(new FileOutputStream(toFile), BUFFER_SIZE);

            while ((n = input.read(data, 0, BUFFER_SIZE)) != -1) {
                output.write(data, 0, n);
            }

            // Flushing inside the try means a failure writing the last buffered bytes is caught
            // before success is set.
            output.flush();

            success = true;

        } catch (Exception ex) {
            // TODO : ignoring the exceptions, but probably nicer to log them
        } finally {
            IOUtils.close(input);
            IOUtils.close(output);
        }

        return success;
    }

    // ----------------------------------------------------------------------
    // Cache folders
    // ----------------------------------------------------------------------

    /**
     * Returns a dedicated cache directory, on the external storage if available, otherwise on the
     * internal storage. Uses the context to create a custom folder based on the given unique name.
     *
     * @param inContext
     *  the context that is used to retrieve the cache directory
     * @param inUniqueName
     *  the unique name of the cache directory
     *
     * @return the cache directory, or null in case of a failure
     */
    public static final File getCacheFolder(Context inContext, String inUniqueName) {
        return FileUtils.getCacheFolder(inContext, inUniqueName, false);
    }

    /**
     * Returns a dedicated cache directory on the storage. Uses the context to create a
     * custom folder based on the given unique name. By default the external storage is queried
     * first.
     *
     * @param inContext
     *  the context that is used to retrieve the cache directory
     * @param inUniqueName
     *  the unique name of the cache directory
     * @param onlyReallyPrivate
     *  by default the cache directory is looked for on the external storage. If this is set to true, then
     *  the external storage won't be used, and only the directories on the really private storage
     *  (the internal storage) are scanned for a valid cache directory.
     *
     * @return the cache directory, or null in case of a failure
     */
    public static final File getCacheFolder(Context inContext, String inUniqueName, boolean onlyReallyPrivate) {
        File result = null;

        // The external storage is tried first unless onlyReallyPrivate is set. The internal cache
        // is the fallback whenever the external lookup gives null.
        if (!onlyReallyPrivate) {
            result = FileUtils.getExternalCacheFolder(inContext, inUniqueName);
        }

        if (result == null) {
            result = FileUtils.getInternalCacheFolder(inContext, inUniqueName);
        }

        return result;
    }

    /**
     * Returns a dedicated cache directory on the private storage (the internal storage). Uses the
     * context to create a custom folder based on the given unique name.
     *
     * @param inContext
     *  the context that is used to retrieve the cache directory
     * @param inUniqueName
     *  the unique name of the cache directory
     *
     * @return the cache directory, or null in case of a failure
     */
    public static final File getInternalCacheFolder(Context inContext, String inUniqueName) {
        File result = null;

        if (inContext != null) {
            // Returns null only for a null context. The mkdirs outcome does not change the result.
            result = new File(inContext.getCacheDir(), inUniqueName);

            if (!result.exists()) {
                result.mkdirs();
            }
        }

        return result;
    }

    /**
     * Returns a dedicated cache directory on the external storage. Uses the context to create a
     * custom folder based on the given unique name.
     *
     * @param inContext
     *  the context that is used to retrieve the cache directory
     * @param inUniqueName
     *  the unique name of the cache directory
     *
     * @return the cache directory, or null in case of a failure
     */
    public static final File getExternalCacheFolder(Context inContext, String inUniqueName) {
        File result = null;

        // check if the external storage is mounted, or if this is non-removable external storage
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            || !FileUtils.isExternalStorageRemovable()) {
            File tmp = FileUtils.getExternalCacheDir(inContext);
            // Context.getExternalCacheDir() can return null, for example when external storage is
            // unavailable, so a null here falls through to a null result.
            if (tmp != null) {
                result = new File(tmp, inUniqueName);

                if (!result.exists()) {
                    result.mkdirs();
                }
            }
        }

        return result;
    }

    /**
     * Get the external app cache directory. <br/>
     * On SDK 8 and higher, use the new method Context.getExternalCacheDir(). On older devices build the path manually.
     *
     * @param inContext
     *  Context to work with.
     *
     * @return the external cache directory.
     */
    @SuppressLint("NewApi")
    public static File getExternalCacheDir(Context inContext) {
        File result = null;

        if (inContext != null) {
            if (FileUtils.hasExternalCacheDir()) {
                result = inContext.getExternalCacheDir();
            } else {
                // Builds <external root>/Android/data/<package>/cache/ by hand. Nothing here
                // creates that directory.
                final String fallbackCacheDir = "/Android/data/" + inContext.getPackageName() + "/cache/";
                result = new File(Environment.getExternalStorageDirectory().getPath() + fallbackCacheDir);
            }
        }

        return result;
    }

    /**
     * Check if the Context.getExternalCacheDir() is available for use or not.
     *
     * @return true if supported and false if not.
     */
    private static boolean hasExternalCacheDir() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
    }

    /**
     * Check if the external storage is removable or not of the device.
     *
     * @return true if the storage is removable or false if not.
     */
    @SuppressLint("NewApi")
    private static boolean isExternalStorageRemovable() {
        // Before API 9 the platform check does not exist, so the storage is assumed removable.
        // Only the mounted state then decides.
        boolean result = true;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            result = Environment.isExternalStorageRemovable();
        }

        return result;
    }

    // ----------------------------------------------------------------------
    // File utils
    // ----------------------------------------------------------------------

    /**
     * Deletes the given directory and all its item.
     *
     * @param	inDir	The directory to be deleted.
     *
     * @return	True if the directory was successfully deleted, false if otherwise.
     */
    public static boolean deleteDir(File inDir) {
        if (inDir != null && inDir.isDirectory()) {
            // Children are deleted depth-first. The first failure stops the walk, so later entries
            // stay on disk.
            String[] children = inDir.list();

            for (int i = 0; i < children.length; i++) {
                boolean success = FileUtils.deleteDir(new File(inDir, children[i]));

                if (!success) {
                    return false;
                }
            }
        }

        // A plain file skips the loop and is deleted directly. A null argument returns false.
        return inDir != null && inDir.delete();
    }

    /**
     * Creates all the parent directories of the given file, if they do not exist yet.
     *
     * @param	inFile	The file.
     */
    public static final void createParentDirectories(File inFile) {
        if (inFile != null) {
            final File parentDir = inFile.getParentFile();
            if (parentDir != null) {
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
            }
        }
    }

    /**
     * Returns the available storage in bytes for the given directory, 0 if it is no directory,
     * or Long.MAX_VALUE if it could not be determined.
     */
    public static long getAvailableStorage(File inFile) {
        long freeStorage = 0;

        if (inFile != null && inFile.isDirectory()) {
            try {
                StatFs stat = new StatFs(inFile.getAbsolutePath());
                // Both operands are widened to long before multiplying. For example, 1,000,000
                // blocks of 4096 bytes gives 4,096,000,000, which is above the int maximum of
                // 2,147,483,647.
                freeStorage = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            } catch (Exception e) {
                Log.e(FileUtils.class.getSimpleName(), "failed obtaining free storage", e);
                // On failure the result is Long.MAX_VALUE, so a check such as "needed <=
                // available" passes instead of blocking.
                freeStorage = Long.MAX_VALUE;
            }
        }

        return freeStorage;
    }
}
