/*
 * Holds process-wide screen size and fixed strings, and builds the editor's bitmap effects.
 * initialize must run before screenWidth or screenHeight is read, because both stay 0 until then.
 * The rounded, oval and shadow effects draw into fresh ARGB_8888 bitmaps, and drawColorFrame works
 * on a copy, so their input bitmap is left as it was.
 */
package com.telvivo.coupleframe.photocollage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/** Screen size, names and paths shared by the screens, and the bitmap effects of the editor. */
public class AppConstants {
    /**
     * Set by initialize from the display metrics, in pixels; 0 before that first call.
     */
    public static int screenWidth;
    public static int screenHeight;

    /** Under external storage; saved photos go to this folder. */
    public static final String folderName = "/PhotoCollage";
    public static final String fileNamePrefix = "photo_";
    /** Intent extra holding the path of a saved photo. */
    public static final String extraPath = "extra_path";
    /** The store's details URL; the package name is appended. */
    public static final String shareUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public static final String shareText = "Made with Photo Collage";
    public static final String facebookPackage = "com.facebook.katana";
    public static final String instagramPackage = "com.instagram.android";
    /**
     * The asset folder prefixes end in a slash so a file name can be appended directly;
     * EmojiFragment cuts that slash off before listing the folder.
     */
    public static final String overlayAssetPath = "overlay/";
    public static final String stickerAssetPath = "sticker/";
    public static final String backgroundAssetPath = "background/";

    /**
     * Reads the metrics as they are now; after a rotation the old values stay until this is called
     * again.
     */
    public static void initialize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** Returns null when the asset can't be read. */
    public static Drawable loadAssetDrawable(Context context, String assetPath) {
        // try-with-resources closes the asset stream after decoding, also when open or decode
        // throws.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        // postRotate turns about the origin, and createBitmap moves the turned bounds back to
        // start at 0,0, so a 100x50 bitmap turned 90 degrees comes back 50x100; the true flag
        // smooths resampled pixels.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A horizontal mirror. */
    public static Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // preScale(-1, 1) mirrors x about 0, and createBitmap shifts the result back into place,
        // so the size stays the same.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A paint that fills shapes with the photo, pixel for pixel. */
    private static Paint photoPaint(Bitmap bitmap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels wherever a shape reaches past the photo; the shader is not
        // scaled, so photo pixel (x, y) lands on canvas pixel (x, y).
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return paint;
    }

    /** The photo with rounded corners, inside a frame of the given colour and border width. */
    public static Bitmap drawRoundedFrame(Bitmap bitmap, int height, int width, int color, int border,
                                          int radiusX, int radiusY) {
        // Height comes before width in the parameters. The canvas is first filled with the frame
        // colour, then the rounded rect inset by border is filled from the photo at its own
        // coordinates; with border 10, the photo's outer 10-pixel rim is covered by frame colour.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(color);
        canvas.drawRoundRect(new RectF(border, border, width - border, height - border), radiusX, radiusY,
                photoPaint(bitmap));
        return result;
    }

    /** The photo cut to an oval; the corners are left transparent. */
    public static Bitmap drawShapeStyle(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Pixels outside the oval inscribed in the photo's bounds stay transparent, because the
        // new bitmap starts out cleared.
        new Canvas(result).drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), photoPaint(bitmap));
        return result;
    }

    /** The photo shrunk by size on each side, over a soft shadow of the given colour. */
    public static Bitmap drawShadowFrame(Bitmap bitmap, int size, int color) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setColor(color);
        // The blur radius is half of size and the shadow rect is inset by half of size. For
        // example, size 20 on a 200x200 photo draws a rect from 10 to 190, blurred by 10, with the
        // photo scaled into 20 to 180 on top.
        shadow.setMaskFilter(new BlurMaskFilter(size / 2f, BlurMaskFilter.Blur.NORMAL));
        canvas.drawRect(size / 2f, size / 2f, w - size / 2f, h - size / 2f, shadow);
        // A null source rect takes the whole photo, which is scaled down into the inset rect with
        // filtering.
        canvas.drawBitmap(bitmap, null, new RectF(size, size, w - size, h - size), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** The photo with a border of the given width and colour drawn over its edges. */
    public static Bitmap drawColorFrame(Bitmap bitmap, int width, int color) {
        // copy gives a mutable ARGB_8888 bitmap to draw on, leaving the original untouched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on the rect's edge, so half of it falls outside the bitmap; doubling
        // the width leaves exactly width pixels visible inside.
        paint.setStrokeWidth(width * 2);
        new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        return result;
    }
}
