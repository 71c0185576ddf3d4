/*
 * Lets the user try colour filters on the app-wide primary bitmap and keep one. onCreate builds
 * one text tile per entry, so NAMES and MATRICES must keep the same length and order. A tap
 * redraws the source through that entry's colour matrix into filtered. Done stores filtered back
 * on MyApplication and returns RESULT_OK; leaving any other way keeps the primary bitmap as it
 * was.
 */
package com.telvivo.coupleframe.photocollage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the photo from MyApplication with a colour filter; done hands the result back there. */
public class FilterActivity extends BaseActivity {
    private static final String[] NAMES = {"Original", "Grey", "Sepia", "Invert", "Bright"};
    /**
     * Each row is a 4x5 ColorMatrix in row order: output R, G, B and A each come from the input R,
     * G, B and A plus an offset in 0..255. Grey gives every channel the same weighted sum, Invert
     * maps a channel c to 255 - c, and Bright adds 40 clamped at 255, so 230 becomes 255.
     */
    private static final float[][] MATRICES = {
            null,
            {.299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0},
            {.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0}};

    private Bitmap source;
    private Bitmap filtered;
    private ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        final MyApplication app = (MyApplication) getApplicationContext();
        source = app.getPrimaryBitmap();
        // Until a tile is tapped, done hands back the unfiltered source.
        filtered = source;
        photo = findViewById(R.id.imgFilter);
        photo.setImageBitmap(source);
        LinearLayout list = findViewById(R.id.llFilters);
        for (int i = 0; i < NAMES.length; i++) {
            // Copied into a final local so that each tile's listener keeps its own matrix.
            final float[] values = MATRICES[i];
            TextView tile = new TextView(this);
            tile.setText(NAMES[i]);
            tile.setTextColor(Color.WHITE);
            tile.setPadding(24, 24, 24, 24);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFilter(values);
                }
            });
            list.addView(tile);
        }
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setPrimaryBitmap(filtered);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Draws the source through the colour matrix; null is the original. */
    private void applyFilter(float[] values) {
        // Every filter starts from source rather than from the last result, so filters never
        // stack.
        filtered = source;
        if (values != null) {
            // A new bitmap is drawn through the paint's colour filter, so source itself is never
            // changed.
            filtered = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(values)));
            new Canvas(filtered).drawBitmap(source, 0, 0, paint);
        }
        photo.setImageBitmap(filtered);
    }
}
