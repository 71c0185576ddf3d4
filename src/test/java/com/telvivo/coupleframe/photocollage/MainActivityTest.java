/*
 * Tests the home screen. Picking goes through ACTION_GET_CONTENT and opens the editor, and the
 * album button opens MyAlbumActivity. A file that is not an image must raise a toast.
 */
package com.telvivo.coupleframe.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void pickedPhotoOpensEditorAndAlbumButtonOpensAlbum() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnPick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The picker answers with a file URI to a 40x20 test photo.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Screens.photo(40, 20))));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives a file path in EXTRA_IMAGE_PATH rather than the URI, and that file
        // must hold data.
        File copy = new File(edit.getStringExtra(MainActivity.EXTRA_IMAGE_PATH));
        assertTrue(copy.length() > 0);

        main.findViewById(R.id.btnAlbum).performClick();
        assertEquals(MyAlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileThatIsNoImageToastsImagesError() throws Exception {
        File text = File.createTempFile("note", ".txt");
        // Screens.edit waits for the text samples, so even with a text file at the image path the
        // editor must start, build them, and report the failure by toast.
        Screens.edit(text.getPath());
        assertEquals("Images error", ShadowToast.getTextOfLatestToast());
    }
}
