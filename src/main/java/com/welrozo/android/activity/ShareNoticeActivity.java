/*
 * Lets a teacher choose which students of one class division receive a notice, then stores one
 * record per student with an ACTIVE or INACTIVE status. onCreate reads the notice id from the
 * intent. It takes the class and division from the teacher's timetable entry, or from session
 * values when there is none, then loads the students and any earlier records for the notice. The
 * boolean array studentSelection is indexed like studentList and is shared by the grid adapter,
 * the select/unselect buttons and the two builders getSelectStudent and getUnSelectStudent. Those
 * builders must run before the confirm dialog reads presentCount and absentCount, and again inside
 * saveOrUpdateAttendance, which writes the records and closes the screen.
 */
package com.welrozo.android.activity;

import com.gyangangaacademy.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.welrozo.android.model.NoticeModel;
import com.welrozo.android.model.RTStudent;
import com.welrozo.android.model.StudentNoticeModel;
import com.welrozo.android.model.TeacherTimeTable;
import com.welrozo.android.util.GetDateDayCurrentWeek;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTDateUtility;
import com.welrozo.android.util.RTUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Screen state lives in instance fields that onCreate fills in order: views first, then ids, then
 * lists and the selection array.
 */
public class ShareNoticeActivity extends RTBaseActivity {
    public static String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Static, so every instance of this activity shares it; onCreate resets it to zero.
     */
    static int attendanceCnt = 0;
    TeacherTimeTable teacherTimeTable = null;
    TextView fileNotFoundTxtView, classNameTxtView = null, subjectNameTxtView = null, noticeNameTextView = null;
    GridView galleryGirdView;
    ImageAdapter imageAdapter = null;
    /**
     * Set true when a student tile is tapped and cleared when Submit is pressed; onBackPressed
     * uses it to decide whether to offer saving.
     */
    boolean changeStatus = false;
    private Context mContext;
    private Button mPresentAll, mAbsentAll;
    Button submitButton = null;
    private MediaScannerConnection mScanner;
    private TextView dateTxt, dayTxt;
    /**
     * One flag per entry of studentList at the same index, where true means the notice is shared
     * with that student; stays null until the grid block of onCreate builds it.
     */
    boolean[] studentSelection = null;

    ArrayList<RTStudent> absentStudList = new ArrayList<RTStudent>();
    ArrayList<RTStudent> presentStudList = new ArrayList<RTStudent>();

    /**
     * Records already stored for this notice; a non-empty list switches saving to the
     * delete-and-reinsert path.
     */
    List<StudentNoticeModel> studentNoticeModelUpdate = null;

    int classId = 0;
    int divisionId = 0;
    int teacherTimetableId = 0;
    boolean updateStatus = false;
    ArrayList<RTStudent> studentList = null;
    /**
     * Recomputed on each call to getSelectStudent (presentCount) and getUnSelectStudent
     * (absentCount), and read by the confirm message.
     */
    int presentCount = 0;
    int absentCount = 0;

    String dayStr = "";
    String dateStr = "";

    /**
     * Taken from the NOTICE_ID extra; stays 0 when the intent has no extras.
     */
    int selectedNoticeId = 0;

