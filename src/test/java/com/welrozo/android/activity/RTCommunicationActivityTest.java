/*
 * Covers the teacher's homework screens against the SchoolApiServer: the homework list with its
 * counts, adding a homework through RTHomeworkActivity and SyncService, the submission list split
 * into submitted and not submitted, accept and reject decisions, and marking images wrong in
 * FullImagePreview. setUp writes a teacher session for class 1, division 2, subject 5 and gives
 * homework 300 responses from students 11 and 12 only. Screens are reached through the buttons a
 * user taps, starting at the dashboard, and results are polled with TestSupport.await because
 * server calls complete off the main thread.
 */
package com.welrozo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gyangangaacademy.R;
import com.welrozo.android.TestSupport;
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment;
import com.welrozo.android.service.SyncService;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RTCommunicationActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private SchoolApiServer server;
    private HomeworkStore store;
    private int ashaResponse;

    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
        TestSupport.startLibraryProviders();
        store = server.homeworkStore();
        // The session's class and division names make the list header read "V (A)".
        TestSupport.teacherSession(context).edit().putInt("teacherId", 7).putInt("classId", 1).putString("className", "V")
                .putInt("divisionId", 2).putString("divName", "A").putInt("subjectId", 5).putString("subjectName", "Maths").commit();
        store.addStudent(11, "Asha Rao", 1, 2, 811);
        store.addStudent(12, "Bala Iyer", 1, 2, 812);
        store.addStudent(13, "Chetan Das", 1, 2, 813);
        // Homework 300 has a last date of submission; 301 has none, which the list shows as NA.
        store.addHomework(300, "Fractions", 1, 2, 5, "Maths", 1765500000000L, 1765900000000L);
        store.addHomework(301, "Tables", 1, 2, 5, "Maths", 1765600000000L, null);
        // The id of student 11's two-image response is kept so later checks can look it up
        // directly.
        ashaResponse = store.addResponse(300, 11, "page 4", Arrays.asList(server.documentUrl() + "a1.png", server.documentUrl() + "a2.png"));
        // Student 12 answers with one image and student 13 never answers, which sets up the
        // submitted and not-submitted split.
        store.addResponse(300, 12, "done", Collections.singletonList(server.documentUrl() + "b1.png"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Stops the server and then drops the database singleton, so the next test starts from
        // nothing.
        TestSupport.resetDatabase();
    }

    private RTCommunicationActivity openFromDashboard() {
        TeacherDashboardActivity dashboard = Robolectric.buildActivity(TeacherDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.button_dashboard_homework).performClick();
        // The dashboard's homework button produces the intent, so the screen starts with the same
        // extras a user would give it.
        return Robolectric.buildActivity(RTCommunicationActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list, then "check submission" on its first homework. */
    private RTCommunicationSubmissionFragment openSubmissions(RTCommunicationActivity activity) throws InterruptedException {
        // Both homeworks must be listed first; row 0 is homework 300, the one with responses.
        RecyclerView homework = TestSupport.awaitRows(activity.findViewById(R.id.RTh_fragment_container), R.id.submissionlistId, 2);
        homework.getChildAt(0).findViewById(R.id.checkSubmission).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.RTh_fragment_container);
        // The cast fails if the container shows any fragment other than the submission list.
        return (RTCommunicationSubmissionFragment) shown;
    }

    @Test
    public void homeworkListShowsEachHomeworkWithItsCounts() throws Exception {
        RTCommunicationActivity activity = openFromDashboard();
        assertEquals("V (A)", text(activity.getWindow().getDecorView(), R.id.classNameTxtView));
        RecyclerView list = TestSupport.awaitRows(activity.findViewById(R.id.RTh_fragment_container), R.id.submissionlistId, 2);
        View first = list.getChildAt(0);
        assertEquals("Fractions", text(first, R.id.id_hm_title));
        // Three students in the division, two responses received, and 3 - 2 = 1 remaining.
        assertEquals("3", text(first, R.id.total_id));
        assertEquals("2", text(first, R.id.received_id));
        assertEquals("1", text(first, R.id.remaining_id));
        assertEquals("Class V(A)", text(first, R.id.class_tv));
        // Homework 301 was added with a null last date, so it shows "NA".
        assertEquals("Last Date Of Submission:NA", text(list.getChildAt(1), R.id.lastdateof_submission));
    }

    @Test
    public void anAddedHomeworkIsSentByTheSyncAndListed() throws Exception {
        TeacherDashboardActivity dashboard = Robolectric.buildActivity(TeacherDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.button_dashboard_homework).performClick();
        ActivityController<RTCommunicationActivity> list = Robolectric.buildActivity(RTCommunicationActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        View container = list.get().findViewById(R.id.RTh_fragment_container);
        TestSupport.awaitRows(container, R.id.submissionlistId, 2);
        // The add button lives inside the list fragment's container, not on the activity itself.
        container.findViewById(R.id.add_new_homework_fab).performClick();
        RTHomeworkActivity add = Robolectric.buildActivity(RTHomeworkActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();

        add.findViewById(R.id.button_homework_save).performClick();
        assertTrue(ShadowToast.showedToast("Enter the homework."));
        // An empty description is refused with a toast and the form stays open.
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.edittext_homework_description)).setText("Sums 1 to 5");
        add.findViewById(R.id.button_homework_save).performClick();
        assertTrue(add.isFinishing());

        // Saving starts SyncService; Robolectric only records the started intent, so the test
        // builds the service from it and runs one start command to send the homework to the
        // server.
        Robolectric.buildService(SyncService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        TestSupport.await(() -> ShadowToast.showedToast("Sync completed"));
        // Pausing and resuming the list makes it load the homeworks again, now including the
        // synced one.
        list.pause().resume();
        View added = TestSupport.awaitRows(container, R.id.submissionlistId, 3).getChildAt(2);
        assertEquals("Sums 1 to 5", text(added, R.id.id_hm_title));
        // The new homework is for the same division, so its total is also 3.
        assertEquals("3", text(added, R.id.total_id));
    }

    @Test
    public void submissionsSplitIntoSubmittedAndNotSubmitted() throws Exception {
        RTCommunicationSubmissionFragment submissions = openSubmissions(openFromDashboard());
        View root = submissions.requireView();
        RecyclerView submitted = TestSupport.awaitRows(root, R.id.student_submited_list, 2);
        assertEquals("Asha Rao", text(submitted.getChildAt(0), R.id.student_Name));
        // Each submitted row holds its own image grid, which is laid out separately; student 11's
        // response has two images.
        RecyclerView media = TestSupport.layOut(submitted.getChildAt(0), R.id.imagesStatusGridId);
        assertEquals(2, media.getAdapter().getItemCount());
        RecyclerView notSubmitted = TestSupport.awaitRows(root, R.id.notSubmitedhwlist, 1);
        assertEquals("Chetan Das", text(notSubmitted.getChildAt(0), R.id.notSubstudent_Name));

        // Notice (all) ticks the not-submitted rows
        root.findViewById(R.id.NoticeCheckBox).performClick();
        // The Notice checkbox ticks the send-notice box of each not-submitted row; here only
        // student 13 is listed.
        assertTrue(((CheckBox) TestSupport.layOut(root, R.id.notSubmitedhwlist).getChildAt(0).findViewById(R.id.sendNoticeId)).isChecked());
    }

    @Test
    public void acceptAndRejectReachTheServerAndShowAfterTheReload() throws Exception {
        RTCommunicationActivity activity = openFromDashboard();
        RTCommunicationSubmissionFragment submissions = openSubmissions(activity);
        RecyclerView submitted = TestSupport.awaitRows(submissions.requireView(), R.id.student_submited_list, 2);
        submitted.getChildAt(0).findViewById(R.id.acceptCheckBoxId).performClick();
        // Submitted rows follow the response order: row 0 is student 11, accepted, and row 1 is
        // student 12, rejected.
        submitted.getChildAt(1).findViewById(R.id.rejectCheckBoxId).performClick();

        submissions.requireView().findViewById(R.id.sendStatusButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the rejection to reach the server; the acceptance is then checked without
        // waiting because it is expected to have arrived by then.
        TestSupport.await(() -> "REJECTED".equals(store.response(300, 12).get("status")));
        assertEquals("ACCEPTED", store.response(ashaResponse).get("status"));

        // the reloaded list shows the decisions
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.RTh_fragment_container) != submissions);
        View reloaded = activity.getSupportFragmentManager().findFragmentById(R.id.RTh_fragment_container).requireView();
        RecyclerView rows = TestSupport.awaitRows(reloaded, R.id.student_submited_list, 2);
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.acceptCheckBoxId)).isChecked());
        // The reloaded rows take their checkbox states from the server's stored decisions.
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.rejectCheckBoxId)).isChecked());
    }

    @Test
    public void aRefusedSendIsReportedAndASecondSendWaitsForItsOwnAnswer() throws Exception {
        // With this path refused, a send shows "Something went wrong" and leaves the send button
        // visible.
        server.refuse("communicationResponse/communicationResponseAcceptAllRejectAll");
        RTCommunicationSubmissionFragment submissions = openSubmissions(openFromDashboard());
        View root = submissions.requireView();
        RecyclerView submitted = TestSupport.awaitRows(root, R.id.student_submited_list, 2);
        submitted.getChildAt(0).findViewById(R.id.acceptCheckBoxId).performClick();
        root.findViewById(R.id.sendStatusButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("Something went wrong"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.sendStatusButton).getVisibility());

        // Clears the toasts so the count below covers only the second send.
        ShadowToast.reset();
        root.findViewById(R.id.sendStatusButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> ShadowToast.showedToast("Something went wrong"));
        // Gives any late answer to the first send time to arrive and be posted before the count is
        // checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // "Updating..." and one answer: the first send's answer is not taken again
        assertEquals(2, ShadowToast.shownToastCount());
        // Both sends were refused, so student 11's response is still SUBMITTED.
        assertEquals("SUBMITTED", store.response(ashaResponse).get("status"));
    }

    @Test
    public void aSubmissionWithoutAGalleryShowsWithoutMedia() throws Exception {
        // Removes the gallery object from the server's copy of student 11's response.
        store.response(ashaResponse).remove("galaryObj");
        View root = openSubmissions(openFromDashboard()).requireView();
        RecyclerView submitted = TestSupport.awaitRows(root, R.id.student_submited_list, 2);
        // A response without a gallery still gets a row, with an empty image grid.
        assertEquals(0, TestSupport.layOut(submitted.getChildAt(0), R.id.imagesStatusGridId).getAdapter().getItemCount());
    }

    @Test
    public void withoutSubmissionsOnlyTheNotSubmittedShow() throws Exception {
        RTCommunicationActivity activity = openFromDashboard();
        RecyclerView homework = TestSupport.awaitRows(activity.findViewById(R.id.RTh_fragment_container), R.id.submissionlistId, 2);
        // Row 1 is homework 301, which has no responses.
        homework.getChildAt(1).findViewById(R.id.checkSubmission).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.RTh_fragment_container).requireView();
        // All three students are listed as not submitted.
        TestSupport.awaitRows(root, R.id.notSubmitedhwlist, 3);
        assertEquals(View.VISIBLE, root.findViewById(R.id.textmessgnotsubmitted).getVisibility());
        // With no submitted rows there is nothing to accept or reject, so the send button is
        // hidden.
        assertEquals(View.GONE, root.findViewById(R.id.sendStatusButton).getVisibility());
    }

    @Test
    public void withoutNetworkTheListSaysSo() {
        // Clearing the active network makes the list skip the server call and report it.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RTCommunicationActivity activity = openFromDashboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.network_un_reachable_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noteMaeege).getVisibility());
    }

    /** A tap on Asha's first image, as the submission list offers it, opens her images. */
    private FullImagePreview openAshasImages() throws InterruptedException {
        RTCommunicationActivity activity = openFromDashboard();
        RecyclerView submitted = TestSupport.awaitRows(openSubmissions(activity).requireView(), R.id.student_submited_list, 2);
        TestSupport.layOut(submitted.getChildAt(0), R.id.imagesStatusGridId).getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Tapping an image in student 11's grid starts FullImagePreview with that response's id as
        // an extra.
        assertEquals(ashaResponse, open.getIntExtra("CommunicationResponceID", 0));
        FullImagePreview preview = Robolectric.buildActivity(FullImagePreview.class, open).setup().get();
        RecyclerView media = TestSupport.awaitRows(preview.getWindow().getDecorView(), R.id.media_list, 2);
        media.getChildAt(0).findViewById(R.id.imagereview).performClick();
        preview.findViewById(R.id.WrongButton).performClick();
        // Selecting image 0, pressing Wrong and confirming sends the rejection of that image.
        TestSupport.latestDialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    @SuppressWarnings("unchecked")
    private String mediaStatus(int index) {
        // Follows the same path as in the media list: response, galaryObj, mediaList, entry, then
        // its status.
        return (String) ((java.util.List<java.util.Map<String, Object>>) ((java.util.Map<String, Object>)
                store.response(ashaResponse).get("galaryObj")).get("mediaList")).get(index).get("status");
    }

    @Test
    public void openAStudentsImagesAndMarkOneWrong() throws Exception {
        openAshasImages();
        TestSupport.await(() -> "REJECTED".equals(mediaStatus(0)));
        // Rejecting one image also sets the whole response to REJECTED.
        assertEquals("REJECTED", store.response(ashaResponse).get("status"));
        // the submission list reloads when it comes back
        TestSupport.await(() -> TestSupport.teacherSession(context).getInt("changedImagePreviewFlagId", 0) == 1);
        TestSupport.await(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSecondImageIsMarkedWrongAfterTheFirst() throws Exception {
        FullImagePreview preview = openAshasImages();
        TestSupport.await(() -> "REJECTED".equals(mediaStatus(0)));
        View root = preview.getWindow().getDecorView();
        TestSupport.await(() -> TestSupport.layOut(root, R.id.media_list) != null
                && root.findViewById(R.id.changeStatusId).getVisibility() == View.GONE);
        TestSupport.layOut(root, R.id.media_list).getChildAt(1).findViewById(R.id.imagereview).performClick();
        // The Wrong button shows again for the second image once it is selected.
        assertTrue(preview.findViewById(R.id.WrongButton).isShown());
        preview.findViewById(R.id.WrongButton).performClick();
        TestSupport.latestDialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "REJECTED".equals(mediaStatus(1)));
    }

    @Test
    public void aRejectThatTheServerRefusesChangesNothing() throws Exception {
        server.refuse("communicationResponse/rejectHomework");
        openAshasImages();
        // No toast or state change marks the refused call, so the test sleeps and then runs the
        // main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ACTIVE", mediaStatus(0));
        // The default of -1 makes this check prove the flag was written as 0, not that it was
        // merely absent.
        assertEquals(0, TestSupport.teacherSession(context).getInt("changedImagePreviewFlagId", -1));
    }
}
