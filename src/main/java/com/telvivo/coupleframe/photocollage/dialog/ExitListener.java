/*
 * Receives ExitDialog's two choices: leave without saving, or save.
 */
package com.telvivo.coupleframe.photocollage.dialog;

public interface ExitListener {
    void onExit();

    void onSave();
}