    /**
     * Both ids must be positive for the student grid and the button listeners to be set up.
     */
    int classIdSelect = 0;
    int divIdSelect = 0;
    NoticeModel noticeModel = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            this.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            setContentView(R.layout.activity_student_share_notice);
            // Must run before any setText below, because it assigns the view fields those calls
            // use.
            findViewById();
            getIntentValue();
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                // Bundle.getInt gives 0 when the key is absent.
                selectedNoticeId = bundle.getInt("NOTICE_ID");
            }
            mContext = this;
            attendanceCnt = 0;
            teacherTimetableId = sessionManager.getTeacherTimeTableId();
            // The timetable id comes from the session and is matched together with the
            // organisation id.
            teacherTimeTable = centralDelegate.getTeacherTimeTableByIdAndOrgId(teacherTimetableId,sessionManager.getOrgnizationId());
            noticeModel = centralDelegate.getNoticeById(selectedNoticeId);
            if (noticeModel != null) {
                noticeNameTextView.setText(noticeModel.getNotice());
            }
            // Two sources for class and division: a timetable entry with a positive id, or else
            // the session's stored class, division and subject.
            if (teacherTimeTable != null && teacherTimeTable.getTimeTableId() > 0) {
                int day = teacherTimeTable.getPeriodDay();
                // A date chosen earlier in a calendar wins over today's date.
                if (sessionManager.getAttendanceDate() != null) {
                    // From calendar selection.. so choose that selected day
                    dateStr = sessionManager.getAttendanceDate();
                } else {
                    // if no date selection then current date will be selected
                    // from system
                    dateStr = RTDateUtility.getCurrentDateInDDMMFormat();
                }
                // The day label comes from the timetable's period day, not from dateStr.
                dayStr = GetDateDayCurrentWeek.getDay(teacherTimeTable.getPeriodDay());
                dateTxt.setText(dateStr);
                dayTxt.setText(dayStr);
                subjectNameTxtView.setText(teacherTimeTable.getSubjectName());
                ClassModel classModel = centralDelegate.getClassById(teacherTimeTable.getClassId());
                if (classModel != null) {
                    Division division = centralDelegate.getDivisionById(teacherTimeTable.getDivisionId());
                    classNameTxtView.setText(classModel.getClassName() + " (" + division.getDivisionName() + ")");
                }
                // These ids are set even when classModel is null, so the grid can still load for
                // this branch.
                classIdSelect = teacherTimeTable.getClassId();
                divIdSelect = teacherTimeTable.getDivisionId();
            } else {
                Calendar calendar = Calendar.getInstance();
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1
                // gives 0 to 6; Wednesday (4) becomes 3, which is what getDay receives.
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (sessionManager.getAttendanceDate() != null) {
                    // From calendar selection.. so choose that selected day
                    dateStr = sessionManager.getAttendanceDate();
                } else {
                    // if no date selection then current date will be selected
                    // from system
                    dateStr = RTDateUtility.getCurrentDateInDDMMFormat();
                }
                dayStr = GetDateDayCurrentWeek.getDay(day);
                dateTxt.setText(dateStr);
                dayTxt.setText(dayStr);
                subjectNameTxtView.setText(sessionManager.getSubjectName());
                ClassModel classModel = centralDelegate.getClassById(sessionManager.getClassId());
                if (classModel != null) {
                    // In this branch the ids are set only when the class is found; otherwise they
                    // stay 0 and the grid block below is skipped.
                    classIdSelect = classModel.getClassId();
                    Division division = centralDelegate.getDivisionById(sessionManager.getDivisionId());
                    classNameTxtView.setText(classModel.getClassName() + " ( " + division.getDivisionName() + " )");
                    divIdSelect = division.getDivisionId();
                }

            }

            // When either id is 0, nothing below runs: no adapter, no Select/Unselect listeners
            // and no Submit listener.
            if (classIdSelect > 0 && divIdSelect > 0) {
                studentNoticeModelUpdate = centralDelegate.getAllStudentNoticeByNoticeId(selectedNoticeId);
                studentList = centralDelegate.getStudentListByDivisionId(classIdSelect, divIdSelect);
                if (studentList != null && !studentList.isEmpty()) {
                    if (studentNoticeModelUpdate != null && (!studentNoticeModelUpdate.isEmpty())) {
                        Set<String> selectedAdmitIds = new HashSet<String>();
                        StudentNoticeModel studentNoticeModel;
                        for (int i = 0; i < studentNoticeModelUpdate.size(); i++) {
                            studentNoticeModel = studentNoticeModelUpdate.get(i);
                            // Only ACTIVE records preselect a student; INACTIVE ones leave that
                            // student unselected.
                            if(studentNoticeModel.getStatus().equals("ACTIVE")) {
                                // Admit ids are kept as strings so that they match the
                                // String.valueOf form used in the lookup below.
                                selectedAdmitIds.add(studentNoticeModel.getStudentAdmitId() + "");
                            }
                        }
                        if (studentList != null && studentList.size() > 0) {
                            studentSelection = new boolean[studentList.size()];
                            // Example: ACTIVE records for admit ids 5 and 9, and students with ids
                            // 5, 7 and 9, give flags [true, false, true].
                            for (int i = 0; i < studentList.size(); i++) {
                                if (selectedAdmitIds.contains(String.valueOf(studentList.get(i).getStudentAdmitId()))) {
                                    // The button reads Update as soon as at least one student is
                                    // already selected; if no record is ACTIVE, all flags stay
                                    // false and the label is unchanged.
                                    submitButton.setText(R.string.update);
                                    studentSelection[i] = true;
                                } else {
                                    studentSelection[i] = false;
                                }
                            }

                        }

                    } else {
                        // First share for this notice: every student starts selected.
                        studentSelection = new boolean[studentList.size()];
                        Arrays.fill(studentSelection, true);
                    }
                    // The adapter gets the same list instance, so its positions line up with the
                    // indexes of studentSelection.
                    imageAdapter = new ImageAdapter(getApplicationContext(), studentList);
                    galleryGirdView.setAdapter(imageAdapter);

                    // The listeners are attached only here, after studentSelection exists, so the
                    // buttons cannot touch a null array.
                    mPresentAll = (Button) findViewById(R.id.presentAll);
                    mPresentAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Select All and Unselect All change every flag and redraw the grid,
                            // but they leave changeStatus alone, so a back press after only these
                            // does not prompt.
                            Arrays.fill(studentSelection, true);
                            imageAdapter.notifyDataSetChanged();
                        }
                    });

                    mAbsentAll = (Button) findViewById(R.id.absentAll);
                    mAbsentAll.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Arrays.fill(studentSelection, false);
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Submitting counts as handling the changes, so the back-press prompt
                            // is turned off.
                            changeStatus = false;
                            // Both calls refresh presentCount and absentCount for the message
                            List<StudentNoticeModel> selectedStudentList = getSelectStudent();
                            List<StudentNoticeModel> unselectedStudentList = getUnSelectStudent();
                            AlertDialog.Builder alert = new AlertDialog.Builder(ShareNoticeActivity.this);
                            alert.setTitle("Confirm Share ? ");
                            // Example: 5 students with 3 selected gives "share with 3 students out
                            // of 5".
                            alert.setMessage("You have selected to share with " + presentCount
                                    + " students out of " + (presentCount + absentCount) + ". Do you want to continue?")
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // OK writes the records; saveOrUpdateAttendance closes
                                            // the screen itself.
                                            saveOrUpdateAttendance();
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Cancel closes the screen without writing anything.
                                    finish();
                                }
                            });
                            AlertDialog alertDialog = alert.create();
                            alertDialog.show();
                        }
                    });
                } else {
                    // An empty or missing student list sends the teacher back to the dashboard
                    // with the date and day, clearing activities above it, and closes this screen.
                    Intent intent = new Intent(this, TeacherDashboardActivity.class);
                    intent.putExtra("DATE", dateStr);
                    intent.putExtra("DAY", dayStr);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(this, " You have no access to Share Notice ",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

        } catch (Exception e) {
            // Any failure during setup is logged and shown as a toast, and the screen stays open
            // in whatever state it reached.
            Log.e(TAG, "Error in onCreate", e);
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the notice records from the current selection and then finishes the activity.
     */
    private void saveOrUpdateAttendance() {
        try {
            // Update path: the two lists together cover every student in the grid, so deleting
            // both and re-adding them replaces each student's record with one ACTIVE or INACTIVE
            // record.
            if (studentNoticeModelUpdate != null && !studentNoticeModelUpdate.isEmpty()) {
                List<StudentNoticeModel> absStudentList = getUnSelectStudent();
                List<StudentNoticeModel> presentStudentList = getSelectStudent();
                centralDelegate.deleteStudentNotice(absStudentList);
                centralDelegate.deleteStudentNotice(presentStudentList);
                boolean updatePres = centralDelegate.addStudentNotice(absStudentList, classIdSelect, divIdSelect);
                // updatePres is reassigned here, so only the result of adding the selected list
                // decides whether sync runs and the toast appears.
                updatePres = centralDelegate.addStudentNotice(presentStudentList, classIdSelect, divIdSelect);
                if (updatePres) {
                    startSync();
                    Toast.makeText(mContext, "Notice Share Successfully", Toast.LENGTH_LONG).show();
                }
            } else {
                // First-share path: only selected students get a record, and unselected students
                // get none.
                boolean submitBa = false;
                List<StudentNoticeModel> stList = getSelectStudent();
                submitBa = centralDelegate.addStudentNotice(stList, classIdSelect, divIdSelect);
                if (submitBa) {
                    startSync();
                    Toast.makeText(mContext, "Notice Share Successfully", Toast.LENGTH_LONG).show();
                }
            }
            // finish sits inside the try, so an exception before it leaves the screen open with
            // only a log entry.
            finish();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Makes the class name clickable: it opens SelectionActivity with request code 1003 and
     * finishes this screen at once.
     */
    private void changeLecture() {

        classNameTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectionActivity = new Intent(ShareNoticeActivity.this, SelectionActivity.class);
                startActivityForResult(selectionActivity, 1003);
                finish();

            }
        });
    }

    private void getIntentValue() {
        Intent i = getIntent();
    }

    /**
     * Find View id of all components...
     */
    private void findViewById() {
        // The notice header is hidden by default in this shared layout and is shown here together
        // with the notice name.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.notice_header);
        linearLayout.setVisibility(View.VISIBLE);
        noticeNameTextView = (TextView) findViewById(R.id.notice_name);
        noticeNameTextView.setVisibility(View.VISIBLE);
        classNameTxtView = (TextView) findViewById(R.id.classNameTxtView);
        subjectNameTxtView = (TextView) findViewById(R.id.subjectNameTxtView);
        galleryGirdView = (GridView) findViewById(R.id.galleryGridView);
        fileNotFoundTxtView = (TextView) findViewById(R.id.fileNotFoundTextView);
        mPresentAll = (Button) findViewById(R.id.presentAll);
        // The layout's attendance buttons are reused and relabeled for selecting students.
        mPresentAll.setText("Select All");
        mAbsentAll = (Button) findViewById(R.id.absentAll);
        mAbsentAll.setText("Unselect All");
        submitButton = (Button) findViewById(R.id.submitAttendanceBtn);
        dateTxt = (TextView) findViewById(R.id.date);
        dayTxt = (TextView) findViewById(R.id.day);
    }

    /**
     * Returns null for a null list and an empty array for an empty list; the order follows the
     * list.
     */
    private String[] getClassNameArray(ArrayList<ClassModel> classList) {
        String[] classNameArray = null;
        if (classList != null) {
            classNameArray = new String[classList.size()];
            int j = 0;
            for (ClassModel classModel : classList) {
                classNameArray[j] = classModel.getClassName();
                j++;
            }
        }
        return classNameArray;
    }

    /**
     * Ids are turned into decimal strings by concatenation, at the same positions as in the list.
     */
    private String[] getClassIdArray(ArrayList<ClassModel> classList) {
        String[] classIdArray = null;
        if (classList != null) {
            classIdArray = new String[classList.size()];
            int j = 0;
            for (ClassModel classModel : classList) {
                classIdArray[j] = classModel.getClassId() + "";
                j++;
            }
        }
        return classIdArray;
    }

    /**
     * Same shape as getClassNameArray, for division names.
     */
    private String[] getDivisionNameArray(ArrayList<Division> divisionList) {
        String[] divisionNameArray = null;
        if (divisionList != null) {
            divisionNameArray = new String[divisionList.size()];
            int j = 0;
            for (Division division : divisionList) {
                divisionNameArray[j] = division.getDivisionName();
                j++;
            }
        }
        return divisionNameArray;
    }

    /**
     * Same shape as getClassIdArray, for division ids.
     */
    private String[] getDivisionIdArray(ArrayList<Division> divisionList) {
        String[] divisionIdArray = null;
        if (divisionList != null) {
            divisionIdArray = new String[divisionList.size()];
            int j = 0;
            for (Division division : divisionList) {
                divisionIdArray[j] = division.getDivisionId() + "";
                j++;
            }
        }
        return divisionIdArray;
    }

    /**
     * Walks studentList with a running index into studentSelection and builds one ACTIVE record
     * for each selected student; presentCount is reset first, so repeated calls do not add up.
     * Example: flags [true, false, true] give two records and presentCount 2.
     */
    List<StudentNoticeModel> getSelectStudent() {
        List<StudentNoticeModel> presentStudentList = new ArrayList<StudentNoticeModel>();
        String presAttnAdmitId = "";
        presentCount = 0;
        if (studentList != null && studentList.size() > 0) {
            int count = 0;
            for (RTStudent student : studentList) {
                // Needs studentSelection to be at least as long as studentList; onCreate builds it
                // with exactly that size.
                if (studentSelection[count] == true) {
                    StudentNoticeModel sAttendanceModel = new StudentNoticeModel();
                    // Both branches set the same admit id; they differ only in whether a comma
                    // follows the id in the local string.
                    if (count == studentList.size() - 1) {
                        presAttnAdmitId += student.getStudentAdmitId();
                        sAttendanceModel.setStudentAdmitId(student.getStudentAdmitId());
                        presentCount++;
                    } else {
                        presAttnAdmitId += student.getStudentAdmitId() + ",";
                        sAttendanceModel.setStudentAdmitId(student.getStudentAdmitId());
                        presentCount++;
                    }
                    // Every record carries the notice id, the teacher id as creator and updater,
                    // and today's date in day-month format for both timestamps.
                    sAttendanceModel.setNoticeId(selectedNoticeId);
                    sAttendanceModel.setStatus("ACTIVE");
                    sAttendanceModel.setCreatedBy(sessionManager.getTeacherId());
                    sAttendanceModel.setCreatedTime(RTDateUtility.getCurrentDateInDDMMFormat());
                    sAttendanceModel.setUpdatedBy(sessionManager.getTeacherId());
                    sAttendanceModel.setUpdatedTime(RTDateUtility.getCurrentDateInDDMMFormat());
                    presentStudentList.add(sAttendanceModel);
                }
                count++;
            }
        }
        return presentStudentList;
    }

    /**
     * Mirror of getSelectStudent: builds an INACTIVE record for each unselected student and resets
     * absentCount before counting.
     */
    List<StudentNoticeModel> getUnSelectStudent() {
        List<StudentNoticeModel> absentStudentList = new ArrayList<StudentNoticeModel>();
        String absAttnAdmitId = "";
        absentCount = 0;
        if (studentList != null && studentList.size() > 0) {
            int count = 0;
            for (RTStudent student : studentList) {
                if (studentSelection[count] == false) {
                    StudentNoticeModel sAttendanceModel = new StudentNoticeModel();
                    if (count == studentList.size() - 1) {
                        absAttnAdmitId += student.getStudentAdmitId();
                        sAttendanceModel.setStudentAdmitId(student.getStudentAdmitId());
                        absentCount++;
                    } else {
                        absAttnAdmitId += student.getStudentAdmitId() + ",";
                        sAttendanceModel.setStudentAdmitId(student.getStudentAdmitId());
                        absentCount++;
                    }
                    sAttendanceModel.setNoticeId(selectedNoticeId);
                    sAttendanceModel.setStatus("INACTIVE");
                    sAttendanceModel.setCreatedBy(sessionManager.getTeacherId());
                    sAttendanceModel.setCreatedTime(RTDateUtility.getCurrentDateInDDMMFormat());
                    sAttendanceModel.setUpdatedBy(sessionManager.getTeacherId());
                    sAttendanceModel.setUpdatedTime(RTDateUtility.getCurrentDateInDDMMFormat());
                    absentStudentList.add(sAttendanceModel);
                }
                count++;
            }
        }
        return absentStudentList;
    }

    /**
     * Looks for the named image in a hidden folder under the external storage root; returns null
     * when the file is absent or BitmapFactory cannot decode it.
     */
    private Bitmap getStudentImg(String studentImgName) {
        Log.d(TAG, "In getStudentImg , studentImgName - " + studentImgName);
        String ZIP_FILES_FOLDER_NAME = "/.TeacherAppZipFileFolder/";
        File zipFileFolder = new File(Environment.getExternalStorageDirectory()
                + ZIP_FILES_FOLDER_NAME);
        File imageLocation = new File(zipFileFolder, studentImgName);
        Bitmap bitmap = null;
        if (imageLocation.exists()) {
            bitmap = BitmapFactory.decodeFile(imageLocation
                    .getAbsolutePath());
        }
        return bitmap;
    }

    /**
     * Prefers a bitmap already held on the student model; otherwise it uses the image url as a
     * file name in the same folder, returning null when the file is missing or cannot be decoded.
     */
    private Bitmap getStudentImgBitmapFromList(RTStudent studentModel) {
        Bitmap bitmap = studentModel.getStudentImageBitmap();
        if (bitmap != null) {
            return bitmap;
        }
        String ZIP_FILES_FOLDER_NAME = "/.TeacherAppZipFileFolder/";
        File zipFileFolder = new File(Environment.getExternalStorageDirectory()
                + ZIP_FILES_FOLDER_NAME);
        File imageLocation = new File(zipFileFolder, studentModel.getStudentImageUrl());
        if (imageLocation.exists()) {
            bitmap = BitmapFactory.decodeFile(imageLocation
                    .getAbsolutePath());
        }
        return bitmap;
    }

    /**
     * Grid adapter that shows one tile per student; tapping a tile flips that student's flag in
     * the outer studentSelection.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context context;
        /**
         * Shadows the activity's studentList; the constructor replaces it with the list passed in.
         */
        private ArrayList<RTStudent> studentList = new ArrayList<RTStudent>();

        public ImageAdapter(Context localContext, ArrayList<RTStudent> studentList) {
            context = localContext;
            this.studentList = studentList;
        }

        public int getCount() {
            return studentList.size();
        }

        /**
         * Returns the position itself rather than the student.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView imageview;
            int id;
            AttendanceChechBox checkbox;
            RelativeLayout relativeBase;
            LinearLayout linearLayoutText;
            TextView studentNameTextView;
            TextView studentRollNoTextView;
        }

        /**
         * Reuses a recycled tile through its ViewHolder tag, then rebinds the listeners, colours
         * and texts for this position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) ShareNoticeActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RTStudent studentModel = studentList.get(position);
            final ViewHolder holder;
            // A new tile is inflated and its child views are looked up only once; later binds read
            // them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_student_name_roll_no,
                        null);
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
                // Raises the roll number view above its siblings in drawing order.
                holder.studentRollNoTextView.bringToFront();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are replaced on every bind, so a recycled tile acts on its current
            // position and not on the one it was first made for.
            holder.checkbox.setId(position);
            // The click handler reads the position back from this tag with parseInt.
            holder.relativeBase.setTag(position);
            holder.relativeBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks unsaved changes for onBackPressed.
                    changeStatus = true;
                    int id = Integer.parseInt(view.getTag().toString());
                    if (studentSelection[id]) {
                        // Flipping the checkbox fires the checked-change listener below, which
                        // recolours the tile.
                        holder.checkbox.setChecked(false);
                        studentSelection[id] = false;
                    } else {
                        holder.checkbox.setChecked(true);
                        studentSelection[id] = true;
                    }

                }
            });

            // Selected tiles get a green background with black text, and unselected tiles a red
            // background with white text.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {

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
                }
            });

            // The photo is loaded from the image url and the student's gender into this tile's
            // ImageView.
            RTUtilities.getStudentImgBitmap(context, studentModel.getStudentImageUrl(), studentModel.getGender(), 10002, holder.imageview);
            // The listener is already installed, so this recolours the tile only when the state
            // changes; the explicit colouring below also covers a recycled tile whose state stays
            // the same.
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

            holder.studentNameTextView.setText(studentModel.getStudentName());
            holder.studentRollNoTextView.setText(String.valueOf(studentModel.getRollNo()));
            holder.id = position;
            return convertView;
        }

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

    @Override
    public void onBackPressed() {
        // Unsaved tile taps trigger a save prompt; without them the default back behaviour runs.
        if (changeStatus) {
            new AlertDialog.Builder(mContext).setCancelable(true).setMessage("Do you want to save?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Yes saves first; saveOrUpdateAttendance already calls finish, and the
                    // following call keeps the slide-out animation.
                    saveOrUpdateAttendance();
                    finish();
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // No leaves without writing records.
                    finish();
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            }).create().show();
        } else {
            super.onBackPressed();
            this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
    }

}
