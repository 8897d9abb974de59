/*
 * Fills an ImageView with a student's photo read from external storage, or else with a placeholder
 * drawable chosen by gender.
 */
package com.welrozo.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.gyangangaacademy.R;
import com.welrozo.android.sync.SyncWorker;

import java.io.File;

public final class RTUtilities {

    private RTUtilities() {
    }

    /**
     * Shows the student's photo from the folder that the sync unzips the images into, else the
     * placeholder of the student's gender.
     */
    public static void getStudentImgBitmap(Context context, String imageName, String gender, int code, ImageView imageView) {
        Bitmap bitmap = null;
        if (imageName != null && !imageName.isEmpty()) {
            // The path is plain concatenation; no separator is added between the storage root,
            // SyncWorker.IMAGE_FOLDER and the name.
            File file = new File(Environment.getExternalStorageDirectory() + SyncWorker.IMAGE_FOLDER + imageName);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
        }
        // decodeFile returns null for an image it cannot read, so that case ends up here just like
        // a missing file.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Only "Female" or "Girl", in any letter case, picks the girl drawable; null or any
            // other value picks the boy one.
            imageView.setImageResource("Female".equalsIgnoreCase(gender) || "Girl".equalsIgnoreCase(gender)
                    ? R.drawable.student_girl : R.drawable.student_boy);
        }
    }
}
