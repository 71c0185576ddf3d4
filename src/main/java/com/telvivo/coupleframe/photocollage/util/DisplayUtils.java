/*
 * Returns the live display metrics (pixel size and density) of the context's resources; nothing is
 * cached.
 */
package com.telvivo.coupleframe.photocollage.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static DisplayMetrics getDisplayInfo(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
