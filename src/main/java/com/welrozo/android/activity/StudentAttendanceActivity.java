/*
 * Lets a teacher mark each student of a class division present, absent or late for a date, saves
 * the result as one or more attendance records and then starts a sync. onCreate works out the
 * class, division, subject and date, either from the session's timetable entry or from the
 * session's class and division. It then loads the students and any stored record, and fills
 * studentAttendanceMap with a P, A or L per student id. The grid adapter, bulk buttons, search box
 * and filter menu all read and write that shared map, while studentList holds the full roster and
 * mFilteredStudentArrayList the rows on screen. The get*StudentIds methods turn the map into
 * comma-separated id strings and refresh the counters as a side effect, so they must run before
 * the counts are read. For lecture-wise divisions a period dialog picks timetable entries and
 * reloads the roster, and saving then writes one record per chosen period.
 */
package com.welrozo.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.gyangangaacademy.R;
import com.welrozo.android.custom.RTSquareImageView;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.model.ClassModel;
import com.welrozo.android.model.ClassSubject;
import com.welrozo.android.model.Division;
import com.welrozo.android.model.RTStudent;
import com.welrozo.android.model.RTStudentAttendance;
import com.welrozo.android.model.TeacherTimeTable;
import com.welrozo.android.util.GetDateDayCurrentWeek;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTCommonUtilities;
import com.welrozo.android.util.RTDateUtility;
import com.welrozo.android.util.RTUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Acts as the listener for the filter PopupMenu built in findViewById, so the menu's choices
 * arrive in onMenuItemClick on this activity.
 */
public class StudentAttendanceActivity extends RTBaseActivity implements PopupMenu.OnMenuItemClickListener {

    public static String TAG = WelcomeActivity.class.getSimpleName();

    TextView classNameTxtView = null;
    TextView txtSubjectName = null;
    GridView mStudentsGridview;
    ImageAdapter imageAdapter = null;
    /**
     * Set to true by any per-student tap in the grid and reset to false by the submit button;
     * onBackPressed only offers to save while it is true. The PRESENT, ABSENT and LATE All buttons
     * leave it unchanged.
     */
    boolean changeStatus = false;
    Button submitButton = null;
    /**
     * Attendance record already stored for this class, division and date, scoped to the period
     * when lecture-wise. When it is non-null, submit shows update wording and
     * saveOrUpdateAttendance reuses the record's id and date.
     */
    RTStudentAttendance studentAttendance = null;
    /**
     * Timetable entry id read from the session; used to load teacherTimeTable and, in lecture-wise
     * mode and in updateStudentList, to scope the stored-record lookup.
     */
    int teacherTimetableId = 0;
    /**
     * Full roster for the class and division, or only the students enrolled in the subject; every
     * filter, id string and counter is built from it.
     */
    ArrayList<RTStudent> studentList = null;
    /**
     * Rows currently shown after a search or status filter; rebuilt from studentList on every
     * filter call.
     */
    ArrayList<RTStudent> mFilteredStudentArrayList = null;
    /**
     * These three counters are written as a side effect of the get*StudentIds methods and the
     * roll-number helpers, so they are only current right after one of those runs.
     */
    int presentCount = 0;
    int absentCount = 0;
    int lateCount = 0;
    TextView fileNotFoundTxtView;
    private TextView dateTxt;
    private TextView dayTxt;
    /**
     * Day and date shown in the header; they are passed to the dashboard when no students are
     * found, and dateStr also appears in the toast for students without a mark.
     */
    String dayStr = "";
    String dateStr = "";
    /**
     * Both ids must be above zero for onCreate and updateStudentList to load any students.
     */
    int classIdSelect = 0;
    int divIdSelect = 0;
    /**
     * Subject id taken from the timetable entry; it stays 0 when the screen was opened without
     * one, and the whole division is then loaded.
     */
    int classSubjectId = 0;
    private Button mPresentAll;
    private Button mAbsentAll;
    private Button btnLateAll;
    private SearchView mSearchView;
    /**
     * Maps a student id to P, A or L. A student with no entry was in none of the stored id lists:
     * the grid draws them grey with dead buttons, and the bulk buttons skip them.
     */
    private HashMap<Integer, String> studentAttendanceMap = null;
    private Context mContext;
    /**
     * True only when the division's attendance type equals "Lecture Wise"; it enables the period
     * picker, the placeholder check before saving and the per-period save path.
     */
    private boolean isLectureWise = false;
    /**
     * Periods chosen in PeriodSelectionDialog; null until its OK button is pressed with at least
     * one box checked.
     */
    private ArrayList<TeacherTimeTable> selectedTimeTables = null;
    /**
     * Maps each checkbox's row position in the dialog to its checked state; it is recreated each
     * time a dialog builds its views.
     */
    private HashMap<Integer, Boolean> selectedTimeTableMap;
    /**
     * Timetable entry loaded from the session id. When it is null or has id 0, onCreate falls back
     * to the session's class and division.
     */
    TeacherTimeTable teacherTimeTable = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            setContentView(R.layout.activity_student_attendance);

            mContext = StudentAttendanceActivity.this;
            // Views must be bound first, because the rest of onCreate writes into the date, day,
            // class and subject labels.
            findViewById();
            getIntentValue();
            getTimeTables();

            // Read after the views are bound; an id of 0 or one with no matching entry leads to
            // the session-based branch below.
            teacherTimetableId = sessionManager.getTeacherTimeTableId();

            teacherTimeTable = centralDelegate.getTeacherTimeTableByIdAndOrgId(teacherTimetableId, sessionManager.getOrgnizationId());

            // A timetable entry with an id above zero supplies the class, division, subject and
            // weekday. Otherwise the else branch takes them from the session and from today's
            // weekday.
            if (teacherTimeTable != null && teacherTimeTable.getTimeTableId() > 0) {

                int dayId = teacherTimeTable.getPeriodDay();

                // A date stored in the session takes precedence over today's date, so a day other
                // than today can be shown and edited.
                if (sessionManager.getAttendanceDate() != null) {
                    dateStr = sessionManager.getAttendanceDate();
                } else {
                    dateStr = RTDateUtility.getCurrentDateInDDMMFormat();
                }
                String day = GetDateDayCurrentWeek.getDay(dayId);

                dayStr = day;
                dateTxt.setText(dateStr);
                dayTxt.setText(dayStr);
                txtSubjectName.setText(teacherTimeTable.getSubjectName());
                classSubjectId = teacherTimeTable.getSubjectId();

                ClassModel classModel = centralDelegate.getClassById(teacherTimeTable.getClassId());
                if (classModel != null) {
                    Division division = centralDelegate.getDivisionById(teacherTimeTable.getDivisionId());
                    classNameTxtView.setText(classModel.getClassName() + " (" + division.getDivisionName() + ")");

                    // Only the exact text "Lecture Wise" turns on lecture-wise mode; any other
                    // value, or null, keeps day-wise behaviour.
                    if (division.getAttendanceType() != null && division.getAttendanceType().equals("Lecture Wise")) {
                        isLectureWise = true;
                        ((TextView) findViewById(R.id.textview_student_attendance_type)).setText(getString(R.string.lecture_wise_attendance_note));
                    }
                }

                // Copied from the entry even when no class record was found, so the student
                // queries below still run with these ids.
                classIdSelect = teacherTimeTable.getClassId();
                divIdSelect = teacherTimeTable.getDivisionId();
            } else {

                Calendar calendar = Calendar.getInstance();
                // Calendar counts Sunday as 1 through Saturday as 7, so subtracting one gives 0
                // for Sunday up to 6 for Saturday; for example, a Wednesday (4) becomes 3.
                int dayId = calendar.get(Calendar.DAY_OF_WEEK);
                dayId = dayId - 1;

                if (sessionManager.getAttendanceDate() != null) {
                    dateStr = sessionManager.getAttendanceDate();
                } else {
                    dateStr = RTDateUtility.getCurrentDateInDDMMFormat();
                }

                String day = GetDateDayCurrentWeek.getDay(dayId);

                dayStr = day;
                dateTxt.setText(dateStr);
                dayTxt.setText(dayStr);

                // Without a timetable entry the class and division come from the session; if the
                // class is not found, both ids stay 0 and no students are loaded.
                ClassModel classModel = centralDelegate.getClassById(sessionManager.getClassId());

                if (classModel != null) {
                    classIdSelect = classModel.getClassId();
                    Division div = centralDelegate.getDivisionById(sessionManager.getDivisionId());
                    classNameTxtView.setText(classModel.getClassName() + " ( " + div.getDivisionName() + " )");

                    divIdSelect = div.getDivisionId();

                    if (div.getAttendanceType() != null && div.getAttendanceType().equals("Lecture Wise")) {
                        isLectureWise = true;
                        ((TextView) findViewById(R.id.textview_student_attendance_type)).setText(getString(R.string.lecture_wise_attendance_note));
                    }
                }

                // This label text doubles as a marker: the submit dialog and the back-press dialog
                // compare against it and refuse to save until a period has been picked.
                if (isLectureWise &&
                        (sessionManager.getSubjectName() == null ||
                                sessionManager.getSubjectName().equals(""))) {
                    txtSubjectName.setText("Click to select lecture");
                } else {
                    txtSubjectName.setText(sessionManager.getSubjectName());
                }
            }

