/*
 * Blurs a bitmap on the CPU with a box blur whose radius grows down the image. It first builds a
 * radius table with one entry per row. One pass then averages along rows and a second along
 * columns, both in place on one pixel array, and the pixels are copied into a new ARGB_8888
 * bitmap.
 */
package mobi.zennotix.persgroep.nieuwswekker.renderscript;

import android.graphics.Bitmap;

/**
 * Gradual blur in plain Java: the radius grows from 0 on the first row to blurArea at row
 * blurPixelRange and stays there below. Each row, then each column, is averaged over its radius.
 */
public class GradualNativeBlurProcess implements BlurProcess {

    @Override
    public Bitmap blur(Bitmap image, float blurArea, int blurPixelRange) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] radius = new int[h];
        for (int y = 0; y < h; y++) {
            // Linear ramp. With blurArea 10 and blurPixelRange 20, row 5 gets round(2.5) = 3, and
            // rows 20 and below get 10. A range of 0 or less gives every row the full radius.
            radius[y] = Math.round(y < blurPixelRange ? blurArea * y / blurPixelRange : blurArea);
        }
        average(pixels, w, h, radius, true);
        average(pixels, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // Averages each row (or column) in place; the radius is that of the row, or of the pixel's row.
    private static void average(int[] pixels, int w, int h, int[] radius, boolean rows) {
        int lines = rows ? h : w, length = rows ? w : h, step = rows ? 1 : w;
        // Prefix sums per channel: sums[c][i+1] is the total of the first i+1 values, so each
        // window's sum costs one subtraction. Index 0 stays 0 for every line.
        long[][] sums = new long[4][length + 1];
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * w : line;
            for (int i = 0; i < length; i++) {
                for (int c = 0; c < 4; c++) {
                    // The shift and mask pick channel c, from c 0 for alpha down to c 3 for blue.
                    sums[c][i + 1] = sums[c][i] + (pixels[start + i * step] >>> (24 - 8 * c) & 0xff);
                }
            }
            for (int i = 0; i < length; i++) {
                // The window is clamped at both edges, so edge pixels average fewer values. With r
                // 2 at i 0, only pixels 0 to 2 are used. In the column pass, i is the pixel's row.
                int r = radius[rows ? line : i], from = Math.max(i - r, 0), to = Math.min(i + r, length - 1) + 1, color = 0;
                for (int c = 0; c < 4; c++) {
                    color |= (int) ((sums[c][to] - sums[c][from]) / (to - from)) << (24 - 8 * c);
                }
                pixels[start + i * step] = color;
            }
        }
    }
}
