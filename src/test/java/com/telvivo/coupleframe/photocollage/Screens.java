/*
 * Helpers that build the editor the way MainActivity starts it and keep tests in step with the
 * app's background work. photo writes the fixture, edit creates the activity and waits for its
 * text samples before finishing the lifecycle, and tap and shown drive and read it. Steps end by
 * idling the main looper so posted callbacks have run before assertions.
 */
package com.telvivo.coupleframe.photocollage;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.telvivo.coupleframe.photocollage.croper.CropperView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test helpers: photos on disk, the edit screen as MainActivity starts it, waiting for tasks. */
final class Screens {

    /** A PNG whose left half is red and right half blue. */
    static File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // For photo(400, 200), columns 0-199 stay red and 200-399 turn blue; an odd width gives
        // blue the extra column.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // Each call creates a new temp file, and nothing deletes it.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about 5 s plus idle time, before failing.
        // Each idle runs tasks that other threads posted to the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** EditActivity on the photo at path, shown once its text samples are built. */
    static ActivityController<EditActivity> edit(String path) throws InterruptedException {
        // Only create runs at first: the 13 text samples appear after onCreate, and the rest of
        // the lifecycle waits until they exist.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                        .putExtra(MainActivity.EXTRA_IMAGE_PATH, path)).create();
        ViewGroup samples = controller.get().findViewById(R.id.llListText);
        waitFor(() -> samples.getChildCount() == 13);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void tap(EditActivity activity, int listId, int index) {
        ((ViewGroup) activity.findViewById(listId)).getChildAt(index).performClick();
        // Idling lets work posted by the click handler finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bitmap the cropper shows. */
    static Bitmap shown(EditActivity activity) {
        CropperView cropper = activity.findViewById(R.id.ivBackground);
        return ((BitmapDrawable) cropper.getmImageView().getDrawable()).getBitmap();
    }
}
