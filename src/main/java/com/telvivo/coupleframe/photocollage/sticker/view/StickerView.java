/*
 * Draws one bitmap through a Matrix and changes that matrix by touch. ACTION_DOWN picks a mode
 * from where the finger lands, and each ACTION_MOVE applies the change since the previous event,
 * kept in lastX and lastY. The frame and handles are drawn at the matrix-mapped corners, so they
 * follow rotation, and hit tests map the touch back through the inverted matrix. The operation
 * listener must be set before the first touch, because the down handling calls it without a null
 * check.
 */
package com.telvivo.coupleframe.photocollage.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap drawn under a matrix. A drag moves it. In edit mode it shows a frame, a delete handle
 * (red, top left) and a handle that scales and rotates it (blue, bottom right). A touch outside
 * the bitmap is left to the views below.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onDelete();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    /**
     * Touch modes; the mode returns to NONE on any action other than down or move.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private final boolean fitToScreen;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, used as both the handles' drawn radius and their hit distance; at density 3
     * that is 36 px, with 6 px lines.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private int mode = NONE;
    private float lastX, lastY;
    private StickerOperationListener operationListener;

    public StickerView(Context context) {
        this(context, true);
    }

    /** fitToScreen scales the bitmap to half the screen width; otherwise it keeps its size. */
    public StickerView(Context context, boolean fitToScreen) {
        super(context);
        this.fitToScreen = fitToScreen;
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handleRadius / 6);
    }

    /** Places the bitmap in the middle of the screen-wide edit square. */
    public void setImage(Bitmap bitmap, DisplayMetrics display) {
        this.bitmap = bitmap;
        // For example, with fitToScreen on a 1080-pixel-wide screen, a 400x200 bitmap gets scale
        // 1080 / 2 / 400 = 1.35, becomes 540x270, and is placed at (270, 405). The edit area is
        // widthPixels on both axes, so vertical centring also uses the width.
        float scale = fitToScreen
                ? display.widthPixels / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()) : 1;
        matrix.setScale(scale, scale);
        matrix.postTranslate((display.widthPixels - bitmap.getWidth() * scale) / 2,
                (display.widthPixels - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The bitmap's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // The order matters: onDraw and onTouchEvent use p[0..1] as the delete handle and p[4..5]
        // as the scale-rotate handle.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] p = corners();
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last edge from bottom left back to top left, which closes
                // the frame.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p[4], p[5], handleRadius, paint);
        }
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, invert returns false and leaves inverse as the
        // identity.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The bounds are inclusive, so a touch exactly on the edge counts as on the bitmap.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float[] p = corners();
        // The midpoint of the top-left to bottom-right diagonal is the bitmap's centre under any
        // scale and rotation.
        float centerX = (p[0] + p[4]) / 2;
        float centerY = (p[1] + p[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested before the scale handle and the body, so a touch where they
                // overlap deletes; the listener does the removal, and this view only reports the
                // tap.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= handleRadius) {
                    operationListener.onDelete();
                    return true;
                } else if (inEdit && Math.hypot(x - p[4], y - p[5]) <= handleRadius) {
                    mode = SCALE_ROTATE;
                } else if (isOnBitmap(x, y)) {
                    mode = DRAG;
                    // A sticker not yet in edit reports select and bring-to-front; one already in
                    // edit just starts dragging.
                    if (!inEdit) {
                        operationListener.onSelect(this);
                        operationListener.onBringToFront(this);
                    }
                } else {
                    // Returning false on a down outside the bitmap declines the whole gesture, so
                    // the views below receive it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // The scale is the ratio of the finger's distance from the centre now to its
                    // distance at the last event, so moving from 100 px to 120 px away scales by
                    // 1.2. The rotation is the change in the finger's direction seen from the
                    // centre. Both pivot on the centre, so the centre stays put.
                    float scale = (float) (Math.hypot(x - centerX, y - centerY)
                            / Math.hypot(lastX - centerX, lastY - centerY));
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)
                            - Math.atan2(lastY - centerY, lastX - centerX)), centerX, centerY);
                }
                invalidate();
                break;
            default:
                // Up, cancel and extra-pointer events end the gesture; with mode NONE, later moves
                // do nothing until the next down.
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
