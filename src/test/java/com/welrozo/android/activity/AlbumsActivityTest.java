/*
 * Drives the album-sharing screen from the teacher dashboard against a seeded class of three
 * students (11 to 13) and one gallery (60), then reads back what the screen wrote to the
 * media_share and gallery tables. setUp adds a board, the gallery, a group_app_setting row and the
 * session's groupCode on top of TestSupport.seedClass. Each test opens the album through
 * openAlbum, picks students or public sharing, and confirms through share. shares() renders each
 * share row as a string so whole tables can be compared with List.of. tearDown drops the database
 * singleton so every test starts from an empty database.
 */
package com.welrozo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

    /**
     * The same Application instance the screens under test use, so the session and database the
     * test writes are the ones the screens read.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // The division's attendance type is "Day Wise"; seedClass also writes the RTSession
        // entries the dashboard needs.
        TestSupport.seedClass(context, "Day Wise");
        // Kept open for the whole test so that the helpers can query media_share and gallery after
        // the screens have written them.
        db = new RTConnectionManager(context).openConnection();
        db.execSQL("INSERT INTO board (school_board_id, organization_id, board_name) VALUES (3, 31, 'CBSE')");
        // The gallery starts with type 'New'; the list labels it as "name (type)", so it first
        // shows as "Annual Day (New)".
        db.execSQL("INSERT INTO gallery (gallery_id, organization_id, gallery_name, gallery_type) VALUES (60, 31, 'Annual Day', 'New')");
        // The session's groupCode "GGA" matches this row, and the trailing 9 in every expected
        // share row is this school_id.
        db.execSQL("INSERT INTO group_app_setting (group_code, school_id) VALUES ('GGA', '9')");
        TestSupport.teacherSession(context).edit().putString("groupCode", "GGA").commit();
    }

    @After
    public void tearDown() throws Exception {
        // Closes and clears the database singleton, so the next test's application creates and
        // seeds a new database.
        TestSupport.resetDatabase();
    }

    private AlbumsActivity openAlbum() {
        return openAlbum("Annual Day (New)");
    }

    /** The dashboard's Albums button, then the album, listed as given, tapped in the list. */
    private AlbumsActivity openAlbum(String listed) {
        // Building the dashboard and clicking its Albums button yields the real intent
        // AlbumsActivity is started with.
        TeacherDashboardActivity dashboard = Robolectric.buildActivity(TeacherDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.button_dashboard_albums).performClick();
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // The album list sits somewhere inside content_frame without a fixed id, so it is found by
        // type.
        ListView list = TestSupport.find(albums.findViewById(R.id.content_frame), ListView.class);
        // Checks the listed label before tapping it, so a wrong listing fails here rather than
        // later as a missing share.
        assertEquals(listed, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // Runs the work the item click posted to the main looper, so the student grid is filled
        // before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
        return albums;
    }

    private static void tapStudent(AlbumsActivity albums, int position) {
        GridView grid = albums.findViewById(R.id.studentGridView);
        // getView builds a new row for the position; clicking its base layout toggles that
        // student, so in the first test tapping position 1 leaves students 11 and 13 to be shared.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.relative_item_student_name_rollno_base).performClick();
    }

    /** Share, then choose in the dialog: send to the students or for approval. */
    private static void share(AlbumsActivity albums, int choice) {
        // The choice is a DialogInterface constant: BUTTON_POSITIVE shares privately with the
        // selected students, BUTTON_NEGATIVE sends for approval.
        albums.findViewById(R.id.dashbord_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(choice).performClick();
        // Lets the database writes and the finish posted by the dialog run before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> shares() {
        List<String> rows = new ArrayList<>();
        // ORDER BY student_id makes the row order fixed, so the List.of comparisons do not depend
        // on insertion order.
        try (Cursor c = db.rawQuery("SELECT class_id, division_id, student_id, sync_status, group_id FROM media_share ORDER BY student_id", null)) {
            while (c.moveToNext()) {
                // Each row becomes "class/division/student status group"; for example class 1,
                // division 2, student 11, status U, group 9 gives "1/2/11 U 9".
                rows.add(c.getInt(0) + "/" + c.getInt(1) + "/" + c.getInt(2) + " " + c.getString(3) + " " + c.getInt(4));
            }
        }
        return rows;
    }

    private String galleryTypeAndApproval() {
        // Only gallery 60 is seeded; the result of moveToFirst is not checked, so a missing row
        // fails on getString.
        try (Cursor c = db.rawQuery("SELECT gallery_type, approval FROM gallery WHERE gallery_id = 60", null)) {
            c.moveToFirst();
            return c.getString(0) + " " + c.getString(1);
        }
    }

    @Test
    public void shareAnAlbumPrivatelyWithChosenStudents() {
        AlbumsActivity albums = openAlbum();
        assertEquals("Gallery : Annual Day", ((TextView) albums.findViewById(R.id.gallery_text)).getText().toString());
        tapStudent(albums, 1);
        share(albums, DialogInterface.BUTTON_POSITIVE);

        // Student 12 was toggled off, so only 11 and 13 get a row, each with status U and group 9.
        assertEquals(List.of("1/2/11 U 9", "1/2/13 U 9"), shares());
        // A private share turns gallery_type to Private and approval to APR.
        assertEquals("Private APR", galleryTypeAndApproval());
        assertTrue(albums.isFinishing());
        ListView list = TestSupport.find(albums.findViewById(R.id.content_frame), ListView.class);
        // The album list is reloaded after the share, so its label now carries the new type.
        assertEquals("Annual Day (Private)", list.getAdapter().getItem(0));
    }

    @Test
    public void aPrivateShareThatCannotBeStoredKeepsTheOldShares() {
        AlbumsActivity albums = openAlbum();
        tapStudent(albums, 1);
        share(albums, DialogInterface.BUTTON_POSITIVE);
        // a share row for Bala cannot be written
        db.execSQL("CREATE TRIGGER full BEFORE INSERT ON media_share WHEN NEW.student_id = 12 BEGIN SELECT RAISE(ABORT, 'disk full'); END");

        // Bala in place of Chetan
        AlbumsActivity again = openAlbum("Annual Day (Private)");
        // The reopened album starts from the stored shares (11 and 13): position 1 adds student 12
        // and position 2 then drops student 13.
        tapStudent(again, 1);
        tapStudent(again, 2);
        share(again, DialogInterface.BUTTON_POSITIVE);
        // The trigger aborts the insert for student 12, so the screen reports the failure with
        // this toast.
        assertEquals("Fail to Share ", ShadowToast.getTextOfLatestToast());
        // Both earlier rows are still there and none exists for student 12, so a failed write
        // leaves the previous shares unchanged.
        assertEquals(List.of("1/2/11 U 9", "1/2/13 U 9"), shares());
    }

    @Test
    public void shareAnAlbumPubliclyForApproval() {
        AlbumsActivity albums = openAlbum();
        albums.findViewById(R.id.public_radio).performClick();
        share(albums, DialogInterface.BUTTON_NEGATIVE);
        // A public share writes a single row with class, division and student all 0 instead of one
        // row per student.
        assertEquals(List.of("0/0/0 U 9"), shares());
        // A public share sent for approval sets gallery_type to Public and approval to DAPR.
        assertEquals("Public DAPR", galleryTypeAndApproval());
    }

    @Test
    public void changeClassAndDivisionThroughTheSelection() {
        // A second class (4) with one division (5) and one student (14), so the selection screen
        // has a class to switch to.
        db.execSQL("INSERT INTO class_master (class_id, board_id, organization_id, class_name) VALUES (4, 3, 31, 'VI')");
        db.execSQL("INSERT INTO division (division_id, class_id, division_name) VALUES (5, 4, 'B')");
        db.execSQL("INSERT INTO student (student_id, student_admit_id, class_id, division_id, roll_no, student_name) VALUES (14, 114, 4, 5, 1, 'Devi')");
        AlbumsActivity albums = openAlbum();
        albums.findViewById(R.id.btnChangeClassAndDivision).performClick();
        // The intent is kept so that the result can be delivered against the same request further
        // down.
        Intent pick = shadowOf(albums).getNextStartedActivityForResult().intent;

        ActivityController<SelectionActivity> selection = Robolectric.buildActivity(SelectionActivity.class, pick).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) selection.get().findViewById(R.id.spinner_selection_class)).setSelection(1);
        // Lets the division spinner refill for the newly chosen class before OK is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        selection.get().findViewById(R.id.button_selection_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selection.get()).getResultCode());
        // The two controllers do not pass results between them, so RESULT_OK is handed back by
        // hand; its data is null, so the new class and division are not read from the result
        // intent.
        shadowOf(albums).receiveResult(pick, Activity.RESULT_OK, null);

        assertEquals("VI", ((TextView) albums.findViewById(R.id.txt_class_name)).getText().toString());
        assertEquals("B", ((TextView) albums.findViewById(R.id.txt_div_name)).getText().toString());
        // The new division holds only student 14.
        assertEquals(1, ((GridView) albums.findViewById(R.id.studentGridView)).getAdapter().getCount());
        share(albums, DialogInterface.BUTTON_POSITIVE);
        // With no tap, every student of the new division is shared, giving the one row for class
        // 4, division 5, student 14.
        assertEquals(List.of("4/5/14 U 9"), shares());
    }

    @Test
    public void aClassWithoutStudentsHasNothingToShare() {
        // With no students the screen shows no_students_to_share and hides the share button.
        db.execSQL("DELETE FROM student");
        AlbumsActivity albums = openAlbum();
        assertEquals(context.getString(R.string.no_students_to_share), ((TextView) albums.findViewById(R.id.sub_text)).getText().toString());
        assertEquals(android.view.View.GONE, albums.findViewById(R.id.dashbord_btn).getVisibility());
    }
}
