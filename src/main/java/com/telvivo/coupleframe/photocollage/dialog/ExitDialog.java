/*
 * Builds and shows an exit-or-save alert on each show call, taking its message from the saved flag
 * as it is at that moment. Exit calls the listener's onExit and Save calls onSave; the listener
 * must be set before either button is tapped.
 */
package com.telvivo.coupleframe.photocollage.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.coupleframe.photocollage.R;

/** Asks, on leaving the edit screen, whether to exit or save; its message says if it is saved. */
public class ExitDialog {
    private final Context context;
    /**
     * False until setSaved(true) is called; the message is chosen afresh on each show.
     */
    private boolean saved;
    private ExitListener exitListener;

    public ExitDialog(Context context) {
        this.context = context;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void show() {
        // Exit sits in the negative slot and Save in the positive one; tapping either button also
        // dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(saved ? R.string.exit_saved : R.string.exit_not_saved)
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onExit();
                    }
                })
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onSave();
                    }
                })
                .show();
    }
}
