/*
 * Drives CommunicationDetailActivity for a signed-in parent against a SchoolApiServer started for
 * each test. openDetail reaches the detail the way a user does: through the list of one
 * communication type and a tap on its first row. The tests then check what the screen shows and
 * what it sends. That covers smiley ratings stored locally and posted, homework submitted with a
 * picked image and a message, a due date that is over, and a rejected submission. Server-side
 * state is read back through the communication and homework stores, and local state through SQL on
 * the app database.
 */
package com.welrozo.android.detailflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyangangaacademy.R;
import com.welrozo.android.TestSupport;
import com.welrozo.android.activity.FullImagePreview;
import com.welrozo.android.standin.CommunicationStore;
import com.welrozo.android.standin.HomeworkStore;
import com.welrozo.android.standin.SchoolApiServer;
import com.welrozo.android.util.RTConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommunicationDetailFragmentTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private SchoolApiServer server;
    private CommunicationStore store;
    private HomeworkStore homework;

    /**
     * Student 21 and homework 300 are the ids the submit tests later look up with response(300,
     * 21). The 1 and 2 given to both calls are the same values submittedStudentList is queried
     * with.
     */
    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
        TestSupport.startLibraryProviders();
        ParentTestSupport.signInParent(context);
        store = ParentTestSupport.seedServer(server);
        homework = server.homeworkStore();
        homework.addStudent(21, "Asha Rao", 1, 2, 901);
        homework.addHomework(300, "Fractions", 1, 2, 5, "Maths", 1765500000000L, null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestSupport.resetDatabase();
    }

    /** The list of a kind of communication, synced, then a tap on its first row. */
    private CommunicationDetailActivity openDetail(int typeId) throws Exception {
        // These are the extras the list activity is started with, and typeId picks which kind of
        // communication it lists.
        Intent listIntent = new Intent(context, CommunicationListActivity.class).putExtra("TYPE_ID", typeId)
                .putExtra("COMMUNICATION_ID", 0).putExtra("IsAlreadyLaunched", false)
                .putExtra("IsPullToRefreshRunning", false).putExtra("studentAdmitId", 0);
        CommunicationListActivity list = Robolectric.buildActivity(CommunicationListActivity.class, listIntent).setup().get();
        // Rows only appear once the list's sync has filled it, so the helper waits for one before
        // tapping.
        TestSupport.awaitRows(list.getWindow().getDecorView(), R.id.communication_list, 1).getChildAt(0).performClick();
        CommunicationDetailActivity detail = Robolectric.buildActivity(CommunicationDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Runs the work the detail posted to the main looper during setup, so its views are filled
        // before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String smileySyncStatus() {
        // Reads the smiley row for resource 71 and activity 700. The result is the status and
        // count joined by a space, such as SYNC 4, or null when no row exists.
        try (Cursor c = new RTConnectionManager(context).openConnection().rawQuery(
                "SELECT sync_status, smiley_count FROM teacher_smiley WHERE resource_id = 71 AND activity_id = 700", null)) {
            return c.moveToFirst() ? c.getString(0) + " " + c.getInt(1) : null;
        }
    }

    @Test
    public void anEventsDetailWithItsTeacher() throws Exception {
        CommunicationDetailActivity detail = openDetail(1);
        assertEquals("Sports Day", text(detail, R.id.txtTitle));
        assertEquals("Mrs Iyer", text(detail, R.id.txtResourceName));
        assertEquals("Class teacher", text(detail, R.id.txtResourceRole));
    }

    @Test
    public void aCalendarEntryShowsItsTitleDatesAndDetails() throws Exception {
        store.addCommunication(901, ParentTestSupport.communication(710, 5, "CALENDAR", "Term ends", ""));
        CommunicationDetailActivity detail = openDetail(5);
        assertEquals("Term ends", text(detail, R.id.txt_calendar_title));
        assertEquals("From 10-12-2026 to 20-12-2026", text(detail, R.id.txt_calendar_dates));
        assertEquals("Term ends details", text(detail, R.id.txt_calendar_details));
    }

    @Test
    public void smileysAreStoredSentAndThenLocked() throws Exception {
        CommunicationDetailActivity detail = openDetail(1);
        ((RatingBar) detail.findViewById(R.id.ratingBar)).setRating(4);
        // The test polls the local row because the post finishes asynchronously; the server-side
        // checks below run only after it reads SYNC 4.
        TestSupport.await(() -> "SYNC 4".equals(smileySyncStatus()));
        List<Map<String, Object>> sent = store.smileys();
        // Exactly one smiley reaches the server, carrying the chosen count of 4.
        assertEquals(1, sent.size());
        assertEquals(4, sent.get(0).get("smileyCount"));
        assertEquals(5, sent.get(0).get("parentId"));
        assertEquals(context.getString(R.string.posted_smileys_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtAlreadyGivenRating).getVisibility());
    }

    @Test
    public void noSmileyChosenIsRefused() throws Exception {
        CommunicationDetailActivity detail = openDetail(1);
        RatingBar bar = detail.findViewById(R.id.ratingBar);
        // The listener is called directly to pass a rating of 0 marked as a user change.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 0f, true);
        assertEquals(context.getString(R.string.empty_smileys_error_msg), ShadowToast.getTextOfLatestToast());
        // A refused rating leaves no local row, so the query returns null.
        assertEquals(null, smileySyncStatus());
    }

    /** The gallery hands the picked image back. */
    private static void pickImage(CommunicationDetailActivity detail, File image) {
        // Attach opens a chooser dialog, and its gallery entry starts an activity for a result.
        detail.findViewById(R.id.attach_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // Answers that request with RESULT_OK and the image's file URI, then idles the looper so
        // the activity handles the result.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitHomeworkWithAnImageAndAMessage() throws Exception {
        CommunicationDetailActivity detail = openDetail(3);
        // The submit button only becomes visible once the homework detail has loaded, so the test
        // waits for it.
        TestSupport.await(() -> detail.findViewById(R.id.submit_homework).getVisibility() == View.VISIBLE);
        File image = new File(context.getFilesDir(), "page1.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7});
        pickImage(detail, image);
        ((EditText) detail.findViewById(R.id.message)).setText("Done, see page 1");
        detail.findViewById(R.id.submit_homework).performClick();

        // The response appears on the server after an asynchronous upload, keyed by homework 300
        // and student 21.
        TestSupport.await(() -> homework.response(300, 21) != null);
        assertEquals("Done, see page 1", homework.response(300, 21).get("notes"));
        // the teacher's submission list shows it
        Map<String, Object> row = homework.submittedStudentList(1, 2, 300).get(0);
        assertEquals("Asha Rao", row.get("studentName"));
        assertEquals("SUBMITTED", row.get("status"));
        // The success dialog is the one with an ok button. It is dismissed so the next submit
        // starts without it.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        ShadowDialog.getLatestDialog().dismiss();

        // the first answer does not end the second submit
        pickImage(detail, image);
        detail.findViewById(R.id.submit_homework).performClick();
        // While the second upload runs, the window takes no touches. The newest dialog has no ok
        // button, so the earlier answer produced no success dialog for this submit.
        assertTrue(untouchable(detail));
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // Touch returns once that upload ends.
        TestSupport.await(() -> !untouchable(detail));

        // Clearing the active network makes the screen see no connection.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pickImage(detail, image);
        detail.findViewById(R.id.submit_homework).performClick();
        assertEquals(context.getString(R.string.network_un_reachable_message), ShadowToast.getTextOfLatestToast());
        // With no network the submit is refused before any upload starts: touch is never blocked
        // and no success dialog appears.
        assertFalse(untouchable(detail));
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.ok));
    }

    private static boolean untouchable(Activity activity) {
        // Tests the FLAG_NOT_TOUCHABLE bit of the window's layout flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    @Test
    public void aDueDateThatIsOverRefusesTheSubmission() throws Exception {
        // A homework communication with id 300, type 3 and a due date in the past is added under
        // 901.
        Map<String, Object> late = ParentTestSupport.communication(300, 3, "HOMEWORK", "Fractions", "Maths");
        late.put("dueDate", "2020-01-31 18:00:00");
        server.communicationStore().addCommunication(901, late);
        CommunicationDetailActivity detail = openDetail(3);
        TestSupport.await(() -> detail.findViewById(R.id.submit_homework).getVisibility() == View.VISIBLE);
        File image = new File(context.getFilesDir(), "page1.png");
        Files.write(image.toPath(), new byte[]{1, 2});
        pickImage(detail, image);
        detail.findViewById(R.id.submit_homework).performClick();
        assertEquals(context.getString(R.string.date_over), ShadowToast.getTextOfLatestToast());
        // The pause gives an upload, had one started, time to reach the server before the check
        // that none did.
        Thread.sleep(300);
        assertEquals(null, homework.response(300, 21));
    }

    @Test
    public void aRejectedSubmissionOpensTheResubmission() throws Exception {
        // Seeds an earlier response with two images under the server's document URL. The returned
        // value is the response id.
        int response = homework.addResponse(300, 21, "first try", Arrays.asList(server.documentUrl() + "a1.png", server.documentUrl() + "a2.png"));
        @SuppressWarnings("unchecked")
        int mediaId = (Integer) ((List<Map<String, Object>>) ((Map<String, Object>) homework.response(response).get("galaryObj"))
                .get("mediaList")).get(0).get("mediaId");
        // Rejecting that one image sets up what the screen shows as a rejected file.
        homework.rejectMedia(response, mediaId);
        CommunicationDetailActivity detail = openDetail(3);
        // Waits for one row per attached image.
        RecyclerView files = TestSupport.awaitRows(detail.getWindow().getDecorView(), R.id.file_attachmentList, 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.already_submitted).getVisibility());
        assertTrue(files.isShown());
        // Each row shows exactly one of these four marks: the rejected first image its red cross
        // and the second image its green one. All the other marks are gone.
        int[] marks = {R.id.cross_blue1, R.id.cross_gray1, R.id.cross_red, R.id.cross_green};
        for (int row = 0; row < 2; row++) {
            for (int mark : marks) {
                boolean own = mark == (row == 0 ? R.id.cross_red : R.id.cross_green);
                assertEquals(own ? View.VISIBLE : View.GONE, files.getChildAt(row).findViewById(mark).getVisibility());
            }
        }
        // Tapping the rejected image opens FullImagePreview with Temp set to 1 and stores the
        // response id in the session.
        files.getChildAt(0).findViewById(R.id.img1).performClick();
        Intent resubmit = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullImagePreview.class.getName(), resubmit.getComponent().getClassName());
        assertEquals(1, resubmit.getIntExtra("Temp", 0));
        assertEquals(response, context.getSharedPreferences("Session", 0).getInt("communicationResponseId", 0));
    }
}
