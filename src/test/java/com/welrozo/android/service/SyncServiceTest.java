/*
 * Runs SyncService's complete sync against SchoolApiServer and checks both sides. Attendance rows
 * marked U go up and become S, student images are written to external storage, and pending
 * homework goes up. The device details go up only after the homework upload succeeds. setUp seeds
 * one unsynced attendance row and one image, and tearDown stops the server and resets the database
 * so that rows do not leak between tests.
 */
package com.welrozo.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.welrozo.android.TestSupport;
import com.welrozo.android.standin.SchoolApiServer;
import com.welrozo.android.util.RTConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private SchoolApiServer server;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
        db = new RTConnectionManager(context).openConnection();
        db.execSQL("INSERT INTO student_attendance (organization_id, class_id, division_id, attendance_date, present_student_ids, absent_student_ids, late_student_ids, is_sync, attendance_type) VALUES (1, 4, 7, '12-12', '11,12', '13', '', 'U', 'Day Wise')");
        server.addImage("student_11.png", new byte[]{1, 2, 3});
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestSupport.resetDatabase();
    }

    private ServiceController<SyncService> completeSync() {
        SyncService.startCompleteSync(context);
        // Robolectric records a started service's intent instead of running the service, so the
        // intent is taken back here to build, create and start the service by hand.
        Intent intent = shadowOf(context).getNextStartedService();
        return Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1);
    }

    private String isSync(String table) {
        // Reads is_sync of the first row. Each test has exactly one row in the table it checks.
        try (android.database.Cursor c = db.rawQuery("SELECT is_sync FROM " + table, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void completeSyncUploadsAttendanceDownloadsImagesAndSendsTheDevice() throws Exception {
        ServiceController<SyncService> service = completeSync();
        File image = new File(Environment.getExternalStorageDirectory(), ".TeacherAppZipFileFolder/student_11.png");
        // The sync runs on a worker thread, so the test polls until both the closing toast and the
        // image file have appeared.
        TestSupport.await(() -> ShadowToast.showedToast("Sync completed") && image.exists());

        assertEquals(1, server.attendance().size());
        assertEquals("11,12", server.attendance().get(0).get("presentStudentIds"));
        assertEquals("S", isSync("student_attendance"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(image.toPath()));
        // no homework was pending (12), so the device details went up
        assertEquals(1, server.devices().size());

        // the worker's thread ends with the service
        Field worker = SyncService.class.getDeclaredField("mSyncWorker");
        // Reflection reaches the private mSyncWorker field so the thread can be joined after
        // destroy. If the thread is still alive after the five-second join, the test fails.
        worker.setAccessible(true);
        Thread thread = (Thread) worker.get(service.get());
        service.destroy();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void refusedAttendanceStaysUnsyncedAndIsReported() throws Exception {
        // The refused upload must not stop the sync: the closing toast still comes, while the row
        // keeps U.
        server.refuse("sync/studentAttendance");
        completeSync();
        TestSupport.await(() -> ShadowToast.showedToast("Sync completed"));

        assertTrue(ShadowToast.showedToast("Attendance could not be sent. Please try again."));
        assertTrue(server.attendance().isEmpty());
        assertEquals("U", isSync("student_attendance"));
    }

    @Test
    public void pendingHomeworkIsUploadedAndMarkedSynced() throws Exception {
        db.execSQL("INSERT INTO homework (class_id, division_id, subject_id, homework_date, description, is_sync) VALUES (4, 7, 2, '12-12-2026', 'Page 10', 'U')");
        completeSync();
        TestSupport.await(() -> ShadowToast.showedToast("Sync completed"));

        // The lookup uses class 4, division 7 and subject 2, the ids of the inserted row, so the
        // upload must carry them over.
        assertEquals("Page 10", server.homeworkStore().communicationList(4, 7, 2, 0, 100).get(0).get("communicationName"));
        assertEquals("S", isSync("homework"));
    }

    @Test
    public void refusedHomeworkStaysPendingAndTheDeviceIsNotSent() throws Exception {
        db.execSQL("INSERT INTO homework (class_id, division_id, subject_id, homework_date, description, is_sync) VALUES (4, 7, 2, '12-12-2026', 'Page 10', 'U')");
        server.refuse("sync/homework");
        completeSync();
        TestSupport.await(() -> ShadowToast.showedToast("Homework could not be sent. Please try again."));

        assertEquals("U", isSync("homework"));
        // The short wait gives a late "Sync completed" toast the chance to show up. None may come
        // after a failed homework upload.
        Thread.sleep(300);
        assertFalse(ShadowToast.showedToast("Sync completed"));
        assertTrue(server.devices().isEmpty());
    }
}
