/*
 * Shows one row of eleven fixed swatches that report a colour on tap and then dismiss. The
 * material-dialogs chooser instead offers a grid of colours with pages of shades.
 */
package com.afollestad.materialdialogs.color;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for material-dialogs' colour chooser (served only for the old support library): a
 * dialog with a row of colour swatches, each tagged with its colour. A tap hands the colour to
 * the activity's onColorSelection and closes; closing calls onColorChooserDismissed.
 */
public class ColorChooserDialog {

    public interface ColorCallback {
        void onColorSelection(ColorChooserDialog dialog, int color);

        void onColorChooserDismissed(ColorChooserDialog dialog);
    }

    private static final int[] PALETTE = {Color.parseColor("#F44336"), Color.parseColor("#E91E63"),
            Color.parseColor("#9C27B0"), Color.parseColor("#3F51B5"), Color.parseColor("#1E88E5"),
            Color.parseColor("#009688"), Color.parseColor("#4CAF50"), Color.parseColor("#FFEB3B"),
            Color.parseColor("#FF9800"), Color.BLACK, Color.WHITE};

    public static class Builder {
        private final Activity activity;
        private final int titleRes;
        private int subtitleRes;
        private int preselect;

        public <T extends Activity & ColorCallback> Builder(T activity, int titleRes) {
            this.activity = activity;
            this.titleRes = titleRes;
        }

        /** The subtitle, shown as the dialog's message. */
        public Builder titleSub(int subtitleRes) {
            this.subtitleRes = subtitleRes;
            return this;
        }

        /** The colour marked as chosen when the dialog opens. */
        public Builder preselect(int preselect) {
            this.preselect = preselect;
            return this;
        }

        /** Whether a custom colour may be typed in; this stand-in offers its palette only. */
        public Builder allowUserColorInput(boolean allowUserColorInput) {
            return this;
        }

        /** Shows the chooser over the activity. */
        public ColorChooserDialog show(Activity host) {
            final ColorChooserDialog chooser = new ColorChooserDialog();
            final ColorCallback callback = (ColorCallback) activity;
            LinearLayout row = new LinearLayout(host);
            AlertDialog.Builder builder = new AlertDialog.Builder(host).setTitle(titleRes).setView(row);
            // In material-dialogs, titleSub is the title shown while the shades of a colour are
            // listed, not a message.
            if (subtitleRes != 0) {
                builder.setMessage(subtitleRes);
            }
            final AlertDialog dialog = builder.create();
            for (final int color : PALETTE) {
                TextView swatch = new TextView(host);
                swatch.setBackgroundColor(color);
                swatch.setTag(color);
                swatch.setText(color == preselect ? "\u2713" : " ");
                swatch.setTextColor(color == Color.WHITE ? Color.BLACK : Color.WHITE);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onColorSelection(chooser, color);
                        dialog.dismiss();
                    }
                });
                row.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1));
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    callback.onColorChooserDismissed(chooser);
                }
            });
            dialog.show();
            return chooser;
        }
    }
}
