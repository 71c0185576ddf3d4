/*
 * Static helpers that copy or shrink Android bitmaps without changing the source bitmap.
 */
package com.telvivo.coupleframe.photocollage.util;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** A mutable copy. */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Each side divided by factor; null gives null, and an unchanged size the same bitmap. */
    public static Bitmap scaleDown(Bitmap bitmap, int factor) {
        if (bitmap == null) {
            return null;
        }
        // Each side is floored and never drops below 1. For example, 400x200 by 3 gives 133x66,
        // and 2x2 by 4 gives 1x1. A factor of 0 throws ArithmeticException.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                Math.max(1, bitmap.getHeight() / factor), true);
    }

    /** Scaled down, keeping its shape, so that neither side exceeds max. */
    public static Bitmap resizeToMax(Bitmap bitmap, int max) {
        // Only the longer side sets the scale, and the scale is capped at 1 so small images are
        // never enlarged. For example, 400x200 with max 100 gives 0.25, which yields 100x50.
        float scale = Math.min(1f, max / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
