/*
 * Lets a teacher choose which students of one class division, and which SMS groups, an SMS (given
 * by the "SMS_ID" intent extra) is shared with. onCreate works out the class and division from the
 * session's teacher timetable, or from session values when there is none. It then loads the
 * students and any earlier share records into studentSelection, a boolean array that runs parallel
 * to studentList by index. ImageAdapter draws the student grid and flips entries of that array,
 * while GroupSelectionDialog edits selectedGroupMap and rebuilds selectedSmsGroups. The submit
 * button asks for confirmation and then saveOrUpdateSms stores the groups, removes unselected
 * records, adds selected ones and starts a sync.
 */
package com.welrozo.android.activity;

import com.gyangangaacademy.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welrozo.android.custom.AttendanceChechBox;
import com.welrozo.android.model.ClassModel;
import com.welrozo.android.model.Division;
import com.welrozo.android.model.RTStudent;
import com.welrozo.android.model.TeacherTimeTable;
import com.welrozo.android.model.smsfeature.SmsGroup;
import com.welrozo.android.model.smsfeature.SmsNewModel;
import com.welrozo.android.model.smsfeature.StudentSmsNewModel;
import com.welrozo.android.util.GetDateDayCurrentWeek;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTDateUtility;
import com.welrozo.android.util.RTUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * sessionManager, centralDelegate and startSync are not declared here, so they are inherited from
 * RTBaseActivity or its ancestors.
 */
public class ShareSMSActivity extends RTBaseActivity {

    private TextView classNameTxtView = null;
    private TextView subjectNameTxtView = null;
    private GridView studentsGridview;
    private ImageAdapter imageAdapter = null;
    /**
     * Set to true when a grid tile is tapped and back to false when submit is pressed;
     * onBackPressed offers to save only while it is true. Select all and unselect all leave it
     * unchanged.
     */
    private boolean changeStatus = false;
    private Button btnSelectAll;
    private Button btnUnselectAll;
    private Button submitButton = null;
    /**
     * Index i is true when studentList's i-th student should receive the SMS. Stays null until
     * onCreate finds students, and the adapter, both select buttons and both student list builders
     * index into it, so its length must equal studentList's size.
     */
    private boolean[] studentSelection = null;
    private ArrayList<RTStudent> absentStudList = new ArrayList<RTStudent>();
    private ArrayList<RTStudent> presentStudList = new ArrayList<RTStudent>();
    /**
     * Earlier student records for selectedSmsId; when non-null and non-empty, saving deletes
     * unselected records before adding the selected ones.
     */
    private List<StudentSmsNewModel> studentSmsModelUpdate = null;

    private int classId = 0;
    private int divisionId = 0;

    private boolean updateStatus = false;

    private TextView dateTxt;
    private TextView dayTxt;
    private ArrayList<RTStudent> studentList = null;
    /**
     * presentCount and absentCount are recomputed by getSelectStudent and getUnSelectStudent and
     * are only read by the confirmation message.
     */
    private int presentCount = 0;
    private int absentCount = 0;
    /**
     * Stays 0 when the "SMS_ID" extra is missing.
     */
    private int selectedSmsId = 0;
    /**
     * Together with classId, must be above 0 for students to be loaded; it stays 0 when the class
     * or division cannot be resolved.
     */
    private int divIdSelect = 0;

    private TextView txtSelectGroup;
    /**
     * Comma-joined group names shown in txtSelectGroup.
     */
    private String strGroups = "";

    /**
     * Keys are positions in smsGroups, not group ids, and values are checkbox states; entries are
     * set to false rather than removed when unchecked.
     */
    private HashMap<Integer,Boolean> selectedGroupMap = null;
    /**
     * The chosen groups passed to updateSmsAddOrRemoveGroups; seeded in onCreate from the SMS's
     * groups and rebuilt from selectedGroupMap on the dialog's OK.
     */
    private ArrayList<SmsGroup> selectedSmsGroups = null;

