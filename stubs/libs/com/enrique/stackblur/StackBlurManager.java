// Stand-in for StackBlur (com.enrique.stackblur), which no registry serves: a box blur of the bitmap
// by the radius given, in plain Java over getPixels/setPixels, into a new bitmap.
package com.enrique.stackblur;

import android.content.Context;
import android.graphics.Bitmap;

public class StackBlurManager {

	private final Bitmap image;

	public StackBlurManager(Bitmap image) {
		this.image = image;
	}

	/**
	 * The context is unused here, unlike the real method, which runs a RenderScript blur with it;
	 * a radius of 0 or less gives an unblurred copy.
	 */
	public Bitmap processRenderScript(Context context, int radius) {
		int w = image.getWidth(), h = image.getHeight();
		int[] pixels = new int[w * h];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		if (radius > 0) {
			int[] columns = new int[w * h];
			blurRows(pixels, columns, w, h, radius);
			blurRows(columns, pixels, h, w, radius);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	// Averages each row of in (w by h) over 2r+1 pixels, edges repeated, and writes it transposed to out.
	private static void blurRows(int[] in, int[] out, int w, int h, int r) {
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int[] sum = new int[4];
			for (int i = -r; i <= r; i++) add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
			for (int x = 0; x < w; x++) {
				out[x * h + y] = sum[0] / div << 24 | sum[1] / div << 16 | sum[2] / div << 8 | sum[3] / div;
				add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
				add(sum, in[row + Math.max(x - r, 0)], -1);
			}
		}
	}

	private static void add(int[] sum, int color, int sign) {
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * (color >> 16 & 0xff);
		sum[2] += sign * (color >> 8 & 0xff);
		sum[3] += sign * (color & 0xff);
	}
}
