/*
 * Tests the album screen listing the photos in the FileUtils save folder. A filled folder fills
 * the grid and opens PreviewActivity on tap; a missing or empty folder hides the list.
 */
package com.telvivo.coupleframe.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.coupleframe.photocollage.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAlbumActivityTest {

    /**
     * Loading finishes after setup, so this pumps the looper until the list has rows or has been
     * hidden, and fails after Screens.waitFor's limit.
     */
    private static RecyclerView open() throws Exception {
        MyAlbumActivity album = Robolectric.setupActivity(MyAlbumActivity.class);
        RecyclerView list = album.findViewById(R.id.recycler_view);
        Screens.waitFor(() -> list.getChildCount() > 0 || list.getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void gridShowsSavedPhotosAndTapOpensPreview() throws Exception {
        File folder = new File(FileUtils.getDirectoryPath());
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            // renameTo moves each temporary photo into the folder under a fixed name.
            Screens.photo(40, 20).renameTo(new File(folder, name));
        }
        RecyclerView list = open();
        assertEquals(2, list.getChildCount());
        // Tapping the second tile sends that file's path in AppConstants.extraPath.
        list.getChildAt(1).performClick();
        Intent preview = shadowOf((MyAlbumActivity) list.getContext()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra(AppConstants.extraPath)).exists());

        // The toolbar's home item finishes the activity.
        shadowOf((MyAlbumActivity) list.getContext()).clickMenuItem(android.R.id.home);
        assertTrue(((MyAlbumActivity) list.getContext()).isFinishing());
    }

    @Test
    public void missingOrEmptyFolderHidesList() throws Exception {
        // First the folder is missing, then it exists but is empty; both cases must hide the list.
        assertEquals(View.GONE, open().getVisibility());
        new File(FileUtils.getDirectoryPath()).mkdirs();
        assertEquals(View.GONE, open().getVisibility());
    }
}
