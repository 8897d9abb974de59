/*
 * Tests the student and teacher registration form under Robolectric. The form is opened from the
 * dashboard's add buttons or from an intent carrying a stored record's local id or a synced
 * record. Fields are reached by numeric view ids and filled directly, the save button's
 * confirmation is accepted, and the result is checked through RTCentralDelegate reads or row
 * counts. For students, the save first runs a sibling check against the server started in setUp,
 * so those tests wait for the form to finish or for a follow-up dialog. setUp also maps group code
 * GGA to school 9 in the local settings and the teacher session.
 */
package com.welrozo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.gyangangaacademy.R;
import com.welrozo.android.TestSupport;
import com.welrozo.android.centraldelegate.RTCentralDelegate;
import com.welrozo.android.model.forms.StudentInfoModel;
import com.welrozo.android.model.forms.TeacherInfoModel;
import com.welrozo.android.standin.SchoolApiServer;
import com.welrozo.android.util.RTConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StudentTeacherInfoActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private SchoolApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
        TestSupport.seedClass(context, "Day Wise");
        new RTConnectionManager(context).openConnection().execSQL(
                "INSERT INTO group_app_setting (group_code, school_id) VALUES ('GGA', '9')");
        TestSupport.teacherSession(context).edit().putString("groupCode", "GGA").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestSupport.resetDatabase();
    }

    private StudentTeacherInfoActivity fromDashboard(int button) {
        TeacherDashboardActivity dashboard = Robolectric.buildActivity(TeacherDashboardActivity.class).setup().get();
        dashboard.findViewById(button).performClick();
        return open(shadowOf(dashboard).getNextStartedActivity());
    }

    private static StudentTeacherInfoActivity open(Intent intent) {
        return Robolectric.buildActivity(StudentTeacherInfoActivity.class, intent).setup().get();
    }

    /**
     * The form's inputs carry small integer ids rather than resource ids; for students, 0 is the
     * mobile, 1 takes "4", and 2 to 4 are the first, middle and last names.
     */
    private static void type(StudentTeacherInfoActivity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /**
     * TestSupport.latestDialogButton finds the button on the newest dialog; idling then runs what
     * its handler posts.
     */
    private static void clickLatestDialog(int button) {
        TestSupport.latestDialogButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Save, and yes on the question that follows. */
    private static void save(StudentTeacherInfoActivity form) {
        form.findViewById(R.id.button_teacher_student_save).performClick();
        // Idling first makes sure any dialog the save raises through the looper is showing before
        // its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Radio id 5000 is the choice the first test expects to be stored as "Male"; field 2 is the
     * first name, which the empty-field test clears.
     */
    private void fillStudent(StudentTeacherInfoActivity form) {
        type(form, 0, "9876543210");
        type(form, 1, "4");
        type(form, 2, "Ravi");
        type(form, 3, "Mohan");
        type(form, 4, "Kumar");
        ((RadioButton) form.findViewById(5000)).setChecked(true);
    }

    private int count(String table) {
        // Counts every row of the table; the tests use it to tell whether a save wrote anything.
        try (Cursor c = new RTConnectionManager(context).openConnection().rawQuery("SELECT * FROM " + table, null)) {
            return c.getCount();
        }
    }

    @Test
    public void addAStudentAfterTheSiblingCheck() throws Exception {
        StudentTeacherInfoActivity form = fromDashboard(R.id.button_dashboard_add_student);
        assertEquals("StudentsV(A)", form.getSupportActionBar().getTitle().toString());
        fillStudent(form);
        save(form);
        // The sibling check goes to the server, so the form finishes only after the reply; await
        // polls isFinishing instead of asserting at once.
        TestSupport.await(form::isFinishing);

        // The first stored record has local id 1. Group 9, class 1 and creator 7 come from setUp's
        // settings, the seeded class and the teacher session rather than from the form.
        StudentInfoModel saved = new RTCentralDelegate(context).getFormsStudentById(1);
        assertEquals("Ravi", saved.getFirstName());
        assertEquals("Mohan", saved.getMiddleName());
        assertEquals("Male", saved.getGender());
        assertEquals(9, saved.getGroupId());
        assertEquals(1, saved.getClassId());
        assertEquals(7, saved.getCreatedBy());
    }

    @Test
    public void aSiblingMatchAsksBeforeAdding() throws Exception {
        // A server-side student with the same mobile brings up a second dialog after the
        // confirmation, and nothing is stored until that dialog is accepted.
        server.addStudent(31, "9876543210", "Sita", "Kumar", "Mohan Kumar");
        StudentTeacherInfoActivity form = fromDashboard(R.id.button_dashboard_add_student);
        fillStudent(form);
        save(form);
        // The check is asynchronous, so the test polls until an appcompat AlertDialog is the
        // newest dialog and is showing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count("forms_student_info"));

        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count("forms_student_info"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void editAStudent() throws Exception {
        StudentInfoModel student = new StudentInfoModel();
        student.setFirstName("Ravi");
        student.setLastName("Kumar");
        student.setGender("Male");
        student.setMobile1("9876543210");
        new RTCentralDelegate(context).addFormsStudentInfo(new ArrayList<>(Arrays.asList(student)));

        // LOCAL_ID 1 loads the record just added through the delegate into the form.
        StudentTeacherInfoActivity form = open(new Intent(context, StudentTeacherInfoActivity.class)
                .putExtra("Student", true).putExtra("LOCAL_ID", 1));
        assertEquals("Ravi", ((EditText) form.findViewById(2)).getText().toString());
        type(form, 2, "Ravindra");
        save(form);
        TestSupport.await(form::isFinishing);
        // The count stays at one, so saving an opened record updates it in place.
        assertEquals("Ravindra", new RTCentralDelegate(context).getFormsStudentById(1).getFirstName());
        assertEquals(1, count("forms_student_info"));
    }

    @Test
    public void anEmptyCompulsoryFieldStopsTheSave() {
        StudentTeacherInfoActivity form = fromDashboard(R.id.button_dashboard_add_student);
        fillStudent(form);
        type(form, 2, "");
        save(form);
        // Only the fact that some toast appeared is checked, not its wording.
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertFalse(form.isFinishing());
        assertEquals(0, count("forms_student_info"));
    }

    @Test
    public void addATeacherAndRefuseADuplicateMobile() throws Exception {
        StudentTeacherInfoActivity form = fromDashboard(R.id.button_dashboard_add_teacher);
        // Teacher fields 0, 2 and 4 are the first name, last name and mobile; radio 3001 is the
        // choice stored as "Female".
        type(form, 0, "Meena");
        type(form, 2, "Shah");
        ((RadioButton) form.findViewById(3001)).setChecked(true);
        type(form, 4, "9123456780");
        save(form);
        // No await here: the teacher save finishes the form straight after the confirmation.
        assertTrue(form.isFinishing());
        TeacherInfoModel teacher = new RTCentralDelegate(context).getFormsTeacherById(1);
        assertEquals("Female", teacher.getGender());
        assertEquals("9123456780", teacher.getMobile());

        // the dashboard hands the stored mobiles on: the same mobile is refused
        StudentTeacherInfoActivity again = fromDashboard(R.id.button_dashboard_add_teacher);
        type(again, 0, "Meera");
        type(again, 2, "Shah");
        ((RadioButton) again.findViewById(3001)).setChecked(true);
        type(again, 4, "9123456780");
        save(again);
        // The duplicate mobile is met with a dialog whose positive button is hidden, so the form
        // stays open and no second teacher row is written.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, TestSupport.latestDialogButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertFalse(again.isFinishing());
        assertEquals(1, count("forms_teacher_info"));
    }

    @Test
    public void aSyncedRecordOpensReadOnly() {
        StudentInfoModel student = new StudentInfoModel();
        student.setFirstName("Ravi");
        student.setGender("Male");
        StudentTeacherInfoActivity form = open(new Intent(context, StudentTeacherInfoActivity.class)
                .putExtra("Student", true).putExtra("ISSYNC", true).putExtra("STUDENT_INFO", student));
        assertEquals("Ravi", ((EditText) form.findViewById(2)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.button_teacher_student_save).getVisibility());
        assertFalse(form.findViewById(2).isEnabled());
        // Pressing back on a read-only form finishes it without any toast.
        form.onBackPressed();
        assertTrue(form.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
