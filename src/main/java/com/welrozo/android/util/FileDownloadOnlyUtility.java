/*
 * Copies a URL's content into a file in the app's private files directory on a new thread. The
 * call returns at once, and the caller learns neither when the copy ends nor whether it failed.
 */
package com.welrozo.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file into the app's files, in the background, without opening it.
 */
public class FileDownloadOnlyUtility {

    private static final String TAG = "FileDownloadOnlyUtility";
    private final Context mContext;

    public FileDownloadOnlyUtility(Context context) {
        // The application context is held because the worker thread can outlive the calling
        // screen.
        this.mContext = context.getApplicationContext();
    }

    public void startDownload(String url, String fileName) {
        File file = new File(mContext.getFilesDir(), fileName);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Reads until the stream returns -1 at its end, each chunk holding up to 8192
                // bytes.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // Any failure, including a malformed URL, is only logged.
                Log.e(TAG, "Download of " + url + " failed", e);
            }
        }, TAG).start();
    }
}
