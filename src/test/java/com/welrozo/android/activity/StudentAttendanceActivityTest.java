/*
 * Exercises the attendance sheet end to end under Robolectric. The sheet is opened the way a
 * teacher opens it, from the dashboard's Attendance button; students are marked through their grid
 * cards, the sheet is submitted through its confirmation dialog, and the stored student_attendance
 * row is read back. One test also runs the sync service the sheet starts against the server that
 * is started before each test and stopped after it, together with a database reset. Other tests
 * cover search and filters, lecture-wise periods chosen from a dialog, a failed store, a future
 * date and a class without students.
 */
package com.welrozo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.gyangangaacademy.R;
import com.welrozo.android.TestSupport;
import com.welrozo.android.service.SyncService;
import com.welrozo.android.standin.SchoolApiServer;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StudentAttendanceActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Server started for each test; the sync test reads the attendance records it received through
     * server.attendance().
     */
    private SchoolApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestSupport.resetDatabase();
    }

    /** Opens the sheet as the teacher does: the dashboard's Attendance button. */
    private StudentAttendanceActivity openSheet() {
        // Going through the dashboard means the sheet gets whatever extras the dashboard puts on
        // its intent rather than hand-built ones.
        TeacherDashboardActivity dashboard = Robolectric.buildActivity(TeacherDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.button_dashboard_attendance).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        StudentAttendanceActivity sheet = Robolectric.buildActivity(StudentAttendanceActivity.class, intent).setup().get();
        // Idling lets work the sheet posts while opening finish. Resetting the dialog shadow
        // afterwards makes getLatestAlertDialog in submit return the confirmation from the submit
        // button, not a dialog raised during opening.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        return sheet;
    }

    private static View card(StudentAttendanceActivity sheet, int position) {
        GridView grid = sheet.findViewById(R.id.galleryGridView);
        // Builds a fresh card view for the position; clicks on its buttons or base container act
        // on that student's mark.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(StudentAttendanceActivity sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    private void submit(StudentAttendanceActivity sheet) {
        sheet.findViewById(R.id.submitAttendanceBtn).performClick();
        // The submit button must show a confirmation first; pressing its positive button and
        // idling the looper performs the save and whatever the sheet posts after it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String[] savedRow() {
        try (Cursor c = new RTConnectionManager(context).openConnection().rawQuery(
                "SELECT present_student_ids, absent_student_ids, late_student_ids, is_sync FROM student_attendance", null)) {
            // Fails unless exactly one attendance row exists, so each submit here is expected to
            // write a single record; the four strings are the present, absent and late id lists
            // plus the sync flag.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
        }
    }

    @Test
    public void markSubmitAndSyncTheAttendance() throws Exception {
        TestSupport.seedClass(context, "Day Wise");
        StudentAttendanceActivity sheet = openSheet();
        // seedClass supplies a class shown as "V ( A )" with three students, all present at first.
        assertEquals("V ( A )", text(sheet, R.id.classNameTxtView));
        assertEquals("PRESENT All (3)", text(sheet, R.id.presentAll));

        // Marking card 1 absent and card 2 late leaves one absent; the counters on the ALL buttons
        // update at once.
        card(sheet, 1).findViewById(R.id.button_item_student_attendance_absent).performClick();
        card(sheet, 2).findViewById(R.id.button_item_student_attendance_late).performClick();
        assertEquals("ABSENT All (1)", text(sheet, R.id.absentAll));
        // a tap on the card moves the mark on: present -> absent
        card(sheet, 0).findViewById(R.id.relative_item_student_attendance_base_container).performClick();
        assertEquals("ABSENT All (2)", text(sheet, R.id.absentAll));

        submit(sheet);
        String[] row = savedRow();
        // Every student was moved off present, so the present list is an empty string, not null.
        // contains() checks both absent ids without depending on their order or separator, and
        // is_sync "U" marks the row as not yet uploaded.
        assertEquals("", row[0]);
        assertTrue(row[1].contains("11") && row[1].contains("12"));
        assertEquals("13", row[2]);
        assertEquals("U", row[3]);
        assertTrue(sheet.isFinishing());

        // the sync that the sheet started sends the row to the school's server
        Intent sync = shadowOf(context).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
        TestSupport.await(() -> server.attendance().size() == 1);
        assertEquals("13", server.attendance().get(0).get("lateStudentIds"));
        TestSupport.await(() -> ShadowToast.showedToast("Sync completed"));
    }

    @Test
    public void searchAndFilterNarrowTheSheet() {
        TestSupport.seedClass(context, "Day Wise");
        StudentAttendanceActivity sheet = openSheet();
        card(sheet, 2).findViewById(R.id.button_item_student_attendance_absent).performClick();

        SearchView search = TestSupport.find(sheet.getWindow().getDecorView(), SearchView.class);
        // Text search alone narrows the counter to the one matching student out of three.
        search.setQuery("BALA", false);
        assertEquals("Showing 1 of 3 Students", text(sheet, R.id.textview_student_attendance_showing_counter));

        sheet.findViewById(R.id.button_attendance_filter).performClick();
        PopupMenu filters = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not clicked through; the menu item is taken from the latest PopupMenu and
        // handed straight to the sheet's onMenuItemClick.
        sheet.onMenuItemClick(filters.getMenu().findItem(R.id.menu_attendance_show_all_absent));
        // With the absent-only filter the counter changes wording, and card 0 is Chetan Das, the
        // student marked absent above, not the one found by the search.
        assertTrue(text(sheet, R.id.textview_student_attendance_showing_counter).startsWith("Showing 1 ("));
        assertEquals("Chetan Das", ((TextView) card(sheet, 0).findViewById(R.id.textview_item_student_attendance_name)).getText().toString());

        // ABSENT All marks every student and shows the whole sheet again
        sheet.findViewById(R.id.absentAll).performClick();
        assertEquals("ABSENT All (3)", text(sheet, R.id.absentAll));
        assertEquals("Showing 3 of 3 Students", text(sheet, R.id.textview_student_attendance_showing_counter));
    }

    /** A tap on the subject line, then OK with these periods of today ticked. */
    private static void choosePeriods(StudentAttendanceActivity sheet, int... rows) {
        // The subject line opens a dialog with one checkbox row per period of today; exactly two
        // are expected because the lecture-wise test inserts two.
        sheet.findViewById(R.id.textview_student_attendance_subject_names).performClick();
        Dialog periods = ShadowDialog.getLatestDialog();
        LinearLayout list = periods.findViewById(R.id.linearlayout_student_attendance_periods_container);
        assertEquals(2, list.getChildCount());
        for (int row : rows) {
            ((CheckBox) list.getChildAt(row).findViewById(R.id.checkbox_item_student_attendance_period_name)).setChecked(true);
        }
        periods.findViewById(R.id.button_student_attendance_period_selection_ok).performClick();
    }

    @Test
    public void lectureWisePeriodsSaveOneRecordEachWithTheirSubjectsStudentsAndATakeAgainUpdatesIt() {
        TestSupport.seedClass(context, "Lecture Wise");
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so today becomes 0 to 6;
        // for example, Monday's 2 gives 1. Both timetable rows use this value, so they are today's
        // periods.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        android.database.sqlite.SQLiteDatabase db = new RTConnectionManager(context).openConnection();
        db.execSQL("INSERT INTO teacher_time_table VALUES (100, 31, 7, 1, 2, 5, ?, 'Maths', 'P1', '09:00:00', '09:45:00'), "
                + "(101, 31, 7, 1, 2, 6, ?, 'Music', 'P2', '10:00:00', '10:45:00')", new Object[]{today, today});
        // Subject 6, Music, is flagged "O", and student_subject enrolls only student 12 in it, so
        // the Music record covers just that student.
        db.execSQL("INSERT INTO class_subject VALUES (5, 1, 'Maths', 'C'), (6, 1, 'Music', 'O')");
        db.execSQL("INSERT INTO student_subject VALUES (12, 6)");

        StudentAttendanceActivity sheet = openSheet();
        // A Lecture Wise class shows the lecture-wise note and asks for a lecture before any
        // period is chosen.
        assertEquals(context.getString(R.string.lecture_wise_attendance_note), text(sheet, R.id.textview_student_attendance_type));
        assertEquals("Click to select lecture", text(sheet, R.id.textview_student_attendance_subject_names));
        choosePeriods(sheet, 0, 1);
        assertEquals("Maths, Music", text(sheet, R.id.textview_student_attendance_subject_names));
        // With both periods ticked, one submit writes one record per period, each with its
        // subject.
        card(sheet, 0).findViewById(R.id.button_item_student_attendance_absent).performClick();
        submit(sheet);

        // Music taken again: its row is updated
        StudentAttendanceActivity again = openSheet();
        // Retaking only Music shows student 12, the one enrolled student, as card 0; marking that
        // student late updates the Music row, so the count stays at two.
        choosePeriods(again, 1);
        card(again, 0).findViewById(R.id.button_item_student_attendance_late).performClick();
        submit(again);
        try (Cursor c = db.rawQuery("SELECT period_id, subject_name, present_student_ids, absent_student_ids, late_student_ids FROM student_attendance ORDER BY period_id", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // Period 100, Maths, still holds the first submit, with student 11 absent.
            assertEquals(100, c.getInt(0));
            assertEquals("11", c.getString(3));
            c.moveToNext();
            // Music is optional: only its enrolled student
            assertEquals("Music", c.getString(1));
            assertEquals("", c.getString(2));
            assertEquals("12", c.getString(4));
        }
    }

    @Test
    public void anAttendanceThatCannotBeStoredIsReportedAndTheSheetStays() {
        TestSupport.seedClass(context, "Day Wise");
        StudentAttendanceActivity sheet = openSheet();
        // Dropping the table after the sheet opened makes the save fail at submit time; the sheet
        // toasts attendance_not_saved and stays open.
        new RTConnectionManager(context).openConnection().execSQL("DROP TABLE student_attendance");
        submit(sheet);
        assertEquals(context.getString(R.string.attendance_not_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());
    }

    @Test
    public void aFutureDateIsRefused() {
        TestSupport.seedClass(context, "Day Wise");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date goes into the teacher session in dd-MM-yyyy form, which the sheet uses as the
        // attendance date.
        TestSupport.teacherSession(context).edit()
                .putString("attendanceDate", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.getTime())).commit();
        StudentAttendanceActivity sheet = openSheet();
        // No confirmation is pressed here: the future-date check fires on the submit click itself,
        // showing a toast, finishing the sheet and storing nothing.
        sheet.findViewById(R.id.submitAttendanceBtn).performClick();
        assertEquals(context.getString(R.string.future_attendance_alert_message), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
        try (Cursor c = new RTConnectionManager(context).openConnection().rawQuery("SELECT * FROM student_attendance", null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void withoutStudentsTheTeacherGoesBackToTheDashboard() {
        TestSupport.seedClass(context, "Day Wise");
        new RTConnectionManager(context).openConnection().execSQL("DELETE FROM student");
        StudentAttendanceActivity sheet = openSheet();
        // The sheet redirects to the dashboard on open and passes DATE and DAY extras along with
        // it.
        Intent back = shadowOf(sheet).getNextStartedActivity();
        assertEquals(TeacherDashboardActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getStringExtra("DATE") != null && back.getStringExtra("DAY") != null);
    }
}
