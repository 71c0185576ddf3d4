/*
 * Starts the flow: one button opens a system picker for any image, and the other opens the album.
 * The picked content URI is copied into a fixed file in the app cache. The editor then gets that
 * file's absolute path under EXTRA_IMAGE_PATH instead of the URI, so it reads a plain file.
 */
package com.telvivo.coupleframe.photocollage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The start: pick a photo to edit, or open the album. */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    private static final int REQUEST_PICK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPick).setOnClickListener(this);
        findViewById(R.id.btnAlbum).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPick) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        } else {
            startActivity(new Intent(this, MyAlbumActivity.class));
        }
    }

    /** Copies the picked image into the cache and opens the editor on that file. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI are ignored.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The name never changes, so each pick overwrites the previous copy.
        File file = new File(getCacheDir(), "picked_image");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // When the copy fails, the editor is not opened.
            return;
        }
        startActivity(new Intent(this, EditActivity.class).putExtra(EXTRA_IMAGE_PATH, file.getAbsolutePath()));
    }
}
