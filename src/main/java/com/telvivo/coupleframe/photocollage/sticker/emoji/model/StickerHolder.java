/*
 * Pairs a StickerView with the bitmap it was made from; both references are final and set once in
 * the constructor.
 */
package com.telvivo.coupleframe.photocollage.sticker.emoji.model;

import android.graphics.Bitmap;

import com.telvivo.coupleframe.photocollage.sticker.view.StickerView;

/** A sticker on the edit area with the bitmap it was made from. */
public class StickerHolder {
    public final StickerView stickerView;
    public final Bitmap bitmap;

    public StickerHolder(StickerView stickerView, Bitmap bitmap) {
        this.stickerView = stickerView;
        this.bitmap = bitmap;
    }
}
