/*
 * Formats byte counts for display and loads a downloaded resource image into an ImageView, with a
 * placeholder as fallback.
 */
package com.welrozo.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.gyangangaacademy.R;

import java.io.File;
import java.util.Locale;

public final class Utilities {

    private Utilities() {
    }

    /**
     * @param si true for powers of 1000 (kB), false for powers of 1024 (KiB)
     */
    public static String getHumanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            // Any count below one unit, negative ones included, is printed in plain bytes; 999
            // gives "999 B".
            return bytes + " B";
        }
        // The exponent is log base unit, rounded down. 1536 bytes with 1024 gives 1, so the prefix
        // "Ki" and "1.5 KiB"; with 1000 the result is "1.5 kB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    /**
     * Shows the teacher's photo that the sync downloaded (resource_id), else a placeholder.
     */
    public static void setResourceImage(Context context, int resourceId, ImageView imageView) {
        // For id 42 the file is "resource_42" in the app's files directory.
        File file = new File(context.getFilesDir(), "resource_" + resourceId);
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.ic_resource);
        }
    }
}
