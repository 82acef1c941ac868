/*
 * A static helper for dp-to-pixel conversion that reads the system Resources' display metrics, so
 * callers pass no Context.
 */
package com.sylano.events.util;

import android.content.res.Resources;

public class DimensionUtils {

    /**
     * Converts density-independent pixels to pixels with the screen density, rounded to the
     * nearest pixel. Example: 2dp on a 3.0 density screen gives 6px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
