/*
 * Runs the teacher app's sync jobs: uploading unsynced attendance and homework as JSON, sending
 * device details, and downloading and then unzipping an image zip on external storage. Each public
 * method wraps its work in run, which posts it to the given handler or, when the handler is null,
 * starts a new thread. report sends each numeric result code to that same handler as arg1. The
 * uploads share open and post, which build the URL from the school.api.url property or the string
 * resource and count any 2xx status as success. Unzipping reads the zip file that the download
 * wrote to the same fixed path.
 */
package com.welrozo.android.sync;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gyangangaacademy.R;
import com.welrozo.android.centraldelegate.RTCentralDelegate;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTSessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The sync with the school's server: uploads the unsynced attendance and homework and the device
 * details, and downloads and unzips the student and teacher images. Each call runs on the given
 * handler's thread and reports its result there as msg.arg1 (the codes SyncService handles);
 * without a handler it runs on a thread of its own and reports nothing.
 */
public class SyncWorker extends HandlerThread {

    private static final String TAG = "SyncWorker";
    /**
     * Both the image folder and the zip file sit directly under the external storage root.
     */
    public static final String IMAGE_FOLDER = "/.TeacherAppZipFileFolder/";
    private static final String IMAGE_ZIP = ".TeacherAppZipFile.zip";

    private final Context mContext;
    private final RTCentralDelegate mCentralDelegate;
    /**
     * Serializes every upload body to JSON.
     */
    private final ObjectMapper mMapper = new ObjectMapper();

    public SyncWorker(Context context, RTCentralDelegate centralDelegate, int priority) {
        super(TAG, priority);
        // The application context is kept rather than the one passed in, so the worker does not
        // hold on to a shorter-lived context such as an activity.
        this.mContext = context.getApplicationContext();
        this.mCentralDelegate = centralDelegate;
    }