            // Students are only loaded when both ids were resolved; otherwise the screen keeps
            // just the header labels.
            if (classIdSelect > 0 && divIdSelect > 0) {

                String date = "";

                if (sessionManager.getAttendanceDate() != null)
                    date = sessionManager.getAttendanceDate();
                else
                    date = RTDateUtility.getCurrentDateInDDMMFormat();

                // Lecture-wise lookups pass the timetable id so the stored record is matched per
                // period, while the day-wise lookup below passes 0.
                if (isLectureWise) {
                    studentAttendance = centralDelegate.getTodayAllStudentAttendanceList2(classIdSelect, divIdSelect, date, teacherTimetableId);

                    if (classSubjectId > 0) {

                        ClassSubject classSubject = centralDelegate.getClassSubjectById(classSubjectId);

                        // Subjects of type O or M load only the students enrolled in that subject;
                        // any other type, or null, loads the whole division.
                        if (classSubject.getSubjectType() != null &&
                                (classSubject.getSubjectType().equals("O") || classSubject.getSubjectType().equals("M"))) {
                            studentList = centralDelegate.getStudentListByMultipleStudentSubject(classIdSelect, divIdSelect, new String[]{classSubjectId + ""});
                        } else {
                            studentList = centralDelegate.getStudentListByDivisionId(classIdSelect, divIdSelect);
                        }
                    } else {
                        studentList = centralDelegate.getStudentListByDivisionId(classIdSelect, divIdSelect);
                    }
                } else {
                    studentAttendance = centralDelegate.getTodayAllStudentAttendanceList2(classIdSelect, divIdSelect, date, 0);
                    studentList = centralDelegate.getStudentListByDivisionId(classIdSelect, divIdSelect);
                }

                // An empty roster sends the teacher back to the dashboard in the else branch
                // instead of showing an empty grid.
                if (studentList != null && !studentList.isEmpty()) {

                    // A stored record switches the button to Update and seeds the map from its
                    // three stored id lists.
                    if (studentAttendance != null) {

                        submitButton.setText(R.string.update);

                        HashSet<String> presentStudentSet = new HashSet<String>();
                        HashSet<String> absentStudentSet = new HashSet<String>();
                        HashSet<String> lateStudentSet = new HashSet<String>();
                        String presentStudentIds = studentAttendance.getPresentStudentIds();
                        String absentStudentIds = studentAttendance.getAbsentStudentIds();
                        String lateStudentIds = studentAttendance.getLateStudentIds();

                        // Each stored list is a comma-separated id string; for example, "12,15,20"
                        // becomes the set {"12","15","20"}, which is matched against
                        // String.valueOf of each student id.
                        String presentstudentArray[] = presentStudentIds.split(",");
                        for (int i = 0; i < presentstudentArray.length; i++) {
                            presentStudentSet.add(presentstudentArray[i]);
                        }

                        String absentStudentArray[] = absentStudentIds.split(",");
                        for (int i = 0; i < absentStudentArray.length; i++) {
                            absentStudentSet.add(absentStudentArray[i]);
                        }

                        // A stored record may have no late ids at all; the late set then stays
                        // empty.
                        if (lateStudentIds != null) {
                            String lateStudentArray[] = lateStudentIds.split(",");
                            for (int i = 0; i < lateStudentArray.length; i++) {
                                lateStudentSet.add(lateStudentArray[i]);
                            }
                        }

                        if (studentList != null && studentList.size() > 0) {

                            studentAttendanceMap = new HashMap<Integer, String>();

                            for (int i = 0; i < studentList.size(); i++) {

                                RTStudent student = studentList.get(i);

                                String studentId = String.valueOf(student.getStudentId());
                                // Lists are checked in the order present, absent, late, so an id
                                // found in several lists takes the first match. A student found in
                                // none of them gets no entry and cannot be marked.
                                if (presentStudentSet.contains(studentId)) {
                                    studentAttendanceMap.put(student.getStudentId(), "P");
                                } else if (absentStudentSet.contains(studentId)) {
                                    studentAttendanceMap.put(student.getStudentId(), "A");
                                } else if (lateStudentSet.contains(studentId)) {
                                    studentAttendanceMap.put(student.getStudentId(), "L");
                                }
                            }
                        }
                    } else {
                        // With no stored record every student starts as present, so the teacher
                        // only has to mark the exceptions.
                        studentAttendanceMap = new HashMap<Integer, String>();

                        for (RTStudent student : studentList) {
                            studentAttendanceMap.put(student.getStudentId(), "P");
                        }
                    }

                    // The first adapter gets the full roster; the filter methods later replace it
                    // with new adapters over subsets of studentList.
                    imageAdapter = new ImageAdapter(getApplicationContext(), studentList);
                    mStudentsGridview.setAdapter(imageAdapter);
                    ((TextView) findViewById(R.id.textview_student_attendance_showing_counter)).setText("Showing all " + studentList.size() + " Students");

                    /****** Listeners ********************************/

                    mPresentAll = (Button) findViewById(R.id.presentAll);
                    // Marks every student who already has an entry as present. Closing the search
                    // and then calling setListFilteredItems("") puts all students back on screen
                    // with the new colours, and setAttendanceCounter refreshes the three button
                    // labels.
                    mPresentAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            if (!mSearchView.isIconified()) {
                                mSearchView.setIconified(true);

                            }

                            for (RTStudent student : studentList) {
                                if (studentAttendanceMap != null && studentAttendanceMap.get(student.getStudentId()) != null) {
                                    studentAttendanceMap.put(student.getStudentId(), "P");
                                }
                            }

                            imageAdapter.notifyDataSetChanged();

                            setListFilteredItems("");

                            setAttendanceCounter();
                        }
                    });


                    mAbsentAll = (Button) findViewById(R.id.absentAll);
                    // Same flow as PRESENT All, but sets every student who has an entry to absent.
                    mAbsentAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            if (!mSearchView.isIconified()) {
                                mSearchView.setIconified(true);
                            }

                            for (RTStudent student : studentList) {
                                if (studentAttendanceMap != null && studentAttendanceMap.get(student.getStudentId()) != null) {
                                    studentAttendanceMap.put(student.getStudentId(), "A");
                                }
                            }
                            imageAdapter.notifyDataSetChanged();

                            setListFilteredItems("");

                            setAttendanceCounter();
                        }
                    });


                    btnLateAll = (Button) findViewById(R.id.lateAll);
                    // Same flow as PRESENT All, but sets every student who has an entry to late.
                    btnLateAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            if (!mSearchView.isIconified()) {
                                mSearchView.setIconified(true);
                            }

                            for (RTStudent student : studentList) {
                                if (studentAttendanceMap != null && studentAttendanceMap.get(student.getStudentId()) != null) {
                                    studentAttendanceMap.put(student.getStudentId(), "L");
                                }
                            }
                            imageAdapter.notifyDataSetChanged();

                            setListFilteredItems("");

                            setAttendanceCounter();
                        }
                    });


                    /******************* Submit ***************************************************************/

                    submitButton.setOnClickListener(new View.OnClickListener() {
                        // Submit re-reads the attendance date, blocks dates after today,
                        // recomputes the id strings and counts, and asks for confirmation before
                        // saving.
                        @Override
                        public void onClick(View v) {

                            //check future attendance

                            if (sessionManager.getAttendanceDate() != null) {
                                dateStr = sessionManager.getAttendanceDate();
                            } else {
                                dateStr = RTDateUtility.getCurrentDateInDDMMFormat();
                            }

                            // A date later than today shows a message and closes the screen
                            // without saving; for example, a session date one day ahead takes this
                            // branch.
                            if (RTDateUtility.getCurrentDate().before(GetDateDayCurrentWeek.getDateObjectFromString(dateStr))) {//block future attendance

                                Toast.makeText(mContext, R.string.future_attendance_alert_message, Toast.LENGTH_SHORT).show();

                                finish();
                            } else {
                                // Clears the unsaved-change flag. The three calls run for their
                                // side effect of refreshing presentCount, absentCount and
                                // lateCount, which the message below reads.
                                changeStatus = false;
                                getPresentStudentIds();
                                getAbsentStudentIds();
                                getLateStudentIds();

                                AlertDialog.Builder builder = new AlertDialog.Builder(StudentAttendanceActivity.this);

                                if (studentAttendance != null) {
                                    builder.setTitle("Update Attendance ? ");
                                } else {
                                    builder.setTitle("Confirm Attendance ? ");
                                }

                                // Roll numbers are only listed for absent and late students, and
                                // only when at least one student has that status.
                                String rollNoAbsent = "", rollNoLate = "";

                                if (absentCount > 0)
                                    rollNoAbsent = " [Roll No: " + getAbsentStudentRollNos() + "]";
                                if (lateCount > 0)
                                    rollNoLate = " [Roll No: " + getLateStudentRollNos() + "]";

                                // For example, 30 present, 2 absent with roll numbers 4 and 9, and
                                // 1 late gives "Absent = 2", "[Roll No: 4,9]", "Late = 1",
                                // "Present = 30" and "Total = 33".
                                builder.setMessage("Absent = " + absentCount + "\n" + rollNoAbsent +
                                        "\nLate = " + lateCount + "\n" + rollNoLate +
                                        "\nPresent = " + presentCount + "\n" +
                                        "Total = " + (presentCount + absentCount + lateCount))
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // In lecture-wise mode a subject label still showing
                                                // the placeholder means no period was picked, so
                                                // saving is refused with a toast.
                                                if (!isLectureWise || !txtSubjectName.getText().equals("Click to select lecture")) {
                                                    saveOrUpdateAttendance();
                                                } else {
                                                    Toast.makeText(mContext, "Please select lecture and try again.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // User cancelled the dialog
                                            }
                                        });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }

                    });
                } else {
                    // The dashboard receives the date and day, and CLEAR_TOP removes any
                    // activities stacked above an existing dashboard instance.
                    Intent dashboardIntent = new Intent(StudentAttendanceActivity.this, TeacherDashboardActivity.class);

                    dashboardIntent.putExtra("DATE", dateStr);
                    dashboardIntent.putExtra("DAY", dayStr);

                    dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(dashboardIntent);

                    // The toast is only shown in lecture-wise mode, where an empty roster means no
                    // students are enrolled in the subject.
                    if (isLectureWise) {
                        Toast.makeText(StudentAttendanceActivity.this, "There are no students assigned to this subject.", Toast.LENGTH_SHORT).show();
                    }

                    finish();
                }
            }

            // Runs on every path that reaches here, so the bulk-button labels show counts from the
            // map built above.
            setAttendanceCounter();

            // Day-wise screens have no period picker: the click listener set in findViewById is
            // removed and the label turns from red to white.
            if (!isLectureWise) {
                txtSubjectName.setOnClickListener(null);
                txtSubjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }
        } catch (Exception e) {
            // Any failure during setup is logged and reported with a toast; the handler does not
            // close the activity.
            Log.e(TAG, "Error in onCreate ", e);
            Toast.makeText(StudentAttendanceActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
        }

        // Placed outside the try, so the help dialog is shown even when setup failed.
        showHelpDialog(StudentAttendanceActivity.this, R.drawable.create_student_attendance);
    }

    /**
     * Queries the timetable entries for the session's organization and division on the current
     * day, and logs any failure.
     */
    private void getTimeTables() {
        try {
            centralDelegate.getTimeTableDetailsListByTeacherIdAndOrgIdAndDivIdDayId(sessionManager.getOrgnizationId(), sessionManager.getDivisionId(), RTCommonUtilities.getCurrentDayId());

        } catch (BusinessException e) {
            Log.e(TAG, "Error in getting time table list ", e);
        } catch (Exception e) {
            Log.e(TAG, "Error in getting time table list ", e);
        }
    }

    /**
     * Wires the search view each time the menu is prepared: typing filters the grid, and closing
     * the search restores the full list.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_bar_search_view);
        if (menuItem != null)
            mSearchView = (SearchView) menuItem.getActionView();

        menuItem.setVisible(true);

        if (mSearchView != null) {

            searchStudent();
            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    try {
                        setListFilteredItems("");
                    } catch (Exception e) {
                    }

                    // Returning false lets SearchView carry out its normal close handling.
                    return false;
                }
            });
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Submitting and typing both filter immediately through setListFilteredItems; returning false
     * leaves SearchView's default handling in place.
     */
    private void searchStudent() {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                setListFilteredItems(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                setListFilteredItems(newText);
                return false;
            }
        });
    }

    /**
     * Case-insensitive substring match on student names over the full roster; for example, "an"
     * matches "Anand" and "Rohan", and an empty string matches everyone. A new adapter is set on
     * each call, and the counter reads "Showing X of Y Students".
     */
    private void setListFilteredItems(String str) {
        int textlength = str.length();
        mFilteredStudentArrayList = new ArrayList<>();
        mFilteredStudentArrayList.clear();
        for (int i = 0; i < studentList.size(); i++) {
            // Names shorter than the query are skipped before the contains check, since they
            // cannot contain it.
            if (textlength <= studentList.get(i).getStudentName().length()) {
                if (studentList.get(i).getStudentName().toLowerCase().contains(str.toLowerCase())) {
                    mFilteredStudentArrayList.add(studentList.get(i));
                }
            }
        }
        imageAdapter = new ImageAdapter(mContext, mFilteredStudentArrayList);
        mStudentsGridview.setAdapter(imageAdapter);

        ((TextView) findViewById(R.id.textview_student_attendance_showing_counter)).setText("Showing " + mFilteredStudentArrayList.size() + " of " + studentList.size() + " Students");
    }

    /**
     * Shows only students whose map code equals the given one; students with no entry never match.
     * For example, with marks {1:P, 2:A, 3:A} and "A", students 2 and 3 are shown and the counter
     * reads "Showing 2 (absent) of 3 Students".
     */
    private void setAllPresentAbsentOrLateStudents(String presentOrAbsent) {
        mFilteredStudentArrayList = new ArrayList<>();

        for (int i = 0; i < studentList.size(); i++) {
            if (presentOrAbsent.equals(studentAttendanceMap.get(studentList.get(i).getStudentId()))) {
                mFilteredStudentArrayList.add(studentList.get(i));
            }
        }

        imageAdapter = new ImageAdapter(mContext, mFilteredStudentArrayList);
        mStudentsGridview.setAdapter(imageAdapter);

        String typeOfStudent = "";

        // A code other than P, A or L leaves the label word empty.
        switch (presentOrAbsent) {
            case "P":
                typeOfStudent = "present";
                break;

            case "A":
                typeOfStudent = "absent";
                break;

            case "L":
                typeOfStudent = "late";
                break;
        }

        ((TextView) findViewById(R.id.textview_student_attendance_showing_counter)).setText("Showing " + mFilteredStudentArrayList.size() + " (" + typeOfStudent + ") of " + studentList.size() + " Students");
    }

    /**
     * Builds attendance records from the map, stores them through centralDelegate, starts a sync
     * and closes the screen. Lecture-wise saves with picked periods write one record per period;
     * every other case writes a single record, reusing the stored record's id and date when one
     * was loaded.
     */
    private void saveOrUpdateAttendance() {
        try {
            RTStudentAttendance attendanceObj = new RTStudentAttendance();

            // This branch only runs after periods were picked in the dialog. A lecture-wise save
            // without picked periods falls through to the single-record path, which uses the
            // timetable entry from onCreate.
            if (isLectureWise && selectedTimeTables != null && selectedTimeTables.size() > 0) {

                for (int i = 0; i < selectedTimeTables.size(); i++) {
                    // A new object for each period, so each insert-or-update call receives its own
                    // record.
                    attendanceObj = new RTStudentAttendance();

                    attendanceObj.setOrganizationId(sessionManager.getOrgnizationId());
                    attendanceObj.setClassId(classIdSelect);
                    attendanceObj.setDivisionId(divIdSelect);

                    // The session date is only used when the screen was opened from a timetable
                    // entry; otherwise today's date is stored.
                    if (teacherTimeTable != null && teacherTimeTable.getTimeTableId() > 0) {
                        String attDate = "";
                        if (sessionManager.getAttendanceDate() != null)
                            attDate = sessionManager.getAttendanceDate();
                        else
                            attDate = RTDateUtility.getCurrentDateInDDMMFormat();

                        attendanceObj.setAttendanceDate(attDate);
                    } else {
                        attendanceObj.setAttendanceDate(RTDateUtility.getCurrentDateInDDMMFormat());
                    }

                    // Each period's subject is looked up separately, so one save can mix
                    // whole-division lists and enrolled-only lists.
                    ClassSubject subject = centralDelegate.getClassSubjectById(selectedTimeTables.get(i).getSubjectId());
                    // Subject type null or C stores the full id lists; any other type keeps only
                    // the students enrolled in that period's subject.
                    if (subject.getSubjectType() == null || subject.getSubjectType().equals("C")) {
                        attendanceObj.setPresentStudentIds(getPresentStudentIds());
                        attendanceObj.setAbsentStudentIds(getAbsentStudentIds());
                        attendanceObj.setLateStudentIds(getLateStudentIds());
                    } else {
                        //means optional classes..
                        ArrayList<RTStudent> tempStudentList = centralDelegate.getStudentListByMultipleStudentSubject(selectedTimeTables.get(i).getClassId(), selectedTimeTables.get(i).getDivisionId(), new String[]{selectedTimeTables.get(i).getSubjectId() + ""});

                        String presentIdsString = "";
                        String absentIdsString = "";
                        String lateIdsString = "";

                        // wrapped in commas so that an id only matches a whole entry
                        String presentStudentIds = "," + getPresentStudentIds() + ",";
                        String absentStudentIds = "," + getAbsentStudentIds() + ",";
                        String lateStudentIds = "," + getLateStudentIds() + ",";

                        // For example, present ids ",12,15," are searched for ",5," when checking
                        // student 5, which does not match 15. Each enrolled student lands in at
                        // most one list, checked as present, then absent, then late.
                        for (RTStudent student : tempStudentList) {
                            if (presentStudentIds.contains("," + student.getStudentId() + ","))
                                presentIdsString += student.getStudentId() + ",";
                            else if (absentStudentIds.contains("," + student.getStudentId() + ","))
                                absentIdsString += student.getStudentId() + ",";
                            else if (lateStudentIds.contains("," + student.getStudentId() + ","))
                                lateIdsString += student.getStudentId() + ",";
                        }

                        // Drops the trailing comma, so "12,15," becomes "12,15"; a list with no
                        // students stays an empty string.
                        if (presentIdsString.endsWith(","))
                            presentIdsString = presentIdsString.substring(0, presentIdsString.length() - 1);

                        if (absentIdsString.endsWith(","))
                            absentIdsString = absentIdsString.substring(0, absentIdsString.length() - 1);

                        if (lateIdsString.endsWith(","))
                            lateIdsString = lateIdsString.substring(0, lateIdsString.length() - 1);

                        attendanceObj.setPresentStudentIds(presentIdsString);
                        attendanceObj.setAbsentStudentIds(absentIdsString);
                        attendanceObj.setLateStudentIds(lateIdsString);
                    }

                    // Records are stored with sync flag U and an empty sync date before startSync
                    // is called.
                    attendanceObj.setIsSync("U");
                    attendanceObj.setSyncDate("");
                    attendanceObj.setUserId(sessionManager.getTeacherId());
                    attendanceObj.setStatus("ACTIVE");
                    attendanceObj.setNotes("");
                    // Coordinates come from static fields on RTBaseActivity and are stored as
                    // text.
                    attendanceObj.setLatitude(Double.toString(RTBaseActivity.mLatitude));
                    attendanceObj.setLongitude(Double.toString(RTBaseActivity.mLongitude));
                    attendanceObj.setField1("");
                    attendanceObj.setField2("");

                    attendanceObj.setCreatedBy(sessionManager.getTeacherId());
                    attendanceObj.setCreatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));
                    attendanceObj.setUpdatedBy(sessionManager.getTeacherId());
                    attendanceObj.setUpdatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));
                    // Period, teacher and subject come from the picked timetable entry, not from
                    // the entry that opened the screen.
                    attendanceObj.setPeriodId(selectedTimeTables.get(i).getTimeTableId());
                    attendanceObj.setPeriodStartTime(selectedTimeTables.get(i).getPeriodStartTime());
                    attendanceObj.setPeriodEndTime(selectedTimeTables.get(i).getPeriodEndTime());
                    attendanceObj.setTeacherId(selectedTimeTables.get(i).getTeacherId());
                    attendanceObj.setSubjectId(selectedTimeTables.get(i).getSubjectId());
                    attendanceObj.setSubjectName(selectedTimeTables.get(i).getSubjectName());
                    if (isLectureWise) {
                        attendanceObj.setAttendanceType("Lecture Wise");
                        attendanceObj.setPeriodName((selectedTimeTables.get(i).getPeriodName() != null) ? (selectedTimeTables.get(i).getPeriodName()) : (""));
                    } else {
                        attendanceObj.setAttendanceType("Day Wise");
                    }

                    centralDelegate.insertOrUpdateStudentAttendance(attendanceObj);
                }

                // The sync starts once, after all periods are written, and the success toast here
                // does not depend on the insert results.
                startSync();

                Toast.makeText(mContext, "Attendance submitted successfully", Toast.LENGTH_LONG).show();
            } else {

                // An update keeps the stored record's id, organization, class, division and date,
                // so the insert-or-update call targets that record.
                if (studentAttendance != null) {
                    attendanceObj.setOrganizationId(studentAttendance.getOrganizationId());
                    attendanceObj.setStudentAttendanceId(studentAttendance.getStudentAttendanceId());
                    attendanceObj.setClassId(studentAttendance.getClassId());
                    attendanceObj.setDivisionId(studentAttendance.getDivisionId());
                    attendanceObj.setAttendanceDate(studentAttendance.getAttendanceDate());
                } else {
                    attendanceObj.setOrganizationId(sessionManager.getOrgnizationId());
                    attendanceObj.setClassId(classIdSelect);
                    attendanceObj.setDivisionId(divIdSelect);

                    if (teacherTimeTable != null && teacherTimeTable.getTimeTableId() > 0) {
                        String attDate = "";
                        if (sessionManager.getAttendanceDate() != null)
                            attDate = sessionManager.getAttendanceDate();
                        else
                            attDate = RTDateUtility.getCurrentDateInDDMMFormat();

                        attendanceObj.setAttendanceDate(attDate);
                    } else {
                        attendanceObj.setAttendanceDate(RTDateUtility.getCurrentDateInDDMMFormat());
                    }
                }

                // The created-by and created-time fields are set anew on every save, updates
                // included.
                attendanceObj.setCreatedBy(sessionManager.getTeacherId());
                attendanceObj.setCreatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));
                attendanceObj.setPresentStudentIds(getPresentStudentIds());
                attendanceObj.setAbsentStudentIds(getAbsentStudentIds());
                String lateStudentStr = getLateStudentIds();
                attendanceObj.setLateStudentIds(lateStudentStr);
                attendanceObj.setIsSync("U");
                attendanceObj.setSyncDate("");
                attendanceObj.setUserId(sessionManager.getTeacherId());
                attendanceObj.setStatus("ACTIVE");
                attendanceObj.setNotes("");
                attendanceObj.setLatitude(Double.toString(RTBaseActivity.mLatitude));
                attendanceObj.setLongitude(Double.toString(RTBaseActivity.mLongitude));
                attendanceObj.setField1("");
                attendanceObj.setField2("");

                attendanceObj.setUpdatedBy(sessionManager.getTeacherId());
                attendanceObj.setUpdatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));

                // Period, teacher and subject details are only attached when the screen was opened
                // from a timetable entry.
                if (teacherTimeTable != null && teacherTimeTable.getTimeTableId() > 0) {
                    attendanceObj.setPeriodId(teacherTimeTable.getTimeTableId());
                    attendanceObj.setLateStudentIds(lateStudentStr);
                    attendanceObj.setPeriodStartTime(teacherTimeTable.getPeriodStartTime());
                    attendanceObj.setPeriodEndTime(teacherTimeTable.getPeriodEndTime());
                    attendanceObj.setTeacherId(teacherTimeTable.getTeacherId());
                    attendanceObj.setSubjectId(teacherTimeTable.getSubjectId());
                    attendanceObj.setSubjectName(teacherTimeTable.getSubjectName());
                }

                if (isLectureWise) {
                    attendanceObj.setAttendanceType("Lecture Wise");
                    attendanceObj.setPeriodName((teacherTimeTable.getPeriodName() != null) ? (teacherTimeTable.getPeriodName()) : (""));
                } else {
                    attendanceObj.setAttendanceType("Day Wise");
                }

                // The sync and success toast only follow a true return; on a false return the
                // screen still closes, without a message.
                if (centralDelegate.insertOrUpdateStudentAttendance(attendanceObj)) {

                    startSync();

                    Toast.makeText(mContext, "Attendance submitted successfully", Toast.LENGTH_LONG).show();
                }
            }

            // For an other-class session the stored timetable id is set back to 0 before leaving.
            if (sessionManager.isOtherClass())
                sessionManager.addTeacherTimeTableId(0);

            finish();
        } catch (Exception e) {
            // A failure skips finish(), so the screen stays open with the not-saved message.
            Log.e(TAG, e.getMessage());
            Toast.makeText(mContext, R.string.attendance_not_saved, Toast.LENGTH_LONG).show();
        }
    }


    private void getIntentValue() {
        getIntent();
    }

    /**
     * Binds the screen's views, sizes the grid, and installs the filter-menu and period-picker
     * listeners; onCreate later removes the period picker for day-wise divisions.
     */
    private void findViewById() {
        classNameTxtView = (TextView) findViewById(R.id.classNameTxtView);
        txtSubjectName = (TextView) findViewById(R.id.textview_student_attendance_subject_names);
        mStudentsGridview = (GridView) findViewById(R.id.galleryGridView);
        fileNotFoundTxtView = (TextView) findViewById(R.id.fileNotFoundTextView);
        dateTxt = (TextView) findViewById(R.id.date);
        dayTxt = (TextView) findViewById(R.id.day);

        submitButton = (Button) findViewById(R.id.submitAttendanceBtn);
        // Columns are about 100 dp wide; for example, a 1080 px wide display at density 3 gives
        // 1080 / 300 = 3.6, truncated to 3 columns.
        float scaledDensity = getResources().getDisplayMetrics().density;
        float columnWidth = 100 * scaledDensity;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int columnCount = (int) (width / columnWidth);
        mStudentsGridview.setNumColumns(columnCount);

        findViewById(R.id.button_attendance_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(StudentAttendanceActivity.this, v);
                popupMenu.setOnMenuItemClickListener(StudentAttendanceActivity.this);
                popupMenu.inflate(R.menu.menu_attendance_filters);
                popupMenu.show();
            }
        });

        txtSubjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps do nothing unless onCreate switched on lecture-wise mode.
                if (isLectureWise) {
                    ArrayList<TeacherTimeTable> timeTableList = null;
                    try {
                        // With period day 0 the lookup uses today's weekday (Calendar value minus
                        // one); otherwise it uses the entry's own day.
                        if (teacherTimeTable.getPeriodDay() == 0)
                            timeTableList = centralDelegate.getTimeTableDetailsListByTeacherIdAndOrgIdAndDivIdDayId(sessionManager.getOrgnizationId(), sessionManager.getDivisionId(), Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
                        else
                            timeTableList = centralDelegate.getTimeTableDetailsListByTeacherIdAndOrgIdAndDivIdDayId(sessionManager.getOrgnizationId(), sessionManager.getDivisionId(), teacherTimeTable.getPeriodDay());
                    } catch (BusinessException e) {
                        Log.e(TAG, "Error in getting time table list ", e);
                    } catch (Exception e) {
                        Log.e(TAG, "Error in getting time table list ", e);
                    }

                    // The dialog only opens when there is at least one period to show.
                    if (timeTableList != null && timeTableList.size() > 0) {
                        PeriodSelectionDialog periodSelectionDialog = new PeriodSelectionDialog(StudentAttendanceActivity.this, timeTableList);
                        periodSelectionDialog.show();
                    } else {
                        Toast.makeText(StudentAttendanceActivity.this, "There is no time table available for this day.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Starts red; onCreate resets it to white when the division is day-wise.
        txtSubjectName.setTextColor(ContextCompat.getColor(mContext, R.color.red));
    }


    /**
     * The status items show only students with that code, and the show-all item restores the whole
     * roster. Returns true for every item, so the click counts as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.menu_attendance_show_all_absent:
                setAllPresentAbsentOrLateStudents("A");
                break;

            case R.id.menu_attendance_show_all_late:
                setAllPresentAbsentOrLateStudents("L");
                break;

            case R.id.menu_attendance_show_all_present:
                setAllPresentAbsentOrLateStudents("P");
                break;

            case R.id.menu_attendance_show_all_students:
                setListFilteredItems("");
                break;
        }

        return true;
    }

    /**
     * Recomputes the three counts through the id builders and writes them onto the bulk buttons,
     * for example "ABSENT All (2)". The buttons are only assigned once onCreate has found
     * students; before that the call fails inside the try, and the exception is ignored.
     */
    private void setAttendanceCounter() {

        try {
            getPresentStudentIds();
            getAbsentStudentIds();
            getLateStudentIds();
            mPresentAll.setText("PRESENT All (" + presentCount + ")");
            mAbsentAll.setText("ABSENT All (" + absentCount + ")");
            btnLateAll.setText("LATE All (" + lateCount + ")");

        } catch (Exception e) {

        }

    }

    /**
     * Walks studentList in order, joins the ids marked P, and resets and recounts presentCount as
     * it goes. For example, students 12, 15 and 20 marked P, A and P give "12,20" and presentCount
     * 2; with no one present it returns an empty string.
     */
    String getPresentStudentIds() {
        presentCount = 0;
        String presenstIds = "";


        if (studentList != null && studentList.size() > 0) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentAttendanceMap != null && studentAttendanceMap.get(studentList.get(i).getStudentId()) != null && studentAttendanceMap.get(studentList.get(i).getStudentId()).equals("P")) {
                    presenstIds += studentList.get(i).getStudentId() + ",";
                    presentCount = presentCount + 1;
                }
            }
        }

        // Collapses runs of commas and strips a leading or trailing one, so "12,20," becomes
        // "12,20".
        presenstIds = presenstIds.replaceAll(",{2,}", ",");

        if (presenstIds.endsWith(","))
            presenstIds = presenstIds.substring(0, presenstIds.length() - 1);
        if (presenstIds.startsWith(","))
            presenstIds = presenstIds.substring(1, presenstIds.length());

        return presenstIds;
    }

    /**
     * Same as getPresentStudentIds, but for code L, and updates lateCount.
     */
    String getLateStudentIds() {
        lateCount = 0;
        String lateIds = "";


        if (studentList != null && studentList.size() > 0) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentAttendanceMap != null && studentAttendanceMap.get(studentList.get(i).getStudentId()) != null && studentAttendanceMap.get(studentList.get(i).getStudentId()).equals("L")) {
                    lateIds += studentList.get(i).getStudentId() + ",";
                    lateCount = lateCount + 1;
                }
            }
        }

        lateIds = lateIds.replaceAll(",{2,}", ",");

        if (lateIds.endsWith(","))
            lateIds = lateIds.substring(0, lateIds.length() - 1);
        if (lateIds.startsWith(","))
            lateIds = lateIds.substring(1, lateIds.length());

        return lateIds;
    }

    /**
     * Same as getPresentStudentIds, but for code A, and updates absentCount.
     */
    String getAbsentStudentIds() {
        absentCount = 0;
        String abssentIds = "";


        if (studentList != null && studentList.size() > 0) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentAttendanceMap != null && studentAttendanceMap.get(studentList.get(i).getStudentId()) != null && studentAttendanceMap.get(studentList.get(i).getStudentId()).equals("A")) {
                    abssentIds += studentList.get(i).getStudentId() + ",";
                    absentCount = absentCount + 1;
                }
            }
        }

        abssentIds = abssentIds.replaceAll(",{2,}", ",");

        if (abssentIds.endsWith(","))
            abssentIds = abssentIds.substring(0, abssentIds.length() - 1);
        if (abssentIds.startsWith(","))
            abssentIds = abssentIds.substring(1, abssentIds.length());

        return abssentIds;
    }

    /**
     * Joins roll numbers instead of ids for students marked A, recounting absentCount to the same
     * value getAbsentStudentIds gives. For example, absent students with roll numbers 4 and 9 give
     * "4,9".
     */
    String getAbsentStudentRollNos() {
        absentCount = 0;
        String absentRollNos = "";

        if (studentList != null && studentList.size() > 0) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentAttendanceMap != null && studentAttendanceMap.get(studentList.get(i).getStudentId()) != null && studentAttendanceMap.get(studentList.get(i).getStudentId()).equals("A")) {
                    absentRollNos += studentList.get(i).getRollNo() + ",";
                    absentCount = absentCount + 1;
                }
            }
        }

        absentRollNos = absentRollNos.replaceAll(",{2,}", ",");

        if (absentRollNos.endsWith(","))
            absentRollNos = absentRollNos.substring(0, absentRollNos.length() - 1);
        if (absentRollNos.startsWith(","))
            absentRollNos = absentRollNos.substring(1, absentRollNos.length());

        return absentRollNos;
    }

    /**
     * Late counterpart of getAbsentStudentRollNos; it joins roll numbers of students marked L and
     * recounts lateCount.
     */
    private String getLateStudentRollNos() {
        lateCount = 0;
        String lateRollNos = "";

        if (studentList != null && studentList.size() > 0) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentAttendanceMap != null && studentAttendanceMap.get(studentList.get(i).getStudentId()) != null && studentAttendanceMap.get(studentList.get(i).getStudentId()).equals("L")) {
                    lateRollNos += studentList.get(i).getRollNo() + ",";
                    lateCount = lateCount + 1;
                }
            }
        }

        lateRollNos = lateRollNos.replaceAll(",{2,}", ",");

        if (lateRollNos.endsWith(","))
            lateRollNos = lateRollNos.substring(0, lateRollNos.length() - 1);
        if (lateRollNos.startsWith(","))
            lateRollNos = lateRollNos.substring(1, lateRollNos.length());

        return lateRollNos;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void refreshView() {
        // Only logs; no data or views are reloaded here.
        Log.d(TAG, " Refresh View : Called ");
    }

    @Override
    public void onBackPressed() {

        // If per-student taps are unsaved, the teacher is asked whether to save. Yes applies the
        // same placeholder check as submit; No discards the changes. Without changes the back
        // press goes straight through with the reverse animation.
        if (changeStatus) {

            new AlertDialog.Builder(mContext)
                    .setCancelable(true)
                    .setMessage("Do you want to save the Attendance?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (!isLectureWise || !txtSubjectName.getText().equals("Click to select lecture")) {
                                saveOrUpdateAttendance();
                                finish();
                            } else {
                                Toast.makeText(mContext, "Please select lecture and try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Clears the other-class timetable id before leaving, as the branch
                            // below and saveOrUpdateAttendance also do.
                            if (sessionManager.isOtherClass())
                                sessionManager.addTeacherTimeTableId(0);
                            finish();
                        }
                    }).create().show();
        } else {

            if (sessionManager.isOtherClass())
                sessionManager.addTeacherTimeTableId(0);
            super.onBackPressed();
            // Reverse of the slide-in animation set in onCreate.
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

        }
    }

    /**
     * Reloads the roster after periods are picked and resets every student to present, discarding
     * earlier marks and the lists of any stored record. An empty result sends the teacher back to
     * the dashboard.
     */
    private void updateStudentList() {
        try {

            if (classIdSelect > 0 && divIdSelect > 0) {

                String date = "";

                if (sessionManager.getAttendanceDate() != null)
                    date = sessionManager.getAttendanceDate();
                else
                    date = RTDateUtility.getCurrentDateInDDMMFormat();
                // The stored record is reloaded so that later submits choose between the update
                // path and the new-record path.
                studentAttendance = centralDelegate.getTodayAllStudentAttendanceList2(classIdSelect, divIdSelect, date, teacherTimetableId);

                if (selectedTimeTables != null && selectedTimeTables.size() > 0) {

                    // A single period filters by its subject type in the same way onCreate does.
                    if (selectedTimeTables.size() == 1) {

                        ClassSubject subject = centralDelegate.getClassSubjectById(selectedTimeTables.get(0).getSubjectId());

                        if (subject.getSubjectType() != null &&
                                (subject.getSubjectType().equals("O") || subject.getSubjectType().equals("M"))) {
                            studentList = centralDelegate.getStudentListByMultipleStudentSubject(classIdSelect, divIdSelect, new String[]{subject.getClassSubjectId() + ""});
                        } else {
                            studentList = centralDelegate.getStudentListByDivisionId(classIdSelect, divIdSelect);
                        }
                    } else {

                        // any compulsory period means the whole division takes part
                        boolean hasCompulsory = false;
                        ArrayList<String> optionClassIds = new ArrayList<>();

                        // The loop stops at the first compulsory subject. For example, periods of
                        // types O, M and C load the whole division, while O and M alone query
                        // students by both class-subject ids.
                        for (TeacherTimeTable timeTable : selectedTimeTables) {
                            ClassSubject subject = centralDelegate.getClassSubjectById(timeTable.getSubjectId());

                            if (subject.getSubjectType() == null || subject.getSubjectType().equals("C")) {
                                hasCompulsory = true;
                                break;
                            } else {
                                optionClassIds.add(subject.getClassSubjectId() + "");
                            }
                        }

                        if (hasCompulsory) {
                            studentList = centralDelegate.getStudentListByDivisionId(classIdSelect, divIdSelect);
                        } else {
                            studentList = centralDelegate.getStudentListByMultipleStudentSubject(classIdSelect, divIdSelect, optionClassIds.toArray(new String[optionClassIds.size()]));
                        }
                    }
                }
            }

            if (studentList != null && !studentList.isEmpty()) { //show student list

                // Every student starts as present again, even when a stored record was found
                // above.
                studentAttendanceMap = new HashMap<Integer, String>();

                for (RTStudent student : studentList) {
                    studentAttendanceMap.put(student.getStudentId(), "P");
                }

                imageAdapter = new ImageAdapter(getApplicationContext(), studentList);
                mStudentsGridview.setAdapter(imageAdapter);
                ((TextView) findViewById(R.id.textview_student_attendance_showing_counter)).setText("Showing all " + studentList.size() + " Students");
            } else {
                Intent dashboardIntent = new Intent(StudentAttendanceActivity.this, TeacherDashboardActivity.class);

                dashboardIntent.putExtra("DATE", dateStr);
                dashboardIntent.putExtra("DAY", dayStr);

                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(dashboardIntent);

                Toast.makeText(StudentAttendanceActivity.this, " You have no access to take attendance ", Toast.LENGTH_SHORT).show();

                finish();
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in onCreate ", e);
            Toast.makeText(StudentAttendanceActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the picked subject names for the label; for example, "Maths, Science, " trims to
     * "Maths, Science," and then loses the final comma. Replacing the placeholder text here is
     * what lets the save dialogs proceed.
     */
    private void updateSubjectTextview() {
        if (selectedTimeTables != null && selectedTimeTables.size() > 0) {
            String subjects = "";

            for (int i = 0; i < selectedTimeTables.size(); i++) {
                subjects += selectedTimeTables.get(i).getSubjectName() + ", ";
            }

            subjects = subjects.trim();

            if (subjects.endsWith(","))
                subjects = subjects.substring(0, subjects.length() - 1);
            txtSubjectName.setText(subjects);
        }
    }

    /**
     * Grid adapter over a given student list. Each cell shows the photo, name and roll number, and
     * reads and writes the activity's studentAttendanceMap directly, so every adapter instance
     * shares the same marks.
     */
    private class ImageAdapter extends BaseAdapter {
        /**
         * Shadows the activity's studentList; inside the adapter it is whichever full or filtered
         * list was passed in.
         */
        private ArrayList<RTStudent> studentList = new ArrayList<RTStudent>();
        private Context context;


        public ImageAdapter(Context context, ArrayList<RTStudent> studentsList) {

            this.context = context;
            this.studentList = studentsList;
        }

        public int getCount() {
            return studentList.size();
        }

        /**
         * Returns the position itself, not the student.
         */
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View gridView, ViewGroup parent) {

            ViewHolder holder = null;

            LayoutInflater li = (LayoutInflater) StudentAttendanceActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RTStudent student = studentList.get(position);

            // A recycled cell keeps its holder in the view tag; only new cells inflate the layout
            // and look up their children.
            if (gridView == null) {
                holder = new ViewHolder();
                gridView = li.inflate(R.layout.item_student_attendance, null);
                holder.imageview = (RTSquareImageView) gridView.findViewById(R.id.imageview_item_student_attendance_profile_pic);
                holder.relativeBase = (RelativeLayout) gridView.findViewById(R.id.relative_item_student_attendance_base_container);
                holder.studentNameTextView = (TextView) gridView.findViewById(R.id.textview_item_student_attendance_name);
                holder.studentRollNoTextView = (TextView) gridView.findViewById(R.id.textview_item_student_attendance_rollno);
                holder.btnPresent = (Button) gridView.findViewById(R.id.button_item_student_attendance_present);
                holder.btnAbsent = (Button) gridView.findViewById(R.id.button_item_student_attendance_absent);
                holder.btnLate = (Button) gridView.findViewById(R.id.button_item_student_attendance_late);

                // Keeps the roll number and name drawn above the photo within the cell.
                holder.studentRollNoTextView.bringToFront();
                holder.studentNameTextView.bringToFront();

                gridView.setTag(holder);
            } else {
                holder = (ViewHolder) gridView.getTag();
            }

            final ViewHolder holder_final = holder;
            // Listeners are set on every bind because the cell may have been recycled from another
            // student; each one captures this position's student.
            holder.relativeBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the cell cycles P to A to L and back to P, repainting the background
                    // to match; for example, a present student tapped twice becomes late.
                    changeStatus = true;//for changes.
                    if (studentAttendanceMap != null && studentAttendanceMap.get(student.getStudentId()) != null) {
                        if (studentAttendanceMap.get(student.getStudentId()).equals("P")) {
                            studentAttendanceMap.put(student.getStudentId(), "A");
                            setRelativeBaseBackground(holder_final.relativeBase, getResources().getDrawable(R.drawable.attendance_item_absent_background));
                        } else if (studentAttendanceMap.get(student.getStudentId()).equals("A")) {
                            studentAttendanceMap.put(student.getStudentId(), "L");
                            setRelativeBaseBackground(holder_final.relativeBase, getResources().getDrawable(R.drawable.attendance_item_late_background));
                        } else if (studentAttendanceMap.get(student.getStudentId()).equals("L")) {
                            studentAttendanceMap.put(student.getStudentId(), "P");
                            setRelativeBaseBackground(holder_final.relativeBase, getResources().getDrawable(R.drawable.attendance_item_present_background));
                        }
                    } else {
                        // show msg when student was not part of the class that day
                        Toast.makeText(mContext, student.getStudentName() + " wasn't in class on " + dateStr, Toast.LENGTH_SHORT).show();
                    }

                    setAttendanceCounter();
                }
            });


            // The three buttons set a code directly instead of cycling; further down they are
            // cleared for students without a map entry.
            holder.btnPresent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeStatus = true;//for changes.
                    studentAttendanceMap.put(student.getStudentId(), "P");

                    setRelativeBaseBackground(holder_final.relativeBase, getResources().getDrawable(R.drawable.attendance_item_present_background));

                    setAttendanceCounter();
                }
            });

            holder.btnAbsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeStatus = true;//for changes.
                    studentAttendanceMap.put(student.getStudentId(), "A");

                    setRelativeBaseBackground(holder_final.relativeBase, getResources().getDrawable(R.drawable.attendance_item_absent_background));

                    setAttendanceCounter();
                }
            });

            holder.btnLate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeStatus = true;//for changes.
                    studentAttendanceMap.put(student.getStudentId(), "L");

                    setRelativeBaseBackground(holder_final.relativeBase, getResources().getDrawable(R.drawable.attendance_item_late_background));

                    setAttendanceCounter();
                }
            });

            RTUtilities.getStudentImgBitmap(context, student.getStudentImageUrl(), student.getGender(), 10002, holder.imageview);

            // The background reflects the stored code. A student without an entry gets the
            // attendance_null colour and dead buttons, though tapping the cell still shows the
            // "wasn't in class" toast.
            if (studentAttendanceMap != null && studentAttendanceMap.get(student.getStudentId()) != null) { //if present on that date

                if (studentAttendanceMap.get(student.getStudentId()).equals("P")) { //if present
                    setRelativeBaseBackground(holder.relativeBase, getResources().getDrawable(R.drawable.attendance_item_present_background));
                } else if (studentAttendanceMap.get(student.getStudentId()).equals("A")) { //if absent
                    setRelativeBaseBackground(holder.relativeBase, getResources().getDrawable(R.drawable.attendance_item_absent_background));
                } else if (studentAttendanceMap.get(student.getStudentId()).equals("L")) { //if late
                    setRelativeBaseBackground(holder.relativeBase, getResources().getDrawable(R.drawable.attendance_item_late_background));
                }
            } else { //not present that day.

                holder.relativeBase.setBackgroundColor(ContextCompat.getColor(context, R.color.attendance_null));

                //null listeners
                holder.btnPresent.setOnClickListener(null);
                holder.btnAbsent.setOnClickListener(null);
                holder.btnLate.setOnClickListener(null);
            }

            holder.studentNameTextView.setText(student.getStudentName());

            holder.studentRollNoTextView.setText(student.getRollNo() + "");

            holder.id = position;

            return gridView;
        }

        /**
         * setBackground only exists from API 16, so older platforms use setBackgroundDrawable
         * instead.
         */
        @SuppressWarnings("deprecation")
        private void setRelativeBaseBackground(RelativeLayout relativeBase,
                                               Drawable drawable) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                relativeBase.setBackgroundDrawable(drawable);
            } else {
                relativeBase.setBackground(drawable);
            }
        }

        /**
         * Child views cached per cell, so rebinding does not look them up again.
         */
        class ViewHolder {
            int id;
            RTSquareImageView imageview;
            TextView studentNameTextView;
            TextView studentRollNoTextView;
            Button btnPresent;
            Button btnAbsent;
            Button btnLate;
            RelativeLayout relativeBase;
        }
    }

    /**
     * Checkbox list of the day's timetable periods. OK copies the checked periods into
     * selectedTimeTables, updates the label and reloads the roster; at least one period must be
     * checked.
     */
    class PeriodSelectionDialog extends Dialog {
        private ArrayList<TeacherTimeTable> mTeacherTimeTables = null;
        private Button btnOk;
        private Button btnCancel;
        private LinearLayout linearPeriodsContainer;

        public PeriodSelectionDialog(Context context, ArrayList<TeacherTimeTable> teacherTimeTables) {
            super(context);
            // Assigns the activity's shared mContext field with the passed context; both callers
            // pass the activity itself.
            mContext = context;
            mTeacherTimeTables = teacherTimeTables;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.custom_dialog_period_selection_list);
            setTitle("Select period(s)");

            // initViews must run first, because populateData writes into the map that initViews
            // creates.
            initViews();
            populateData();
        }

        private void initViews() {
            btnOk = (Button) findViewById(R.id.button_student_attendance_period_selection_ok);
            btnCancel = (Button) findViewById(R.id.button_student_attendance_period_selection_cancel);

            // A new map for each dialog, so states are not carried over directly; populateData
            // rebuilds the pre-checked entries from selectedTimeTables.
            selectedTimeTableMap = new HashMap<>();

            linearPeriodsContainer = (LinearLayout) findViewById(R.id.linearlayout_student_attendance_periods_container);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeriodSelectionDialog.this.dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen periods are ordered by the HashMap's iteration over row
                    // positions, which need not match the list order.
                    selectedTimeTables = new ArrayList<>();
                    int totalSelected = 0;
                    for (Map.Entry<Integer, Boolean> entry : selectedTimeTableMap.entrySet()) {
                        if (entry.getValue()) {
                            selectedTimeTables.add(mTeacherTimeTables.get(entry.getKey()));
                            totalSelected++;
                        }
                    }

                    // With nothing checked the dialog stays open; otherwise the label and roster
                    // are refreshed before the dialog is dismissed.
                    if (totalSelected > 0) {
                        updateSubjectTextview();
                        updateStudentList();
                        PeriodSelectionDialog.this.dismiss();
                    } else {
                        Toast.makeText(mContext, "You must choose at least one period.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        private void populateData() {
            for (int i = 0; i < mTeacherTimeTables.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_student_attendance_subject, null, false);

                final CheckBox chkSelection = (CheckBox) view.findViewById(R.id.checkbox_item_student_attendance_period_name);
                TextView nameTextView = (TextView) view.findViewById(R.id.textview_item_student_attendance_period_name);
                TextView timeTextView = (TextView) view.findViewById(R.id.textview_item_student_attendance_period_start_end_time);
                // The tag holds the row position, which the change listener parses back to key
                // selectedTimeTableMap.
                chkSelection.setTag(i);

                try {
                    // Reopening the dialog pre-checks earlier choices by timetable id; on first
                    // open, the entry that launched the screen is pre-checked. Exceptions here are
                    // logged, and the row is still added unchecked.
                    if (selectedTimeTables != null && selectedTimeTables.size() > 0) {
                        for (int j = 0; j < selectedTimeTables.size(); j++) {
                            if (mTeacherTimeTables.get(i).getTimeTableId() == selectedTimeTables.get(j).getTimeTableId()) {
                                chkSelection.setChecked(true);
                                selectedTimeTableMap.put(i, true);
                                break;
                            }
                        }
                    } else {
                        if (mTeacherTimeTables.get(i).getTimeTableId() == teacherTimeTable.getTimeTableId()) {
                            chkSelection.setChecked(true);
                            selectedTimeTableMap.put(i, true);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception in populating data");
                }

                chkSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        selectedTimeTableMap.put(Integer.parseInt(chkSelection.getTag().toString()), isChecked);
                    }
                });

                nameTextView.setText(mTeacherTimeTables.get(i).getSubjectName());

                try {
                    // Shows hours and minutes only, so "09:30:00" and "10:15:00" become "09:30 -
                    // 10:15". A time with fewer than two parts throws, and the raw strings are
                    // shown instead.
                    StringTokenizer startTokenizer = new StringTokenizer(mTeacherTimeTables.get(i).getPeriodStartTime(), ":");
                    StringTokenizer endTokenizer = new StringTokenizer(mTeacherTimeTables.get(i).getPeriodEndTime(), ":");

                    timeTextView.setText(startTokenizer.nextToken() + ":" + startTokenizer.nextToken() + " - " + endTokenizer.nextToken() + ":" + endTokenizer.nextToken());
                } catch (Exception e) {
                    timeTextView.setText(mTeacherTimeTables.get(i).getPeriodStartTime() + " - " + mTeacherTimeTables.get(i).getPeriodEndTime());
                }

                linearPeriodsContainer.addView(view);
            }
        }
    }
}
