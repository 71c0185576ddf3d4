package com.ideal.libs.blur;

import android.graphics.Bitmap;

/**
 * Stand-in for the blur library: a box blur of the given radius, one horizontal and one vertical
 * pass over each colour channel.
 */
public class Blur {

    public static Bitmap fastBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius <= 0) {
            return sentBitmap;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        blurLines(pixels, pass, w, h, 1, w, radius);
        blurLines(pass, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with its neighbours within radius along lines of length `length`. */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