    private static String TAG = "ShareSMSActivity";
    private Context mContext;
    /**
     * The organization's live groups, loaded in findViewById; the dialog shows them in this order,
     * which is the order selectedGroupMap keys refer to.
     */
    private ArrayList<SmsGroup> smsGroups = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            setContentView(R.layout.activity_student_share_sms);

            // Must run before the group matching below because it fills smsGroups as well as
            // binding the views used throughout onCreate.
            findViewById();
            getIntentValue();

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                selectedSmsId = extras.getInt("SMS_ID");
            }

            // Listeners and dialogs created later use mContext, so it must be set before any of
            // them run.
            mContext = this;

            int teacherTimeTableId = sessionManager.getTeacherTimeTableId();

            TeacherTimeTable teacherTimetable = centralDelegate.getTeacherTimeTableByIdAndOrgId(teacherTimeTableId, sessionManager.getOrgnizationId());

            SmsNewModel smsNewModel = centralDelegate.getSmsById(selectedSmsId);

            // Pre-selects the groups already attached to this SMS. For each pair with equal group
            // ids, the group is added to selectedSmsGroups, its smsGroups position is mapped to
            // true and its name is appended. Example: smsGroups [A id 5, B id 7] and SMS groups
            // [id 7] give selectedSmsGroups [B], map {1=true} and the label "Selected groups \nB".
            if (smsNewModel != null && smsNewModel.getGroups() != null && smsNewModel.getGroups().size() > 0 && smsGroups != null && smsGroups.size() > 0) {
                strGroups = "";
                if (selectedSmsGroups == null) {
                    selectedSmsGroups = new ArrayList<>();
                }
                if (selectedGroupMap == null) {
                    selectedGroupMap = new HashMap<Integer, Boolean>();
                }
                for (int i = 0; i < smsGroups.size(); i++) {
                    for (int j = 0; j < smsNewModel.getGroups().size(); j++) {
                        if (smsGroups.get(i).getGroupId() == smsNewModel.getGroups().get(j).getGroupId()) {
                            selectedSmsGroups.add(smsGroups.get(i));
                            selectedGroupMap.put(i, true);
                            strGroups += smsGroups.get(i).getGroupName() + ", ";
                        }
                    }
                }
                // Drops the trailing separator: "A, B, " trims to "A, B," and the substring gives
                // "A, B".
                strGroups = strGroups.trim();
                if (strGroups.endsWith(",")) {
                    strGroups = strGroups.substring(0, strGroups.length() - 1);
                }
                txtSelectGroup.setText("Selected groups \n" + strGroups);
            }

            String date;
            String day;

            // A stored timetable with a positive id supplies the day, subject, class and division;
            // otherwise the session's subject, class and division ids and today's weekday are
            // used.
            if (teacherTimetable != null && teacherTimetable.getTimeTableId() > 0) {
                teacherTimetable.getPeriodDay();

                // A date saved in the session takes priority over today's date.
                if (sessionManager.getAttendanceDate() != null) {
                    date = sessionManager.getAttendanceDate();
                } else {
                    date = RTDateUtility.getCurrentDateInDDMMFormat();
                }
                day = GetDateDayCurrentWeek.getDay(teacherTimetable.getPeriodDay());

                dateTxt.setText(date);
                dayTxt.setText(day);


                subjectNameTxtView.setText(teacherTimetable.getSubjectName());
                ClassModel classModel = centralDelegate.getClassById(teacherTimetable.getClassId());
                if (classModel != null) {
                    Division division = centralDelegate.getDivisionById(teacherTimetable.getDivisionId());
                    classNameTxtView.setText(classModel.getClassName() + " (" + division.getDivisionName() + ")");
                }

                classId = teacherTimetable.getClassId();
                divIdSelect = teacherTimetable.getDivisionId();

            } else {
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1
                // gives 0 to 6. For example, Monday yields 1, which is then passed to
                // GetDateDayCurrentWeek.getDay.
                int periodDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

                if (sessionManager.getAttendanceDate() != null) {
                    date = sessionManager.getAttendanceDate();
                } else {
                    date = RTDateUtility.getCurrentDateInDDMMFormat();
                }

                day = GetDateDayCurrentWeek.getDay(periodDay);

                dateTxt.setText(date);
                dayTxt.setText(day);

                subjectNameTxtView.setText(sessionManager.getSubjectName());
                // classId and divIdSelect are set only when the class record is found; otherwise
                // both stay 0 and the student section below is skipped.
                ClassModel classModel = centralDelegate.getClassById(sessionManager.getClassId());
                if (classModel != null) {
                    classId = classModel.getClassId();
                    Division division = centralDelegate.getDivisionById(sessionManager.getDivisionId());
                    classNameTxtView.setText(classModel.getClassName() + " ( " + division.getDivisionName() + " )");
                    divIdSelect = division.getDivisionId();
                }
            }
            // Without both ids the screen keeps only its header texts, with no grid adapter and no
            // select or submit listeners.
            if (classId > 0 && divIdSelect > 0) {

                // Loaded before the students so the selection array can be seeded from it.
                studentSmsModelUpdate = centralDelegate.getAllStudentSmsBySmsId(selectedSmsId);

                studentList = centralDelegate.getStudentListByDivisionId(classId, divIdSelect);
                // A division with no students sends the user to the dashboard, passing the date
                // and day, clearing activities above it, and this screen finishes.
                if (studentList == null || studentList.isEmpty()) {

                    Intent intent = new Intent(mContext, TeacherDashboardActivity.class);
                    intent.putExtra("DATE", date);
                    intent.putExtra("DAY", day);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Toast.makeText(mContext, " You have no access to Share Sms ", Toast.LENGTH_SHORT).show();
                    finish();
                } else {

                    // Non-null earlier records mean a re-share: only students with an ACTIVE
                    // record start selected, so an empty record list starts everyone unselected. A
                    // null result means a first share, and everyone starts selected.
                    if (studentSmsModelUpdate != null) {
                        // Admit ids of students this SMS is already actively shared with
                        HashSet<String> smsRecords = new HashSet<>();
                        if (!studentSmsModelUpdate.isEmpty()) {
                            for (int i = 0; i < studentSmsModelUpdate.size(); i++) {
                                StudentSmsNewModel studentSmsModel = studentSmsModelUpdate.get(i);
                                if (studentSmsModel.getStatus().equals("ACTIVE")) {
                                    smsRecords.add(studentSmsModel.getStudentAdmitId() + "");
                                }
                            }
                        }

                        if (studentList != null && studentList.size() > 0) {
                            studentSelection = new boolean[studentList.size()];
                            for (int i = 0; i < studentList.size(); i++) {
                                // The set holds admit ids as strings, so each student's id is
                                // converted the same way; admit id 42 matches the entry "42".
                                if (smsRecords.contains(String.valueOf(studentList.get(i).getStudentAdmitId()))) {
                                    // The label switches to the update text as soon as one earlier
                                    // active recipient is found in the class.
                                    submitButton.setText(R.string.update);
                                    studentSelection[i] = true;
                                } else {
                                    studentSelection[i] = false;
                                }
                            }
                        }
                    } else {
                        studentSelection = new boolean[studentList.size()];
                        Arrays.fill(studentSelection, true);
                    }

                    imageAdapter = new ImageAdapter(mContext, studentList);
                    studentsGridview.setAdapter(imageAdapter);

                    // Select all and unselect all fill the whole array, then notifyDataSetChanged
                    // makes getView re-read every tile's state.
                    btnSelectAll = (Button) findViewById(R.id.button_student_share_sms_select_all);
                    btnSelectAll.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Arrays.fill(studentSelection, true);

                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                    btnUnselectAll = (Button) findViewById(R.id.button_student_share_sms_unselect_all);
                    btnUnselectAll.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Arrays.fill(studentSelection, false);
                            imageAdapter.notifyDataSetChanged();
                        }
                    });

                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the pending-change flag before the dialog, so both dialog
                            // outcomes leave nothing for onBackPressed to prompt about.
                            changeStatus = false;

                            // Called here only to refresh presentCount and absentCount for the
                            // message; the lists are rebuilt inside saveOrUpdateSms. Example: 25
                            // of 30 selected reads "25 students out of 30".
                            getSelectStudent();
                            getUnSelectStudent();
                            // Stays 0 when no groups were chosen; the try block keeps a failure
                            // here from stopping the dialog.
                            int totalGroupsCount = 0;
                            try {
                                if (selectedSmsGroups!=null){
                                    totalGroupsCount = selectedSmsGroups.size();
                                }
                            }catch (Exception e){
                                Log.e(TAG,e.getMessage());
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Confirm Share ? ");
                            builder.setMessage("You have selected to share with " + presentCount + " students out of " + (presentCount + absentCount)+"\n" +
                                    totalGroupsCount+" group(s) selected. Do you want to continue?")
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            saveOrUpdateSms();

                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ShareSMSActivity.this.finish();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in onCreate", e);
            Toast.makeText(ShareSMSActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Persists the current selection: it checks that something is chosen, stores the group set,
     * replaces earlier student records and starts a sync on success. After that work it finishes
     * the activity, whether or not the add reports success.
     */
    private void saveOrUpdateSms() {
        try {
            List<StudentSmsNewModel> presentList = getSelectStudent();

            // Groups alone are enough to continue. When neither students nor groups are chosen, it
            // returns early with a toast, and the activity stays open for another try.
            if (((presentList == null || presentList.size() <= 0))&&(selectedSmsGroups==null || selectedSmsGroups.size() <= 0)) {
                Toast.makeText(mContext, "No group or student has been selected.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The group set is stored before any student records change, even when the student
            // list is empty.
            centralDelegate.updateSmsAddOrRemoveGroups(selectedSmsGroups, selectedSmsId);

            // With earlier records present, the unselected students' INACTIVE models are handed to
            // deleteStudentSms first, so students removed from the share lose their old records
            // before the selected ones are added.
            if (studentSmsModelUpdate != null && !studentSmsModelUpdate.isEmpty()) {
                List<StudentSmsNewModel> absentList = getUnSelectStudent();
                centralDelegate.deleteStudentSms(absentList);
                centralDelegate.deleteStudentSms(absentList);
                // The class and division are the classId/divIdSelect resolved in onCreate. Sync and
                // the success toast happen only when the add reports true.
                if (centralDelegate.addStudentSms(presentList, selectedSmsId, classId, divIdSelect)) {
                    startSync();
                    Toast.makeText(mContext, "Sms Share Successfully", Toast.LENGTH_LONG).show();
                }
            } else {
                if (centralDelegate.addStudentSms(presentList, selectedSmsId, classId, divIdSelect)) {
                    startSync();
                    Toast.makeText(mContext, "Sms Share Successfully", Toast.LENGTH_LONG).show();
                }
            }
            // Reached whether or not addStudentSms returned true; only the sync and the toast
            // depend on that result.
            finish();
        } catch (Exception e) {
            // An exception skips finish, so the screen stays open, and it is logged only when it
            // has a message.
            if (e.getMessage()!=null) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Once called, tapping the class name opens SelectionActivity with request code 1003 and
     * finishes this screen straight after the launch.
     */
    private void changeLecture() {
        classNameTxtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectionActivity.class);
                ShareSMSActivity.this.startActivityForResult(intent, 1003);
                ShareSMSActivity.this.finish();

            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
    }

    /**
     * An overload with no parameters, separate from Activity.findViewById(int); the calls inside
     * it pass an id, so they resolve to the framework method. Besides binding views, it loads the
     * organization's live groups and wires the group label to open the selection dialog.
     */
    private void findViewById() {
        classNameTxtView = (TextView) findViewById(R.id.classNameTxtView);
        subjectNameTxtView = (TextView) findViewById(R.id.subjectNameTxtView);
        studentsGridview = (GridView) findViewById(R.id.gridview_student_share_sms_students);
        btnSelectAll = (Button) findViewById(R.id.button_student_share_sms_select_all);
        btnUnselectAll = (Button) findViewById(R.id.button_student_share_sms_unselect_all);
        submitButton = (Button) findViewById(R.id.button_student_share_sms_submit);

        dateTxt = (TextView) findViewById(R.id.date);
        dayTxt = (TextView) findViewById(R.id.day);
        txtSelectGroup = (TextView) findViewById(R.id.textview_student_share_sms_select_groups);


        smsGroups = centralDelegate.getAllLiveSmsGroups(sessionManager.getOrgnizationId());
        // The group label is hidden when the organization has no live groups, so the dialog cannot
        // be opened with an empty list.
        if (smsGroups == null || smsGroups.size() == 0) {
            txtSelectGroup.setVisibility(View.GONE);
        }
        txtSelectGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, and it re-checks its boxes from
                // selectedSmsGroups.
                new GroupSelectionDialog(mContext, smsGroups).show();
            }
        });
    }

    /**
     * A null list gives null and an empty list an empty array. Position i of the result matches
     * position i of the input, which is also true for the id variant below, so a name array and an
     * id array built from the same list line up.
     */
    private String[] getClassNameArray(ArrayList<ClassModel> classList) {
        String[] classeName = null;
        if (classList != null) {
            classeName = new String[classList.size()];
            int i = 0;
            for (ClassModel classModel : classList) {
                classeName[i] = classModel.getClassName();
                i++;
            }
        }

        return classeName;
    }

    private String[] getClassIdArray(ArrayList<ClassModel> classList) {
        String[] classeName = null;
        if (classList != null) {
            classeName = new String[classList.size()];
            int i = 0;
            for (ClassModel classModel : classList) {
                classeName[i] = ("" + classModel.getClassId());
                i++;
            }
        }

        return classeName;
    }

    /**
     * Same rules as the class helpers: null in gives null out, and position i matches the i-th
     * division in both the name and the id array.
     */
    private String[] getDivisionNameArray(ArrayList<Division> divisionList) {
        String[] divisionName = null;
        if (divisionList != null) {
            divisionName = new String[divisionList.size()];
            int i = 0;
            for (Division division : divisionList) {
                divisionName[i] = division.getDivisionName();
                i++;
            }
        }

        return divisionName;
    }

    private String[] getDivisionIdArray(ArrayList<Division> divisionList) {
        String[] divisionId = null;
        if (divisionList != null) {
            divisionId = new String[divisionList.size()];
            int i = 0;
            for (Division division : divisionList) {
                divisionId[i] = ("" + division.getDivisionId());
                i++;
            }
        }

        return divisionId;
    }

    /**
     * Builds one ACTIVE record for each true entry of studentSelection and counts them into
     * presentCount, which is reset first. Example: selection [true, false, true] gives two records
     * and presentCount 2. Whenever studentList is non-empty, studentSelection must be non-null and
     * at least as long.
     */
    List<StudentSmsNewModel> getSelectStudent() {

        List<StudentSmsNewModel> studentSmsModels = new ArrayList<StudentSmsNewModel>();
        presentCount = 0;
        if (studentList != null && studentList.size() > 0) {
            int index = 0;
            for (RTStudent student : studentList) {
                if (studentSelection[index]) {

                    StudentSmsNewModel studentSmsModel = new StudentSmsNewModel();
                    if (index == studentList.size() - 1) {
                        studentSmsModel.setStudentAdmitId(student.getStudentAdmitId());
                        studentSmsModel.setStudentId(student.getStudentId());
                        presentCount++;
                    } else {
                        studentSmsModel.setStudentAdmitId(student.getStudentAdmitId());
                        studentSmsModel.setStudentId(student.getStudentId());
                        presentCount++;
                    }

                    // Each record carries the SMS id, the session's teacher id as both creator and
                    // updater, and today's date in DD MM format for both dates.
                    studentSmsModel.setSmsId(selectedSmsId);
                    studentSmsModel.setStatus("ACTIVE");
                    studentSmsModel.setCreatedBy(sessionManager.getTeacherId());
                    studentSmsModel.setCreatedDate(RTDateUtility.getCurrentDateInDDMMFormat());
                    studentSmsModel.setUpdatedBy(sessionManager.getTeacherId());
                    studentSmsModel.setUpdatedDate(RTDateUtility.getCurrentDateInDDMMFormat());

                    studentSmsModels.add(studentSmsModel);
                }
                index++;
            }
        }
        return studentSmsModels;

    }

    /**
     * Mirror of getSelectStudent for false entries, giving INACTIVE records and absentCount. For
     * selection [true, false, true] it returns one record, so presentCount plus absentCount equals
     * the class size.
     */
    List<StudentSmsNewModel> getUnSelectStudent() {

        List<StudentSmsNewModel> studentSmsModelAbsent = new ArrayList<StudentSmsNewModel>();

        absentCount = 0;
        if (studentList != null && studentList.size() > 0) {
            int index = 0;
            for (RTStudent student : studentList) {
                if (!studentSelection[index]) {

                    StudentSmsNewModel studentSmsModel = new StudentSmsNewModel();
                    if (index == studentList.size() - 1) {
                        studentSmsModel.setStudentAdmitId(student.getStudentAdmitId());
                        studentSmsModel.setStudentId(student.getStudentId());
                        absentCount++;
                    } else {
                        studentSmsModel.setStudentAdmitId(student.getStudentAdmitId());
                        studentSmsModel.setStudentId(student.getStudentId());
                        absentCount++;
                    }
                    studentSmsModel.setSmsId(selectedSmsId);
                    studentSmsModel.setStatus("INACTIVE");
                    studentSmsModel.setCreatedBy(sessionManager.getTeacherId());
                    studentSmsModel.setCreatedDate(RTDateUtility.getCurrentDateInDDMMFormat());
                    studentSmsModel.setUpdatedBy(sessionManager.getTeacherId());
                    studentSmsModel.setUpdatedDate(RTDateUtility.getCurrentDateInDDMMFormat());

                    studentSmsModelAbsent.add(studentSmsModel);
                }
                index++;
            }
        }
        return studentSmsModelAbsent;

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
        Log.d(TAG, " Refresh View : Called ");
    }

    /**
     * Prompts only if a tile was tapped since the last submit: Yes saves and then finishes, No
     * finishes without saving. In every path the reverse slide animation is applied.
     */
    @Override
    public void onBackPressed() {

        if (changeStatus) {
            new AlertDialog.Builder(mContext)
                    .setCancelable(true).setMessage("Do you want to save?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            saveOrUpdateSms();
                            ShareSMSActivity.this.finish();

                            ShareSMSActivity.this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ShareSMSActivity.this.finish();
                    ShareSMSActivity.this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            }).create().show();

        } else {
            super.onBackPressed();
            ShareSMSActivity.this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
    }

    /**
     * Holds the same list reference as the activity, so grid position i is studentList index i and
     * studentSelection index i. getItem and getItemId both return the position itself.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RTStudent> studentList = new ArrayList<RTStudent>();

        public ImageAdapter(Context context, ArrayList<RTStudent> studentList) {
            this.context = context;
            this.studentList = studentList;
        }

        public int getCount() {
            return studentList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView imageview;
            TextView studentRollNoTextView;
            TextView studentNameTextView;
            AttendanceChechBox checkbox;
            LinearLayout linearLayoutText;
            RelativeLayout relativeBase;
            int id;
        }

        /**
         * Rows are reused through a ViewHolder kept in the view's tag. Both listeners are attached
         * again on every bind so that they refer to the holder of this row.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RTStudent student = studentList.get(position);

            if (convertView == null) {

                holder = new ViewHolder();
                convertView = layoutinflater.inflate(
                        R.layout.item_student_name_roll_no, null);

                holder.imageview = (ImageView) convertView
                        .findViewById(R.id.imageview_student_item_profile_pic);
                holder.relativeBase = (RelativeLayout) convertView
                        .findViewById(R.id.relative_item_student_name_rollno_base);

                holder.checkbox = (AttendanceChechBox) convertView
                        .findViewById(R.id.attendancecheckbox_item_student_checkbox);
                holder.linearLayoutText = (LinearLayout) convertView
                        .findViewById(R.id.linear_student_item_textlayout);
                holder.studentNameTextView = (TextView) convertView
                        .findViewById(R.id.textview_student_item_name);
                holder.studentRollNoTextView = (TextView) convertView
                        .findViewById(R.id.textview_student_item_rollno);
                holder.studentRollNoTextView.bringToFront();

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // The position is stored on the tile as a tag because a recycled view's old listener
            // and captured values would otherwise point at the wrong student; the click reads it
            // back with Integer.parseInt.
            holder.checkbox.setId(position);
            holder.relativeBase.setTag(position);
            final ViewHolder finalHolder = holder;
            holder.relativeBase
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            changeStatus = true;
                            int position = Integer.parseInt(v.getTag()
                                    .toString());

                            // Updates the checkbox and the array together. setChecked fires the
                            // change listener below, which recolors the tile.
                            if (studentSelection[position]) {

                                finalHolder.checkbox.setChecked(false);
                                studentSelection[position] = false;
                            } else {

                                finalHolder.checkbox.setChecked(true);
                                studentSelection[position] = true;
                            }

                        }
                    });

            // Checked tiles get a green background with black text, and unchecked tiles get red
            // with white text.
            holder.checkbox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton arg0,
                                                     boolean isChecked) {

                            if (isChecked) {
                                finalHolder.linearLayoutText
                                        .setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                                finalHolder.studentRollNoTextView
                                        .setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                                finalHolder.studentRollNoTextView
                                        .setTextColor(getResources().getColor(R.color.black));
                                finalHolder.studentNameTextView
                                        .setTextColor(getResources().getColor(R.color.black));
                            } else {
                                finalHolder.linearLayoutText
                                        .setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                                finalHolder.studentRollNoTextView
                                        .setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                                finalHolder.studentRollNoTextView
                                        .setTextColor(getResources().getColor(R.color.white));
                                finalHolder.studentNameTextView
                                        .setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    });

            // Loads the student's picture from the image url and gender into the row's image view,
            // with 10002 passed as given.
            RTUtilities.getStudentImgBitmap(context,
                    student.getStudentImageUrl(), student
                            .getGender(), 10002, holder.imageview);
            // The change listener fires only when the recycled checkbox's state actually changes,
            // so the explicit coloring below is still needed when the state is unchanged.
            holder.checkbox.setChecked(studentSelection[position]);

            if (studentSelection[position]) {
                holder.linearLayoutText.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                holder.studentRollNoTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                holder.studentRollNoTextView.setTextColor(getResources().getColor(R.color.black));
                holder.studentNameTextView.setTextColor(getResources().getColor(R.color.black));
            } else {

                holder.linearLayoutText.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                holder.studentRollNoTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                holder.studentRollNoTextView.setTextColor(getResources().getColor(R.color.white));
                holder.studentNameTextView.setTextColor(getResources().getColor(R.color.white));
            }


            holder.studentNameTextView.setText(student.getStudentName());
            // Concatenating with "" turns the roll number into text, because setText with an int
            // would be treated as a resource id.
            holder.studentRollNoTextView.setText(student.getRollNo() + "");
            holder.id = position;
            return convertView;
        }
    }

    /**
     * Shows one checkbox per group and records each toggle in the activity's selectedGroupMap
     * under the group's position in mSmsGroups, which is the same list as smsGroups. OK turns that
     * map into selectedSmsGroups and refreshes the label, while Cancel only dismisses.
     */
    class GroupSelectionDialog extends Dialog {
        private LinearLayout linearPeriodsContainer;

        private Button btnOk;
        private Button btnCancel;
        private ArrayList<SmsGroup> mSmsGroups = null;

        public GroupSelectionDialog(Context context, ArrayList<SmsGroup> mSmsGroups) {
            super(context);
            // Overwrites the activity's mContext with the given context; the only caller shown
            // passes mContext itself.
            ShareSMSActivity.this.mContext = context;
            this.mSmsGroups = mSmsGroups;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.custom_dialog_period_selection_list);
            setTitle("Select group(s)");
            initViews();
            populateData();
        }

        private void initViews() {

            btnOk = (Button) findViewById(R.id.button_student_attendance_period_selection_ok);
            btnCancel = (Button) findViewById(R.id.button_student_attendance_period_selection_cancel);
            // Created here as well, because onCreate creates it only when the SMS already had
            // groups.
            if (selectedGroupMap == null) {
                selectedGroupMap = new HashMap<>();
            }
            linearPeriodsContainer = (LinearLayout) findViewById(R.id.linearlayout_student_attendance_periods_container);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rebuilt from scratch from the entries that are true, so groups unchecked in
                    // the dialog drop out. Toggles made before a Cancel stay in the map and are
                    // applied by a later OK.
                    selectedSmsGroups = new ArrayList<>();

                    for (Map.Entry<Integer, Boolean> entry : selectedGroupMap.entrySet()) {
                        if (entry.getValue()) {
                            selectedSmsGroups.add(mSmsGroups.get(entry.getKey()));
                        }
                    }
                    updateGroupsTextview();

                    dismiss();
                }
            });
        }

        private void populateData() {

            // Each row reuses the period-item layout with its time text hidden, and the checkbox
            // is tagged with the row's position so that its listener knows which map key to write.
            for (int i = 0; i < mSmsGroups.size(); i++) {
                View secondSubjectView = LayoutInflater.from(ShareSMSActivity.this.mContext).inflate(R.layout.item_student_attendance_subject, null, false);
                CheckBox chkSelection = (CheckBox) secondSubjectView.findViewById(R.id.checkbox_item_student_attendance_period_name);
                TextView nameTextView = (TextView) secondSubjectView.findViewById(R.id.textview_item_student_attendance_period_name);
                TextView tvTimeSlot = (TextView) secondSubjectView.findViewById(R.id.textview_item_student_attendance_period_start_end_time);
                tvTimeSlot.setVisibility(View.GONE);
                chkSelection.setTag(i);
                try{
                if (selectedSmsGroups != null && selectedSmsGroups.size() > 0) {
                    for (int j = 0; j < selectedSmsGroups.size(); j++) {
                        if (mSmsGroups.get(i).getGroupId() == selectedSmsGroups.get(j).getGroupId()) {
                            // Checked before the listener is attached, so no callback fires; the
                            // map entry is set here by hand instead.
                            chkSelection.setChecked(true);
                            selectedGroupMap.put(i, true);
                            break;
                        }
                    }
                }}catch (Exception e){
                    Log.e(TAG,"Exception in populating data");
                }


                chkSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        selectedGroupMap.put(Integer.parseInt(chkSelection.getTag().toString()), isChecked);
                    }
                });

                nameTextView.setText(mSmsGroups.get(i).getGroupName());
                linearPeriodsContainer.addView(secondSubjectView);
            }


        }
    }

    /**
     * Joins the chosen group names the same way onCreate does, for example "A, B". When nothing is
     * chosen, it shows the prompt to select groups instead.
     */
    private void updateGroupsTextview() {
        if (selectedSmsGroups != null && selectedSmsGroups.size() > 0) {
            strGroups = "";
            for (int i = 0; i < selectedSmsGroups.size(); i++) {
                strGroups += selectedSmsGroups.get(i).getGroupName() + ", ";
            }
            strGroups = strGroups.trim();
            if (strGroups.endsWith(",")) {
                strGroups = strGroups.substring(0, strGroups.length() - 1);
            }
            txtSelectGroup.setText("Selected groups \n" + strGroups);
        } else {
            txtSelectGroup.setText("Click to select group(s)");
        }
    }
}
