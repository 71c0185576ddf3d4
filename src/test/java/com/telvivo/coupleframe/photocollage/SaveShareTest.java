/*
 * Tests saving, the exit dialog, and the preview screen that shares the file and promotes another
 * app. save presses the editor's Save button, waits for the background save to start
 * PreviewActivity and returns the saved path, which later steps reuse. pressDialogButton clicks in
 * the newest dialog, then idles the looper so posted work runs.
 */
package com.telvivo.coupleframe.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.coupleframe.photocollage.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import promo.apps.data.model.PromoApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    private static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String save(EditActivity edit) throws Exception {
        edit.findViewById(R.id.btnSave).performClick();
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        Screens.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent preview = shadowOf(edit).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview.getStringExtra(AppConstants.extraPath);
    }

    @Test
    public void saveWritesEditAreaAndOpensPreview() throws Exception {
        EditActivity edit = Screens.edit(Screens.photo(400, 200).getPath()).get();
        File saved = new File(save(edit));
        // The file lands directly in the album folder and is as wide as AppConstants.screenWidth,
        // not the 400 px of the photo.
        assertEquals(FileUtils.getDirectoryPath(), saved.getParent());
        assertEquals(AppConstants.screenWidth, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void backAsksToExitOrSave() throws Exception {
        EditActivity edit = Screens.edit(Screens.photo(400, 200).getPath()).get();
        // Without a save, back shows a dialog whose negative button closes the editor.
        edit.onBackPressed();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(edit.isFinishing());

        EditActivity saved = Screens.edit(Screens.photo(400, 200).getPath()).get();
        save(saved);
        // After a save, the positive button closes it and sets RESULT_OK.
        saved.onBackPressed();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(saved.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
    }

    @Test
    public void previewShowsPhotoSharesAndPromotesAnotherApp() throws Exception {
        String path = save(Screens.edit(Screens.photo(400, 200).getPath()).get());
        MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        // The entries are one with false, one for this app's own package, and one other app with
        // true; the preview must promote only com.other.on.
        app.setItems(Arrays.asList(new PromoApp("com.other.off", "off.png", false),
                new PromoApp(app.getPackageName(), "own.png", true), new PromoApp("com.other.on", "on.png", true)));
        Intent intent = new Intent(app, PreviewActivity.class).putExtra(AppConstants.extraPath, path);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ImageView image = preview.findViewById(R.id.imageShare);
        // The image arrives after setup, so the test waits until a drawable is set.
        Screens.waitFor(() -> image.getDrawable() != null);
        // The label shows the folder path ending in folderName and a slash.
        assertTrue(((TextView) preview.findViewById(R.id.tvFilpathSave)).getText().toString().endsWith(AppConstants.folderName + "/"));

        // The share item sends ACTION_SEND aimed at AppConstants.facebookPackage with the image as
        // EXTRA_STREAM; the more item starts a chooser.
        preview.findViewById(R.id.llShareFace).performClick();
        Intent face = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, face.getAction());
        assertEquals(AppConstants.facebookPackage, face.getPackage());
        assertNotNull(face.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.llShareMore).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(preview).getNextStartedActivity().getAction());

        assertEquals(View.VISIBLE, preview.findViewById(R.id.includeMainAds).getVisibility());
        // Tapping the promo pager opens a market details URI for com.other.on.
        preview.findViewById(R.id.viewpagerImage).performClick();
        assertEquals(Uri.parse("market://details?id=com.other.on"), shadowOf(preview).getNextStartedActivity().getData());

        // With only the false entry left, a freshly built preview hides the promo area.
        app.setItems(Arrays.asList(new PromoApp("com.other.off", "off.png", false)));
        preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals(View.GONE, preview.findViewById(R.id.includeMainAds).getVisibility());
    }
}
