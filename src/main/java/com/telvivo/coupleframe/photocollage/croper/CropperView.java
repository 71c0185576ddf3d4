/*
 * Wraps one CropImageView that fills this FrameLayout, and forwards the image and the fill-or-fit
 * choice to it. getmImageView returns that inner view itself.
 */
package com.telvivo.coupleframe.photocollage.croper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the photo's CropImageView; shows it filling the square (cropped) or whole (fitted). */
public class CropperView extends FrameLayout {

    private final CropImageView mImageView;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new CropImageView(context);
        // MATCH_PARENT sizes the inner view to this layout, so its onSizeChanged fits the image to
        // the layout's bounds.
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CropImageView getmImageView() {
        return mImageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void showFull() {
        mImageView.setFill(false);
    }

    public void showCropped() {
        mImageView.setFill(true);
    }
}
