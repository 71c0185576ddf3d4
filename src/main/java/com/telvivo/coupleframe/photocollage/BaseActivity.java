/*
 * Gives every screen one shared progress dialog, two ways to hand work to threads, ad-slot hooks
 * that either do nothing or hide the slot, and file saving and image sharing. showProgress and
 * hideProgress share the one dialog field, so at most one dialog is on screen at a time. The three
 * share methods all build the same ACTION_SEND intent around a FileProvider URI, and differ only
 * in target and text.
 */
package com.telvivo.coupleframe.photocollage;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.e;
import com.telvivo.coupleframe.photocollage.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import common.task.async.callback.SimpleTask;
import common.task.async.callback.TaskCallback;

/** The screens' shared base: progress, tasks, the ad slots, saving and sharing. */
public class BaseActivity extends AppCompatActivity {

    /**
     * runWhenReady calls this once the screen may continue.
     */
    public interface ReadyListener {
        void onReady();
    }

    private ProgressDialog progressDialog;

    public void showProgress(String message) {
        // Any open dialog is dismissed first, so repeated calls don't stack dialogs; the new one
        // cannot be cancelled by the user and stays until hideProgress.
        hideProgress();
        progressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a second hideProgress does nothing.
            progressDialog = null;
        }
    }

    /** onRun(false) on a background thread, then onDone on the main thread. */
    public void runWithProgress(final TaskCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onRun runs on the new thread, so it must not touch views. onDone is posted to
                // the main thread only after onRun returns, so if onRun throws, onDone never runs.
                callback.onRun(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone();
                    }
                });
            }
        }).start();
    }

    public void runTask(final SimpleTask task) {
        // runOnUiThread runs the task at once when called on the main thread, and otherwise queues
        // it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /** Nothing here reads the mode (PreviewActivity passes 1); it is accepted and kept nowhere. */
    public void setActivityMode(int mode) {
    }

    /** Prepares the full-screen ad; with no ad network here there is nothing to prepare. */
    public void prepareScreen() {
    }

    /** Shows the prepared full-screen ad, then goes on; with none, goes on at once. */
    public void runWhenReady(ReadyListener listener) {
        // Calls back at once, on the calling thread.
        listener.onReady();
    }

    /** With no ad network here the banner fails to load, and its container is hidden, as then. */
    public void showBanner(int containerId, e size, b_2 request) {
        // The container with this id must exist in the current layout, or findViewById returns
        // null.
        findViewById(containerId).setVisibility(View.GONE);
    }

    /** Makes the folder saved photos go to. */
    public void saveFile() {
        // mkdirs also creates missing parent folders; its false result when the folder already
        // exists is ignored.
        new File(FileUtils.getDirectoryPath()).mkdirs();
    }

    /** Writes the bitmap as PNG; returns the path written. */
    public String saveBitmap(String path, Bitmap bitmap) {
        // PNG is lossless, so the quality of 100 has no effect. On IOException the trace is
        // printed and the path is returned anyway.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    public void refreshGallery(String path) {
        // Asks the media scanner to index the file so gallery apps list it; the null MIME type
        // leaves the scanner to infer the type.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }

    private Intent imageIntent(String path, String text) {
        // The authority is the package name plus ".fileprovider" and must match the app's declared
        // FileProvider; the read-grant flag lets the receiving app open the content URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        return new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public void shareToApp(String path, String title, String url, String packageName) {
        try {
            // setPackage aims the intent at a single app; when that app is missing, startActivity
            // throws ActivityNotFoundException and a toast is shown instead.
            startActivity(imageIntent(path, title + " " + url).setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    public void shareMore(String path, String packageName, String text) {
        startActivity(Intent.createChooser(imageIntent(path, text), getString(R.string.share)));
    }

    public void shareImage(String path, String title, String url, String text) {
        // The shared text is title, url and text joined by spaces, so "A", "B", "C" gives "A B C";
        // the title also heads the chooser.
        startActivity(Intent.createChooser(imageIntent(path, title + " " + url + " " + text), title));
    }
}
