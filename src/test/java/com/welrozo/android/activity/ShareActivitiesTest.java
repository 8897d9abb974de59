/*
 * Drives the notice and SMS sharing screens under Robolectric against a local database seeded with
 * one class, a notice, an SMS and two SMS groups, then reads the resulting link tables back with
 * SQL. Each test builds the activity from an intent carrying the record id, toggles students
 * through their grid cards, submits, accepts the confirmation, and checks both the stored rows and
 * whether the activity finished. The seed rows share organization 31, and tearDown resets the
 * database so every test starts from the same setUp state.
 */
package com.welrozo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.gyangangaacademy.R;
import com.welrozo.android.TestSupport;
import com.welrozo.android.util.RTConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivitiesTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        TestSupport.seedClass(context, "Day Wise");
        // The same connection is kept in db so rows() reads what the activities wrote; ids 40 and
        // 50 are the extras the tests pass to open the notice and SMS screens.
        db = new RTConnectionManager(context).openConnection();
        db.execSQL("INSERT INTO notice (notice_id, organization_id, notice) VALUES (40, 31, 'Sports day on Friday')");
        db.execSQL("INSERT INTO sms (sms_id, organization_id, message) VALUES (50, 31, 'School closed tomorrow')");
        // Group 1, Parents, is the first checkbox row in the SMS group dialog, which is why the
        // SMS test expects a link to group_id 1.
        db.execSQL("INSERT INTO sms_group (group_id, organization_id, group_name) VALUES (1, 31, 'Parents'), (2, 31, 'Staff')");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    /**
     * getView with a null convertView inflates a fresh card for that position; clicking its base
     * view triggers the click handling the adapter attached to that card, toggling that student's
     * selection.
     */
    private static void tap(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.relative_item_student_name_rollno_base).performClick();
    }

    /**
     * Presses OK on the newest AlertDialog, which the submit button is expected to have shown,
     * then drains the main looper so work posted by the dialog's handler runs before the asserts.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns each row's first two columns joined as "a:b", so a null column shows up as "null";
     * try-with-resources closes the cursor after reading.
     */
    private List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + ":" + c.getString(1));
            }
        }
        return rows;
    }

    private ShareNoticeActivity shareNotice() {
        return Robolectric.buildActivity(ShareNoticeActivity.class,
                new Intent(context, ShareNoticeActivity.class).putExtra("NOTICE_ID", 40)).setup().get();
    }

    @Test
    public void shareANoticeThenUpdateItKeepingOneRowAStudent() {
        ShareNoticeActivity first = shareNotice();
        GridView grid = first.findViewById(R.id.galleryGridView);
        // All students start selected, so tapping position 2 drops the third one and only 111 and
        // 112 are shared, as the assert below expects.
        tap(grid, 2);
        first.findViewById(R.id.submitAttendanceBtn).performClick();
        confirm();
        assertTrue(first.isFinishing());
        assertEquals(List.of("111:ACTIVE", "112:ACTIVE"),
                rows("SELECT student_admit_id, status FROM student_notice ORDER BY student_admit_id"));

        // again: the two shared students come preselected; unselect Bala, select Chetan
        ShareNoticeActivity again = shareNotice();
        // Reopening a notice that already has shares relabels the submit button with the update
        // string.
        assertEquals(context.getString(R.string.update), ((android.widget.Button) again.findViewById(R.id.submitAttendanceBtn)).getText().toString());
        GridView grid2 = again.findViewById(R.id.galleryGridView);
        // The deselected 112 keeps its row with status INACTIVE rather than losing it, and the
        // newly chosen 113 gains an ACTIVE row.
        tap(grid2, 1);
        tap(grid2, 2);
        again.findViewById(R.id.submitAttendanceBtn).performClick();
        confirm();
        assertEquals(List.of("111:ACTIVE", "112:INACTIVE", "113:ACTIVE"),
                rows("SELECT student_admit_id, status FROM student_notice ORDER BY student_admit_id"));
        // Grouping by is_sync gives a single group only if every row carries "U", so both inserted
        // and updated rows are marked for upload; class_id comes from one row of that group.
        assertEquals(List.of("U:1"), rows("SELECT is_sync, class_id FROM student_notice GROUP BY is_sync"));
    }

    @Test
    public void aNoticeSharedFromATimetablePeriodKeepsThatClass() {
        // The timetable row's fourth and fifth values, 1 and 2, differ from the session's classId
        // 4 and divisionId 5; the expected "1:2" shows that the period's class and division win
        // over the session's.
        db.execSQL("INSERT INTO teacher_time_table VALUES (100, 31, 7, 1, 2, 5, 1, 'Maths', 'P1', '09:00:00', '09:45:00')");
        TestSupport.teacherSession(context).edit().putInt("teacherTimeTableId", 100).putInt("classId", 4).putInt("divisionId", 5).commit();
        ShareNoticeActivity notice = shareNotice();
        // No card is tapped, so every student is shared with the period's class.
        notice.findViewById(R.id.submitAttendanceBtn).performClick();
        confirm();
        assertEquals(List.of("1:2"), rows("SELECT DISTINCT class_id, division_id FROM student_notice"));
    }

    @Test
    public void shareAnSmsWithStudentsAndGroups() {
        ShareSMSActivity sms = Robolectric.buildActivity(ShareSMSActivity.class,
                new Intent(context, ShareSMSActivity.class).putExtra("SMS_ID", 50)).setup().get();
        // Ticking the first row of the group dialog picks group 1; tapping card 0 then deselects
        // student 111, leaving 112 and 113 as recipients.
        sms.findViewById(R.id.textview_student_share_sms_select_groups).performClick();
        Dialog groups = ShadowDialog.getLatestDialog();
        LinearLayout rows = groups.findViewById(R.id.linearlayout_student_attendance_periods_container);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.checkbox_item_student_attendance_period_name)).setChecked(true);
        groups.findViewById(R.id.button_student_attendance_period_selection_ok).performClick();
        tap(sms.findViewById(R.id.gridview_student_share_sms_students), 0);
        sms.findViewById(R.id.button_student_share_sms_submit).performClick();
        confirm();

        assertEquals(List.of("112:ACTIVE", "113:ACTIVE"),
                rows("SELECT student_admit_id, status FROM student_sms ORDER BY student_admit_id"));
        assertEquals(List.of("50:1"), rows("SELECT sms_id, group_id FROM sms_group_link"));
        assertTrue(sms.isFinishing());
    }

    @Test
    public void anSmsWithNobodyChosenIsRefused() {
        // With no groups the selector is hidden; after unselect-all, the submit still reaches the
        // confirmation, but OK is answered with a toast, no rows are written and the screen stays
        // open.
        db.execSQL("DELETE FROM sms_group");
        ShareSMSActivity sms = Robolectric.buildActivity(ShareSMSActivity.class,
                new Intent(context, ShareSMSActivity.class).putExtra("SMS_ID", 50)).setup().get();
        assertEquals(View.GONE, sms.findViewById(R.id.textview_student_share_sms_select_groups).getVisibility());
        sms.findViewById(R.id.button_student_share_sms_unselect_all).performClick();
        sms.findViewById(R.id.button_student_share_sms_submit).performClick();
        confirm();
        assertEquals("No group or student has been selected.", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("SELECT student_admit_id, status FROM student_sms").isEmpty());
        assertFalse(sms.isFinishing());
    }

    @Test
    public void aClassWithoutStudentsSendsTheTeacherBack() {
        // With the student table emptied, the notice screen sends the teacher to the dashboard and
        // finishes as soon as it is built, before any interaction.
        db.execSQL("DELETE FROM student");
        ShareNoticeActivity notice = shareNotice();
        Intent back = shadowOf(notice).getNextStartedActivity();
        assertEquals(TeacherDashboardActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(notice.isFinishing());
    }
}
