/*
 * Joins the external storage root and AppConstants.folderName as plain text, so the name must
 * carry its own leading separator.
 */
package com.telvivo.coupleframe.photocollage.utils;

import android.os.Environment;

import com.telvivo.coupleframe.photocollage.AppConstants;

public class FileUtils {

    /** The folder saved photos go to. */
    public static String getDirectoryPath() {
        return Environment.getExternalStorageDirectory() + AppConstants.folderName;
    }
}
