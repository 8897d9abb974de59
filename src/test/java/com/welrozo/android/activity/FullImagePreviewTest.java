/*
 * Tests a student resubmitting rejected homework in FullImagePreview against the SchoolApiServer
 * started for each test. setUp gives homework 300 one response from student 11 with two images,
 * rejects the first image, and stores the communication, student and response ids in the "Session"
 * preferences. replaceTheRejectedImage walks the replace-from-gallery flow up to adding the new
 * image; the tests then press resubmit and inspect the server's copy of the response through
 * media() and mediaId(). tearDown stops the server.
 */
package com.welrozo.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gyangangaacademy.R;
import com.welrozo.android.TestSupport;
import com.welrozo.android.standin.HomeworkStore;
import com.welrozo.android.standin.SchoolApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FullImagePreviewTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private SchoolApiServer server;
    private HomeworkStore store;
    private int response;

    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
        TestSupport.startLibraryProviders();
        store = server.homeworkStore();
        store.addStudent(11, "Asha Rao", 1, 2, 811);
        // The null last argument is the homework's last date of submission, left unset.
        store.addHomework(300, "Fractions", 1, 2, 5, "Maths", 1765500000000L, null);
        // addResponse returns the new response's id; the media list keeps the URL order, so index
        // 0 is a1.png.
        response = store.addResponse(300, 11, "page 4", Arrays.asList(server.documentUrl() + "a1.png", server.documentUrl() + "a2.png"));
        // Only the first image is rejected, before the screen is opened.
        store.rejectMedia(response, mediaId(0));
        // These ids go to the "Session" store, not RTSession, and tell the screen which response
        // to load.
        context.getSharedPreferences("Session", Context.MODE_PRIVATE).edit().putInt("communicationId", 300)
                .putInt("studentId", 11).putInt("communicationResponseId", response).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> media(int index) {
        // Walks response, then galaryObj, then mediaList, then the entry at the index; a response
        // without galaryObj fails here.
        return ((List<Map<String, Object>>) ((Map<String, Object>) store.response(response).get("galaryObj"))
                .get("mediaList")).get(index);
    }

    private int mediaId(int index) {
        return (Integer) media(index).get("mediaId");
    }

    /**
     * The bytes written as the picked file; the successful test reads them back from the uploaded
     * file to show they arrived unchanged.
     */
    private final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    /** Opens the resubmission and replaces the rejected image from the gallery. */
    private FullImagePreview replaceTheRejectedImage() throws Exception {
        // as CommunicationDetailFragment opens it for a REJECTED homework
        ActivityController<FullImagePreview> controller = Robolectric.buildActivity(FullImagePreview.class,
                new Intent(context, FullImagePreview.class).putExtra("Temp", 1).putExtra("studentName", "Asha Rao")).setup();
        FullImagePreview preview = controller.get();
        View root = preview.getWindow().getDecorView();
        // The media rows load in the background, so the test waits for both before touching the
        // first.
        RecyclerView media = TestSupport.awaitRows(root, R.id.media_list, 2);
        // The notes text "page 4" shows that the response itself, not only its images, has loaded.
        TestSupport.await(() -> "page 4".contentEquals(((android.widget.TextView) preview.findViewById(R.id.notes)).getText()));

        // long-press the rejected image: replace it with one from the gallery
        media.getChildAt(0).findViewById(R.id.image_preview).performLongClick();
        // Each choice opens a new dialog, so getLatestDialog is asked again before every click.
        ShadowDialog.getLatestDialog().findViewById(R.id.replace_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        // The gallery option starts an ACTION_PICK request for a result.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The file is written into the app's files directory so that a file Uri can be returned as
        // the pick.
        File picked = new File(context.getFilesDir(), "new_page.png");
        Files.write(picked.toPath(), image);
        // Pausing before the result and resuming after it gives the screen the same order of calls
        // it gets when returning from the picker.
        controller.pause();
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        controller.resume();
        // Runs the posted work that places the picked image in row 0.
        shadowOf(Looper.getMainLooper()).idle();

        // a tap on the replaced image adds it
        TestSupport.layOut(root, R.id.media_list).getChildAt(0).findViewById(R.id.image_preview).performClick();
        return preview;
    }

    @Test
    public void aStudentReplacesARejectedImageAndResubmits() throws Exception {
        FullImagePreview preview = replaceTheRejectedImage();
        preview.findViewById(R.id.resubmitHomework_btn).performClick();
        View root = preview.getWindow().getDecorView();
        // The success dialog's ok view appears only once the upload and the resubmission have
        // finished off the main thread.
        TestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        // The replaced image is active again and the whole response goes back to SUBMITTED.
        assertEquals("ACTIVE", media(0).get("status"));
        assertEquals("SUBMITTED", store.response(response).get("status"));
        String path = (String) media(0).get("mediaPath");
        // A new path, rather than a1.png, shows that the new file was uploaded instead of the old
        // entry being reactivated.
        assertNotEquals(server.documentUrl() + "a1.png", path);
        try (InputStream in = new URL(path).openStream()) {
            // Reading the stored path back byte for byte proves the upload carried the picked
            // file.
            assertArrayEquals(image, in.readAllBytes());
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.resubmitHomework_btn).getVisibility());
    }

    @Test
    public void aFailedResubmissionIsReportedAndNotShownAsSent() throws Exception {
        FullImagePreview preview = replaceTheRejectedImage();
        // the server no longer has the image, so it refuses the new one
        store.deleteMedia(300, mediaId(0));
        preview.findViewById(R.id.resubmitHomework_btn).performClick();
        TestSupport.await(() -> ShadowToast.showedToast(context.getString(R.string.homework_plz_try_again)));
        // The latest dialog has no ok view, so the success dialog was never shown.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
    }
}
