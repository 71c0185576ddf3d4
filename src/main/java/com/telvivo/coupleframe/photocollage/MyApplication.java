/*
 * Holds app-wide state that activities reach by casting the application context: the promo app
 * list read by PreviewActivity's banner and two bitmaps. Setters return this so calls can be
 * chained.
 */
package com.telvivo.coupleframe.photocollage;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import promo.apps.data.model.PromoApp;

public class MyApplication extends Application {

    /**
     * Starts as an empty list, so readers see no entries until setItems is called.
     */
    private List<PromoApp> items = new ArrayList<>();
    public Bitmap primaryBitmap, secondaryBitmap;

    public MyApplication setPrimaryBitmap(Bitmap bitmap) {
        this.primaryBitmap = bitmap;
        return this;
    }

    public MyApplication setItems(List<PromoApp> items) {
        this.items = items;
        return this;
    }

    public List<PromoApp> getItems() {
        return items;
    }

    public Bitmap getPrimaryBitmap() {
        return primaryBitmap;
    }

    public MyApplication setSecondaryBitmap(Bitmap bitmap) {
        this.secondaryBitmap = bitmap;
        return this;
    }

    public Bitmap getSecondaryBitmap() {
        return secondaryBitmap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