    public SyncWorker(Context context, RTCentralDelegate centralDelegate) {
        // Defaults to background thread priority.
        this(context, centralDelegate, android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Uploads the unsynced attendance (10, also when there is none; 11 when it fails), then the unsynced homework (14; 13
     * when it cannot be read, 15 when the upload fails; 12 when there is none).
     */
    public void getAllDataFromServer(final Handler handler) {
        run(handler, () -> {
            try {
                List<?> attendance = mCentralDelegate.getAllStudentAttendanceList();
                // An empty list reports 10 without sending any request, because the || operator
                // skips post. For example, 0 rows give 10, while 5 rows answered with a 500 give
                // 11.
                report(handler, attendance.isEmpty() || post("sync/studentAttendance", attendance) ? 10 : 11);
            } catch (Exception e) {
                Log.e(TAG, "Attendance upload failed", e);
                // A failure here still falls through to the homework step, so one call can report
                // two codes.
                report(handler, 11);
            }
            List<?> homework;
            try {
                homework = mCentralDelegate.getAllHomeworkList();
            } catch (Exception e) {
                Log.e(TAG, "Homework read failed", e);
                report(handler, 13);
                // Returns at once, because there is no homework list to test below.
                return;
            }
            if (homework.isEmpty()) {
                report(handler, 12);
            } else {
                // Each call sends at most two codes: one for attendance, then one of 12 to 15 for
                // homework.
                report(handler, post("sync/homework", homework) ? 14 : 15);
            }
        });
    }

    /**
     * Sends the device details (16, or 17 when it fails).
     */
    public void syncUpDeviceDetails(final Handler handler) {
        run(handler, () -> {
            Map<String, Object> device = new LinkedHashMap<>();
            // The teacher id is read from the session when the job runs, not when the worker is
            // built.
            device.put("teacherId", new RTSessionManager(mContext).getTeacherId());
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("osVersion", Build.VERSION.RELEASE);
            // LinkedHashMap keeps insertion order, so the JSON fields go out in the order they
            // were put.
            report(handler, post("sync/deviceDetails", device) ? 16 : 17);
        });
    }

    /**
     * Downloads the student and teacher image zip (7, or 6 when it fails); a fresh load first
     * removes the images unzipped before.
     */
    public void downloadStudentAndTeacherImages(final boolean freshLoad, final Handler handler) {
        run(handler, () -> {
            if (freshLoad) {
                // Deleting happens before the download, so a fresh load that fails leaves none of
                // the earlier images.
                deleteImages();
            }
            // The zip is always written to the same path, overwriting the previous download.
            File zip = new File(Environment.getExternalStorageDirectory(), IMAGE_ZIP);
            try {
                HttpURLConnection connection = open("sync/studentTeacherImages");
                // Both streams close even when copying fails. A partial zip may then remain on
                // disk while the handler gets 6.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    copy(in, out);
                }
                report(handler, 7);
            } catch (IOException e) {
                Log.e(TAG, "Image download failed", e);
                report(handler, 6);
            }
        });
    }

    /**
     * Unzips the downloaded images into the folder that the student photos are read from.
     */
    public void unzipStudentAndTeacherImages(String unzip, Handler handler) {
        run(handler, () -> {
            File folder = new File(Environment.getExternalStorageDirectory(), IMAGE_FOLDER);
            File zip = new File(Environment.getExternalStorageDirectory(), IMAGE_ZIP);
            // mkdirs creates the folder when it is missing. Its result is not checked, so a folder
            // that could not be made shows up as an IOException when a file inside it is opened.
            folder.mkdirs();
            // Any IOException stops the unzip and is only logged; entries already written stay on
            // disk.
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    // Only the last part of each entry name is used, so entries from subfolders
                    // all land flat in the one folder, and entries with the same name overwrite
                    // one another.
                    File file = new File(folder, new File(entry.getName()).getName());
                    // Directory entries are skipped, since every file is written straight into the
                    // folder.
                    if (!entry.isDirectory()) {
                        try (OutputStream out = new FileOutputStream(file)) {
                            // copy reads the current entry until ZipInputStream reports its end,
                            // and then getNextEntry moves on to the next one.
                            copy(in, out);
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "Unzip failed", e);
            }
        });
    }

    private void deleteImages() {
        File[] files = new File(Environment.getExternalStorageDirectory(), IMAGE_FOLDER).listFiles();
        // listFiles returns null when the folder is missing or unreadable, and then there is
        // nothing to delete. Only the files directly inside are removed, and a failed delete is
        // ignored.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void run(Handler handler, Runnable work) {
        if (handler != null) {
            // With a handler, the work runs on that handler's looper thread, queued after anything
            // already posted there, so jobs sent to one handler run one after another.
            handler.post(work);
        } else {
            // Without a handler, each call gets its own thread, so two calls may run at the same
            // time.
            new Thread(work, TAG).start();
        }
    }

    private static void report(Handler handler, int code) {
        // With no handler, the code is simply dropped.
        if (handler != null) {
            // obtainMessage takes a Message from the shared pool, already targeted at this
            // handler.
            Message msg = handler.obtainMessage();
            msg.arg1 = code;
            handler.sendMessage(msg);
        }
    }

    private HttpURLConnection open(String path) throws IOException {
        // The school.api.url property overrides the resource URL. The path is appended directly,
        // so the base needs its trailing slash.
        String base = System.getProperty("school.api.url", mContext.getString(R.string.url));
        return (HttpURLConnection) new URL(base + path).openConnection();
    }

    private boolean post(String path, Object body) {
        try {
            HttpURLConnection connection = open(path);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                // Jackson writes the body as JSON straight into the request stream, and closing
                // the stream finishes the body before the status is read.
                mMapper.writeValue(out, body);
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            // Integer division keeps only the hundreds digit: 200 or 204 gives 2 and counts as
            // success, while 302 gives 3 and 500 gives 5.
            return status / 100 == 2;
        } catch (IOException e) {
            Log.e(TAG, "Upload to " + path + " failed", e);
            // Any IOException becomes false, which each caller turns into its own failure code.
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at the end of the stream; a read of 0 would also stop it.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
