// Stand-in for the Reservoir object cache, which no registry serves: objects as JSON (gson), one file
// per key in the app's cache folder; past the size given, the oldest files are dropped.
package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Arrays;

public class Reservoir {

	private static final Gson GSON = new Gson();
	private static File cacheDir;
	private static long maxSize;

	public static synchronized void init(Context context, long size) throws IOException {
		File dir = new File(context.getCacheDir(), "reservoir");
		if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
		cacheDir = dir;
		maxSize = size;
	}

	public static synchronized boolean contains(String key) throws IOException {
		return file(key).exists();
	}

	public static synchronized <T> T get(String key, Class<T> classOfT) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(file(key)), "UTF-8")) {
			return GSON.fromJson(in, classOfT);
		}
	}

	public static synchronized void put(String key, Object object) throws IOException {
		File file = file(key);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			GSON.toJson(object, out);
		}
		File[] files = cacheDir.listFiles();
		// Entries are evicted by file write time, newest kept first, so a get does not keep an
		// entry alive, unlike the library's LRU disk cache, where reads also count as use.
		Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		long total = file.length();
		for (File f : files) {
			if (f.equals(file)) continue;
			long length = f.length();
			total += length;
			if (total > maxSize && f.delete()) total -= length;
		}
	}

	private static File file(String key) throws IOException {
		if (cacheDir == null) throw new IllegalStateException("Reservoir.init was not called");
		return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
	}
}
