/*
 * Shows an image under its own Matrix, which the user pans with one finger and pinch-zooms with
 * two. setFill rebuilds that matrix from the view and drawable sizes and runs again whenever
 * either changes, so a new image or a resize resets any pan and zoom. Touch events feed the
 * ScaleGestureDetector first, then drive panning, and tell an optional CropGestureListener when a
 * gesture starts and ends. lastX and lastY carry the previous event's position from one call to
 * the next.
 */
package com.telvivo.coupleframe.photocollage.croper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image the user pans with one finger and zooms with two; it starts filled or fitted. */
public class CropImageView extends ImageView {

    public interface CropGestureListener {
        void onImageTouched();

        void onImageChanged();
    }

    /**
     * Both setFill and the gestures write this one matrix; each change is applied with
     * setImageMatrix, which takes effect only because the scale type is MATRIX.
     */
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private CropGestureListener gestureCallback;
    /**
     * Remembered so that a later image or size change repeats the same fill-or-fit choice.
     */
    private boolean fill = true;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus and compounds on the current matrix, so the point
                // between the fingers stays put.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setGestureCallback(CropGestureListener gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    /** Centres the image, filling the view (cropped) or fitting inside it (whole). */
    public void setFill(boolean fill) {
        this.fill = fill;
        Drawable drawable = getDrawable();
        // With no drawable, or before layout, the sizes are unknown; fill is still stored and is
        // applied by onSizeChanged or the next setImageBitmap.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        float sx = getWidth() / (float) dw;
        float sy = getHeight() / (float) dh;
        // For example, a 2000x1000 image in a 500x500 view gives sx 0.25 and sy 0.5. Fill takes
        // 0.5 (1000x500, cropped at the sides); fit takes 0.25 (500x250, with empty bands above
        // and below).
        float scale = fill ? Math.max(sx, sy) : Math.min(sx, sy);
        imageMatrix.setScale(scale, scale);
        // Centres the scaled image; in the fill example the x shift is (500 - 1000) / 2 = -250.
        imageMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(imageMatrix);
    }

    /** Keeps the current fill or fit for the new image. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        setFill(fill);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setFill(fill);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress is up to date when the move is
        // handled.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (gestureCallback != null) {
                    gestureCallback.onImageTouched();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while one finger is down and no pinch is running, so a zoom doesn't
                // also drag the image.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (gestureCallback != null) {
                    gestureCallback.onImageChanged();
                }
                break;
        }
        // Updated for every action, including ACTION_DOWN, so the first move measures from where
        // the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // Every event is consumed, including the down, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
