/*
 * Builds a data-entry form at runtime for adding or editing a student or teacher record, then
 * stores the record locally and starts a sync. onCreate runs init, which reads the intent extras
 * and fills the field and option lists, and then addViews, which inflates one row per field and
 * gives each editor its list index as its view id. The populate, validate and save steps find each
 * editor again by that index. Saving passes through a confirmation dialog and then
 * validateAndSave, which collects values into a StudentTeacherInfoModel. Students then go through
 * an online sibling check and teachers through a local duplicate-mobile check, and insertAndSync
 * writes the record and finishes the screen.
 */
package com.welrozo.android.activity;

import com.gyangangaacademy.R;
import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.model.forms.FieldOption;
import com.welrozo.android.model.forms.FormView;
import com.welrozo.android.model.forms.StudentInfoModel;
import com.welrozo.android.model.forms.StudentSiblingInfo;
import com.welrozo.android.model.forms.StudentTeacherInfoModel;
import com.welrozo.android.model.forms.TeacherInfoModel;
import com.welrozo.android.sync.RTRestClient;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTDateUtility;
import com.welrozo.android.util.RTDeviceInfo;
import com.welrozo.android.util.RTSessionManager;
import com.welrozo.android.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that hosts the dynamic form and also acts as the click listener, though only the save
 * button is wired to it in setListeners.
 */
public class StudentTeacherInfoActivity extends RTBaseActivity implements View.OnClickListener {

    private LinearLayout containerLayout;
    private Button btnSave;
    private ActionBar mActionBar;

    /**
     * Field-type tags compared in the String switch statements below; matching is exact and
     * case-sensitive, so a FormView must carry one of these strings verbatim to get a row built
     * and read back.
     */
    private final String EDITTEXT = "EDITTEXT";
    private final String RADIO = "RADIO";
    private final String CHECKBOX = "CHECKBOX";
    private final String SPINNER = "SPINNER";
    private final String IMAGEVIEW = "IMAGEVIEW";
    private final String TOGGLE = "TOGGLE";
    private final String DATETIME = "DATETIME";
    private final String PHONE = "PHONE";
    private final String NUMBER = "NUMBER";

    private Context mContext;
    /**
     * Ordered field descriptions; a field's position in this list is also the view id given to its
     * editor or group, so the list must not be reordered between addViews and the later lookups.
     */
    private ArrayList<FormView> formViews = null;
    /**
     * Choice options for radio and checkbox fields, tied to their field by fieldId rather than by
     * list position.
     */
    private ArrayList<FieldOption> fieldOptions = null;
    /**
     * Scratch references reused while setStudentData or setTeacherData build their lists; a new
     * object is created before each add, so entries are never shared.
     */
    private FormView formView;
    private FieldOption fieldOption;

    private RTSessionManager mSessionManager;
    private RTDeviceInfo mDeviceInfo;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Result of the latest sibling lookup, written in the onNext callback and read in the
     * completion callback of siblingCheck.
     */
    private List<StudentSiblingInfo> mSibs;
    /**
     * These flags and mId get their defaults here but are always overwritten in init from intent
     * extras, which default to false and 0 when absent.
     */
    private boolean isStudent = true;
    private boolean isFresh = true;
    private boolean isSynced = false;
    /**
     * Local database id of the record being edited; a value above 0 makes the populate methods
     * load from the database instead of using the record passed in the intent.
     */
    private int mId = 0;
    /**
     * Mobile numbers passed by the caller; for teachers validateAndSave checks the entered mobile
     * against this list to detect duplicates.
     */
    private ArrayList<String> mAllDataForValidation;
    /**
     * Records passed whole in the intent; the populate methods use them only when mId is 0 or
     * less.
     */
    private TeacherInfoModel mCurrentTeacherInfo;
    private StudentInfoModel mCurrentStudentInfo;

    /**
     * Dialogs are kept in fields so onDestroy can dismiss any that are still showing when the
     * activity goes away.
     */
    private AlertDialog mAlreadyPresentDialog;
    private AlertDialog mSiblingCheckProgressDialog;
    private android.app.AlertDialog mConfirmationMessage;

    /**
     * The call order matters here. init must run before addViews, since it finds containerLayout
     * and builds formViews. addViews must run before populateData, because population looks
     * editors up by index id. checkIfEditable comes after population. The disposable container is
     * created before any save click can reach siblingCheck.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        setContentView(R.layout.activity_teacher_student_info);
        // Uses the framework action bar and is guarded because it may be null; the visible title
        // and up arrow are set on the support action bar in init.
        mActionBar = getActionBar();
        if (mActionBar!=null){
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        init();
        addViews();

        populateData();
        setListeners();
        checkIfEditable();
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * clear() disposes a pending sibling check so its callbacks do not run after the screen stops.
     * Unlike dispose(), it leaves the container usable, so a check started after the activity
     * restarts can still be added.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mCompositeDisposable!=null){
            mCompositeDisposable.clear();
        }
    }

    /**
     * The up arrow is sent through onBackPressed so the same discard confirmation applies as for
     * the hardware back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Disables only the direct children of the container, which are the inflated row roots.
     * Disabling a ViewGroup does not disable its children, so the populate methods separately
     * disable the inner editors and radio buttons when isSynced is set.
     */
    private void checkIfEditable() {

        if (isSynced){
            int count = containerLayout.getChildCount();
            for (int i=0; i< count ; i++){
                View view = containerLayout.getChildAt(i);
                view.setEnabled(false);
            }

            btnSave.setVisibility(View.GONE);
        }

    }

    /**
     * A fresh form is left empty. An existing record is copied into the editors and the save
     * button is relabeled for update and send.
     */
    private void populateData() {

        if (!isFresh){
            if (isStudent){
                populateStudentData(mId);
            }else {
                populateTeacherData(mId);
            }
            btnSave.setText(R.string.update_and_send_btn);
        }

    }
    /**
     * For an unsynced record the user confirms before leaving. Yes finishes and Cancel just closes
     * the dialog. A synced record cannot be edited, so there is nothing to lose and the screen
     * finishes at once.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        if (!isSynced){
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:

                            StudentTeacherInfoActivity.this.finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getString(R.string.app_name)).setMessage("Are you sure you want to go back? All your progress will be lost." ).setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("Cancel", dialogClickListener).show();
        }else {
            StudentTeacherInfoActivity.this.finish();
        }

    }

    private void setListeners() {
        btnSave.setOnClickListener(this);
    }

    /**
     * Reads the extras "Student", "Fresh", "ISSYNC", "ALL_MOBILE_DATA", "LOCAL_ID", "STUDENT_INFO"
     * and "TEACHER_INFO". With no extras at all, every flag reads false and mId reads 0, so the
     * teacher form opens in edit mode.
     */
    private void init() {

        mContext = this;
        mDeviceInfo = new RTDeviceInfo(this);
        mSessionManager = new RTSessionManager(mContext);

        containerLayout = (LinearLayout) findViewById(R.id.linearlayout_teacher_student_container);
        btnSave = (Button) findViewById(R.id.button_teacher_student_save);

        Intent intent = getIntent();
        isStudent = intent.getBooleanExtra("Student", false);
        isFresh = intent.getBooleanExtra("Fresh", false);
        isSynced = intent.getBooleanExtra("ISSYNC", false);
        mAllDataForValidation = intent.getStringArrayListExtra("ALL_MOBILE_DATA");
        mId = intent.getIntExtra("LOCAL_ID", 0);
        mCurrentStudentInfo = (StudentInfoModel)intent.getSerializableExtra("STUDENT_INFO");
        mCurrentTeacherInfo = (TeacherInfoModel) intent.getSerializableExtra("TEACHER_INFO");
        // Student titles include the class and division from the session. A failed lookup is
        // logged and the form is still built, so a missing class only affects the title.
        if (isStudent){

            /*fetch/set data for student*/
            try {

                // Provisional title; the block below replaces it with either the resource-prefixed
                // class and division or the session's combined name.
                getSupportActionBar().setTitle("Student Info " + centralDelegate.getClassById(sessionManager.getClassId()).
                        getClassName() + "(" +  centralDelegate.getDivisionById(sessionManager.getDivisionId()).getDivisionName() + ")");

                String className = centralDelegate.getClassById(sessionManager.getClassId()).getClassName();
                String divisionName = centralDelegate.getDivisionById(sessionManager.getDivisionId()).getDivisionName();
                // Both names must be non-null and non-blank; otherwise the session's stored
                // combined class-division text is shown instead.
                if (className!=null && divisionName!=null && !divisionName.trim().isEmpty() && !className.trim().isEmpty()){
                    getSupportActionBar().setTitle(getString(R.string.students) + className + "("+ divisionName +")");
                } else {
                    android.util.Log.d(TAG,"ClassDivName "+sessionManager.getClassDivName());
                    className = sessionManager.getClassDivName();
                    getSupportActionBar().setTitle(getString(R.string.students)+" "+className);
                }

            } catch (BusinessException e) {
                Log.e(TAG, "Error in ", e);
            } catch (Exception e) {
                Log.e(TAG, "Error in ", e);
            }

            // Each branch builds the field and option lists that addViews turns into rows, so the
            // form shape depends only on isStudent.
            setStudentData();
        }else{
            /*fetch/set data for teacher*/
            getSupportActionBar().setTitle("Teacher Info");
            setTeacherData();
        }

        // Up navigation is enabled on the support bar; presses arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    /**
     * Picks the record source first. For example, mId 0 with a TEACHER_INFO extra uses the passed
     * object, while mId 12 always reloads from the database. A lookup that throws leaves the
     * record null, and every editor then stays empty.
     */
    private void populateTeacherData(int mId) {
        TeacherInfoModel m = null;
        if(mId>0 || mCurrentTeacherInfo==null){
            try {
                m = centralDelegate.getFormsTeacherById(mId);
            } catch (BusinessException e) {
                Log.e(TAG, "Error in ", e);
            }
        }else {
            m = this.mCurrentTeacherInfo;
        }
        if (m!=null){
            // Index i is the view id that addViews gave this field, so findViewById(i) returns its
            // editor. Fields are matched by display label, and a label not in the chain below
            // stays blank.
            for (int i = 0; i < formViews.size(); i++)
                switch (formViews.get(i).getFieldType()) {
                    case EDITTEXT:

                        EditText editText = (EditText) findViewById(i);
                        if (editText != null) {
                            if (isSynced){
                                editText.setEnabled(false);
                            }
                            // Teacher labels are matched as literal strings, and the father-name
                            // resource label is filled from the middle name.
                            if (formViews.get(i).getFieldName().equals("First Name (Compulsory)")) {
                                editText.setText(m.getFirstName());
                            } else if (formViews.get(i).getFieldName().equals("Middle Name")) {
                                editText.setText(m.getMiddleName());
                            } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_father_name))) {
                                editText.setText(m.getMiddleName());
                            } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_last_name))) {
                                editText.setText(m.getLastName());
                            } else if (formViews.get(i).getFieldName().equals("Last Name (Compulsory)")) {
                                editText.setText(m.getLastName());
                            } else if (formViews.get(i).getFieldName().equals("Address")) {
                                editText.setText(m.getAddress());
                            } else if (formViews.get(i).getFieldName().equals("Qualification")) {
                                editText.setText(m.getQualification());
                            }
                        }


                        break;
                    case DATETIME:

                        EditText dateEditText = (EditText) findViewById(i);
                        if (dateEditText != null) {
                            if (isSynced){
                                dateEditText.setEnabled(false);
                            }

                            // Stored dates use "yyyy-MM-dd HH:mm:ss" and are shown as
                            // "dd/MM/yyyy". For example, "2010-03-07 00:00:00" becomes
                            // "07/03/2010". If parsing throws ParseException, the stored text is
                            // shown unchanged.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String dobS;

                            try {
                                dobS = m.getDob();
                                Date date = sdf1.parse(dobS);
                                dobS = sdf.format(date);
                            } catch (ParseException e) {
                                dobS = m.getDob();
                            }
                            if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_dob))) {
                                dateEditText.setText(dobS);
                            } else if (formViews.get(i).getFieldName().equals("Date of Birth")) {
                                dateEditText.setText(dobS);
                            }
                        }


                        break;
                    // The teacher record has a single mobile value, and each of the three phone
                    // labels is filled from it.
                    case PHONE:
                        EditText phoneEditText = (EditText) findViewById(i);
                        if (phoneEditText != null) {
                            if (isSynced){
                                phoneEditText.setEnabled(false);
                            }
                            if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_parent_mob_num))) {
                                phoneEditText.setText(m.getMobile());
                            } else if (formViews.get(i).getFieldName().equals("Mobile (Compulsory)")) {
                                phoneEditText.setText(m.getMobile());
                            } else if (formViews.get(i).getFieldName().equals("Mobile2")) {
                                phoneEditText.setText(m.getMobile());
                            }
                        }

                        break;
                    // The whole radio case sits in one try, so an error in one group is logged and
                    // the loop moves on to the next field.
                    case RADIO:
                        try {
                            RadioGroup radioGroup = (RadioGroup) findViewById(i);

                            if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_gendar))) {
                                ArrayList<RadioButton> radioButtons = new ArrayList<>();
                                for (int ii = 0; ii < radioGroup.getChildCount(); ii++) {

                                    View view = radioGroup.getChildAt(ii);
                                    // Each child is disabled one by one because disabling the
                                    // RadioGroup itself would not reach its buttons.
                                    if (isSynced){
                                        view.setEnabled(false);
                                    }
                                    if (view instanceof RadioButton) {
                                        radioButtons.add((RadioButton) view);
                                        // Buttons are recognized by text, either the localized boy
                                        // or girl label or the literal Male or Female. The stored
                                        // gender is always compared against "Male" or "Female", so
                                        // the same record fills both label sets.
                                        if (((RadioButton) view).getText().toString().equalsIgnoreCase(getString(R.string.stu_form_boy)) || ((RadioButton) view).getText().toString().equalsIgnoreCase("Male")) {
                                            if (m.getGender().equals("Male")) {
                                                ((RadioButton) view).setChecked(true);
                                            } else {
                                                ((RadioButton) view).setChecked(false);
                                            }
                                        } else if (((RadioButton) view).getText().toString().equalsIgnoreCase(getString(R.string.stu_form_girl)) || ((RadioButton) view).getText().toString().equalsIgnoreCase("Female")) {
                                            if (m.getGender().equals("Female")) {
                                                ((RadioButton) view).setChecked(true);
                                            } else {
                                                ((RadioButton) view).setChecked(false);
                                            }
                                        }
                                    }
                                }
                            } else if (formViews.get(i).getFieldName().equals("Religion")) {
                            } else if (formViews.get(i).getFieldName().equals("Blood Group")) {
                            } else if (formViews.get(i).getFieldName().equals("Caste")) {
                            } else if (formViews.get(i).getFieldName().equals("Do you use WhatsApp")) {
                                ArrayList<RadioButton> radioButtons = new ArrayList<>();
                                for (int ii = 0; ii < radioGroup.getChildCount(); ii++) {

                                    View view = radioGroup.getChildAt(ii);
                                    if (isSynced){
                                        view.setEnabled(false);
                                    }
                                    if (view instanceof RadioButton) {
                                        radioButtons.add((RadioButton) view);
                                        // The YES button is matched by exact text and NO ignoring
                                        // case. The stored value is compared ignoring case for YES
                                        // and exactly for NO.
                                        if (((RadioButton) view).getText().toString().equals("YES")) {
                                            if (m.getHasWhatsApp().equalsIgnoreCase("YES")) {
                                                ((RadioButton) view).setChecked(true);
                                            } else {
                                                ((RadioButton) view).setChecked(false);
                                            }
                                        } else if (((RadioButton) view).getText().toString().equalsIgnoreCase("NO")) {
                                            if (m.getHasWhatsApp().equals("NO")) {
                                                ((RadioButton) view).setChecked(true);
                                            } else {
                                                ((RadioButton) view).setChecked(false);
                                            }
                                        }
                                    }
                                }

                            }

                        } catch (Exception e) {
                            Log.e(TAG, "Error in ", e);
                        }
                        break;
                }
        }

    }
    /**
     * Works like populateTeacherData, with the same source choice rule. It reads student-specific
     * getters such as roll number and two mobiles, and it skips the date field when the stored
     * date of birth is null.
     */
    private void populateStudentData(int mId) {
        StudentInfoModel m = null;

        if(mId>0 || mCurrentStudentInfo==null) {
            try {
                m = centralDelegate.getFormsStudentById(mId);
            } catch (BusinessException e) {
                Log.e(TAG, "Error in ", e);
            } catch (Exception e) {
                Log.e(TAG, "Error in ", e);
            }
        }else {
            m = this.mCurrentStudentInfo;
        }

        if (m!=null){
            for (int i = 0; i < formViews.size(); i++)
                switch (formViews.get(i).getFieldType()) {
                    case EDITTEXT:

                        EditText editText = (EditText) findViewById(i);
                        if (editText!=null) {
                            if (isSynced){
                                editText.setEnabled(false);
                            }
                            if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_stu_first_name))) {
                                editText.setText(m.getFirstName());
                            } else if (formViews.get(i).getFieldName().equals("Middle Name")) {
                                editText.setText(m.getMiddleName());
                            } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_father_name))) {
                                editText.setText(m.getMiddleName());
                            } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_last_name))) {
                                editText.setText(m.getLastName());
                            } else if (formViews.get(i).getFieldName().equals("Last Name (Compulsory)")) {
                                editText.setText(m.getLastName());
                            } else if (formViews.get(i).getFieldName().equals("Address")) {
                                editText.setText(m.getAddress());
                            } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_roll_number))) {
                                editText.setText(m.getRollNo());
                            }
                        }


                        break;
                    case DATETIME:

                        EditText dateEditText = (EditText) findViewById(i);
                        if (dateEditText!=null){
                            if (isSynced){
                                dateEditText.setEnabled(false);
                            }


                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String dobS ="";
                            // A null date of birth leaves dobS empty, and nothing is written, so
                            // the date editor stays blank.
                            if (m!=null && m.getDob() != null) {
                                try {
                                    dobS = m.getDob();
                                    Date date = sdf1.parse(dobS);
                                    dobS = sdf.format(date);
                                } catch (ParseException e) {
                                    dobS = m.getDob();
                                }
                                if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_dob))) {
                                    dateEditText.setText(dobS);
                                } else if (formViews.get(i).getFieldName().equals("Date of Birth")) {
                                    dateEditText.setText(dobS);
                                }
                            }

                        }


                        break;
                    case PHONE:
                        EditText phoneEditText = (EditText) findViewById(i);
                        if (phoneEditText!=null){
                            if (isSynced){
                                phoneEditText.setEnabled(false);
                            }
                            // The parent-mobile and "Mobile (Compulsory)" labels take mobile1, and
                            // "Mobile2" takes mobile2.
                            if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_parent_mob_num))) {
                                phoneEditText.setText(m.getMobile1());
                            } else if (formViews.get(i).getFieldName().equals("Mobile (Compulsory)")) {
                                phoneEditText.setText(m.getMobile1());
                            } else if (formViews.get(i).getFieldName().equals("Mobile2")) {
                                phoneEditText.setText(m.getMobile2());
                            }
                        }

                        break;
                    case RADIO:
                        try {
                            RadioGroup radioGroup = (RadioGroup) findViewById(i);

                            // Gender is filled as in the teacher form. The Religion, Blood Group,
                            // Caste and WhatsApp branches take no action, so those groups keep
                            // whatever selection they already have.
                            if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_gendar))) {
                                ArrayList<RadioButton> radioButtons = new ArrayList<>();
                                for (int ii = 0; ii < radioGroup.getChildCount(); ii++) {

                                    View view = radioGroup.getChildAt(ii);
                                    if (isSynced){
                                        view.setEnabled(false);
                                    }
                                    if (view instanceof RadioButton) {
                                        radioButtons.add((RadioButton) view);
                                        if (((RadioButton) view).getText().toString().equalsIgnoreCase(getString(R.string.stu_form_boy)) || ((RadioButton) view).getText().toString().equalsIgnoreCase("Male")) {
                                            if (m.getGender().equals("Male")) {
                                                ((RadioButton) view).setChecked(true);
                                            } else {
                                                ((RadioButton) view).setChecked(false);
                                            }
                                        } else if (((RadioButton) view).getText().toString().equalsIgnoreCase(getString(R.string.stu_form_girl)) || ((RadioButton) view).getText().toString().equalsIgnoreCase("Female")) {
                                            if (m.getGender().equals("Female")) {
                                                ((RadioButton) view).setChecked(true);
                                            } else {
                                                ((RadioButton) view).setChecked(false);
                                            }
                                        }
                                    }
                                }
                            } else if (formViews.get(i).getFieldName().equals("Religion")) {

                            } else if (formViews.get(i).getFieldName().equals("Blood Group")) {

                            } else if (formViews.get(i).getFieldName().equals("Caste")) {

                            } else if (formViews.get(i).getFieldName().equals("Do you use WhatsApp")) {

                            }

                        } catch (Exception e) {
                            Log.e(TAG, "Error in ", e);
                        }
                        break;
                }
        }

    }
    /**
     * Four text-like types share one edit-text row builder and differ only in input setup. A field
     * whose type has no case gets no row, so findViewById on its index returns null later, and the
     * EditText branches check for that.
     */
    private void addViews() {

        for (int i = 0; i < formViews.size(); i++) {
            switch (formViews.get(i).getFieldType()) {
                case EDITTEXT:
                    addEditText(formViews.get(i), i);
                    break;
                case NUMBER:
                    addEditText(formViews.get(i), i);
                    break;
                case DATETIME:
                    addEditText(formViews.get(i), i);
                    break;
                case PHONE:
                    addEditText(formViews.get(i), i);
                    break;
                case RADIO:
                    addRadio(formViews.get(i), i);
                    break;
                case CHECKBOX:
                    addCheckbox(formViews.get(i), i);
                    break;
            }
        }
    }

    /**
     * Inflates with a null parent and attachToRoot false, then adds the row to the container. The
     * field id goes into the tag, while the list index becomes the view id used for every later
     * lookup.
     */
    private void addEditText(FormView formView, int id) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.row_dynamic_edittext, null, false);
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.textinputlayout_row_dynamic_edittext_til);
        textInputLayout.setHint(formView.getFieldName());
        final EditText editText = (EditText) view.findViewById(R.id.edittext_row_dynamic_edittext_et);
        editText.setHint(formView.getFieldName());
        editText.setTag(formView.getFieldId());
        editText.setId(id);
        // Phone editors accept digits only and are capped at 10 characters by a LengthFilter,
        // which matches the exact-length rule that validateAndSave applies.
        if (formView.getFieldType().equals(PHONE)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(10);
            editText.setFilters(FilterArray);

        } else if (formView.getFieldType().equals(NUMBER)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        } else if (formView.getFieldType().equals(DATETIME)) {
            // Date editors are not focusable, so no keyboard appears; a tap opens the date picker,
            // seeded from the editor's current text.
            editText.setFocusable(false);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDateOnView(mContext, editText, StringUtil.checkNull(editText.getText().toString()));
                }
            });
        }
        containerLayout.addView(view);
    }

    /**
     * Seeds the picker with today's date unless the text is exactly 10 characters, in which case
     * it is split on "/" as day, month and year. For example, "07/03/2010" gives day 7, month
     * index 2 and year 2010, because Calendar and DatePicker months start at 0. If parsing fails
     * partway, the fields assigned so far keep their parsed values.
     */
    public static void setDateOnView(Context context, final View view, String date) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (date != null && date.length() == 10) {
            try {
                String[] dates = date.split("/");
                day = Integer.parseInt(dates[0]);
                month = Integer.parseInt(dates[1]) - 1;
                year = Integer.parseInt(dates[2]);
            } catch (Exception e) {
                Log.e(TAG, "Error in ", e);
            }
        }

        DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yy, int mm, int dd) {

                TextView editText = (TextView) view;
                // The day is written without padding and the month with two digits, so 7 March
                // 2010 becomes "7/03/2010". That is 9 characters, and the 10-character check above
                // then seeds the next picker with today's date.
                editText.setText(dd + "/" + String.format("%02d", (mm + 1)) + "/" + yy);
            }
        };
        DatePickerDialog dpd = new DatePickerDialog(context, pickerListener, year, month, day);
        dpd.show();
    }

    /**
     * Each option whose fieldId matches becomes a CheckBox with id index*2000+optionId. For
     * example, field index 3 with option 2 gives 6002. validateAndSave reads the option id back as
     * the remainder modulo 2000.
     */
    private void addCheckbox(FormView formView, int id) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.row_dynamic_checkbox, null, false);

        TextView headingTextView = (TextView) view.findViewById(R.id.textview_dynamic_checkbox_heading);
        headingTextView.setText(formView.getFieldName());
        // A compulsory field's heading is tinted with the accent color, which is the only visual
        // marker of a required choice.
        if (formView.getIsCompulsory() == 1) {
            headingTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        }

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_dynamic_checkbox_container);
        linearLayout.setId(id);
        for (int i = 0; i < fieldOptions.size(); i++) {
            if (fieldOptions.get(i).getFieldId() == formView.getFieldId()) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setText(fieldOptions.get(i).getOptionName());
                checkBox.setId((id*2000) + fieldOptions.get(i).getOptionId());
                checkBox.setTag(fieldOptions.get(i).getOptionName());
                linearLayout.addView(checkBox);
            }
        }
        containerLayout.addView(view);
    }

    /**
     * Each option becomes a RadioButton with id index*1000+optionId, and its option id is kept in
     * the tag. The student gender group at index 5 gets 5000 and 5001, and the teacher gender
     * group at index 3 gets 3000 and 3001.
     */
    private void addRadio(FormView formView, int id) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.row_dynamic_radio, null, false);

        TextView headingTextView = (TextView) view.findViewById(R.id.textview_dynamic_radio_heading);
        headingTextView.setText(formView.getFieldName());
        if (formView.getIsCompulsory() == 1) {
            headingTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        }

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup_row_dynamic_radio_rg);
        radioGroup.setId(id);
        for (int i = 0; i < fieldOptions.size(); i++) {
            if (fieldOptions.get(i).getFieldId() == formView.getFieldId()) {
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setText(fieldOptions.get(i).getOptionName());
                radioButton.setId((id * 1000) + fieldOptions.get(i).getOptionId());
                radioButton.setTag(fieldOptions.get(i).getOptionId());
                radioGroup.addView(radioButton);
            }
        }
        containerLayout.addView(view);
    }

    /**
     * A new record is confirmed with the target class and division for students, and an existing
     * record is confirmed with an update prompt. Either confirmation leads to validateAndSave.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_teacher_student_save:
                if (isFresh){
                    try{
                        String msg="Do you want to add this record ?";
                        if (isStudent){
                            // If the class or division lookup throws BusinessException, the
                            // exception is logged and no dialog opens, so the save does not start.
                            msg="Do you want to add this record in Class " + centralDelegate.getClassById(sessionManager.getClassId()).
                                    getClassName() + "(" +  centralDelegate.getDivisionById(sessionManager.getDivisionId()).getDivisionName() + ") ?";
                        }
                        // The negative listener is null, so Cancel only closes the dialog. The
                        // dialog is built once and reused, so a later click shows the title and
                        // message from its first creation.
                        showConfirmationMessage(true, getString(R.string.add_record_title), msg, true,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        validateAndSave();
                                    }
                                }, true, null);
                    }catch (BusinessException e){
                        Log.e(TAG,"Error",e);
                    }

                }else{
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    validateAndSave();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };
                    // Only the positive button starts validation; Cancel leaves the entered values
                    // untouched.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(mContext.getString(R.string.app_name)).setMessage("Are you sure you want to update" ).setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("Cancel", dialogClickListener).show();
                }



                break;
        }
    }

    /**
     * Returns an empty string for null so that the callers' equals and length checks never operate
     * on null.
     */
    public static String checkNull(String s) {
        if (s != null) {
            return s;
        } else {
            return "";
        }
    }

    /**
     * Walks the fields in list order and copies accepted values into a new model. The first
     * failure shows a toast and jumps out of the labeled block, skipping isComplete, so nothing is
     * stored. Only a walk that reaches the end continues to the sibling or duplicate check.
     */
    private void validateAndSave() {
        boolean isValid = false;
        boolean isComplete = false;
        StudentTeacherInfoModel studentTeacherInfoModel = new StudentTeacherInfoModel();

        // A labeled block, not a loop: "break outerloop" leaves the whole block, so isComplete =
        // true runs only after every field has passed.
        outerloop:
        {
            for (int i = 0; i < formViews.size(); i++) {
                switch (formViews.get(i).getFieldType()) {
                    case EDITTEXT:
                        if (formViews.get(i).getIsCompulsory() == 1) {
                            EditText editText = (EditText) findViewById(i);
                            if (editText != null) {

                                // A compulsory text field must be non-blank after trimming, but
                                // the untrimmed text is what gets stored.
                                isValid = !checkNull(editText.getText().toString().trim()).equals("");
                                if (isValid) {
                                    if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_stu_first_name))) {
                                        studentTeacherInfoModel.setFirstName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("First Name (Compulsory)")) {
                                        studentTeacherInfoModel.setFirstName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Middle Name")) {
                                        studentTeacherInfoModel.setMiddleName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_father_name))) {
                                        studentTeacherInfoModel.setMiddleName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_last_name))) {
                                        studentTeacherInfoModel.setLastName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Last Name (Compulsory)")) {
                                        studentTeacherInfoModel.setLastName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Address")) {
                                        studentTeacherInfoModel.setAddress(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Qualification")) {
                                        studentTeacherInfoModel.setQualification(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_roll_number))) {
                                        studentTeacherInfoModel.setRollNo(editText.getText().toString());
                                    }
                                } else {
                                    Toast.makeText(mContext, "Please enter " + formViews.get(i).getFieldName(), Toast.LENGTH_SHORT).show();
                                    break outerloop;
                                }
                            }
                        } else {
                            // Optional text fields are copied only when non-blank; otherwise the
                            // model keeps its default for that property.
                            EditText editText = (EditText) findViewById(i);
                            if (editText != null) {
                                isValid = !checkNull(editText.getText().toString().trim()).equals("");
                                if (isValid) {
                                    if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_stu_first_name))) {
                                        studentTeacherInfoModel.setFirstName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("First Name (Compulsory)")) {
                                        studentTeacherInfoModel.setFirstName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Middle Name")) {
                                        studentTeacherInfoModel.setMiddleName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_father_name))) {
                                        studentTeacherInfoModel.setMiddleName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_last_name))) {
                                        studentTeacherInfoModel.setLastName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Last Name (Compulsory)")) {
                                        studentTeacherInfoModel.setLastName(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Address")) {
                                        studentTeacherInfoModel.setAddress(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Qualification")) {
                                        studentTeacherInfoModel.setQualification(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_roll_number))) {
                                        studentTeacherInfoModel.setRollNo(editText.getText().toString());
                                    }
                                }
                            }
                        }

                        break;
                    case DATETIME:
                        if (formViews.get(i).getIsCompulsory() == 1) {
                            EditText editText = (EditText) findViewById(i);
                            if (editText != null) {

                                // The date check does not trim, and the text is stored in the
                                // picker's "d/MM/yyyy" form rather than the database format that
                                // the populate methods parse.
                                isValid = !checkNull(editText.getText().toString()).equals("");
                                if (isValid) {
                                    if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_dob))) {
                                        studentTeacherInfoModel.setDob(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Date of Birth")) {
                                        studentTeacherInfoModel.setDob(editText.getText().toString());
                                    }
                                } else {
                                    Toast.makeText(mContext, "Please enter " + formViews.get(i).getFieldName(), Toast.LENGTH_SHORT).show();
                                    break outerloop;
                                }
                            }
                        } else {
                            EditText editText = (EditText) findViewById(i);
                            if (editText != null) {
                                isValid = !checkNull(editText.getText().toString()).equals("");
                                if (isValid) {
                                    if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_dob))) {
                                        studentTeacherInfoModel.setDob(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Date of Birth")) {
                                        studentTeacherInfoModel.setDob(editText.getText().toString());
                                    }
                                }
                            }
                        }
                        break;
                    case PHONE:
                        if (formViews.get(i).getIsCompulsory() == 1) {
                            EditText editText = (EditText) findViewById(i);
                            if (editText != null) {

                                // The combined checks require exactly 10 characters. For example,
                                // 9 digits fails with "Please enter correct" and the field label.
                                if (!editText.getText().toString().isEmpty() && checkNull(editText.getText().toString()).length() <= 10 &&
                                        checkNull(editText.getText().toString()).length() >= 10) {

                                    if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_parent_mob_num))) {
                                        studentTeacherInfoModel.setMobile1(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Mobile (Compulsory)")) {
                                        studentTeacherInfoModel.setMobile1(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Mobile2")) {
                                        studentTeacherInfoModel.setMobile2(editText.getText().toString());
                                    }
                                } else {
                                    Toast.makeText(mContext, "Please enter correct " + formViews.get(i).getFieldName(), Toast.LENGTH_SHORT).show();
                                    break outerloop;
                                }
                            }
                        } else {
                            EditText editText = (EditText) findViewById(i);
                            if (editText != null) {

                                // The optional branch applies the same exact-length rule, so an
                                // empty optional phone, such as the student's parent mobile, also
                                // stops the save.
                                if (!editText.getText().toString().isEmpty() && checkNull(editText.getText().toString()).trim().length() <= 10 &&
                                        checkNull(editText.getText().toString()).length() >= 10) {

                                    if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_parent_mob_num))) {
                                        studentTeacherInfoModel.setMobile1(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Mobile (Compulsory)")) {
                                        studentTeacherInfoModel.setMobile1(editText.getText().toString());
                                    } else if (formViews.get(i).getFieldName().equals("Mobile2")) {
                                        studentTeacherInfoModel.setMobile2(editText.getText().toString());
                                    }
                                } else {
                                    Toast.makeText(mContext, "Please enter correct " + formViews.get(i).getFieldName(), Toast.LENGTH_SHORT).show();
                                    break outerloop;
                                }
                            }
                        }
                        break;
                    // With nothing selected, getCheckedRadioButtonId returns -1, findViewById(-1)
                    // returns null, and reading its text throws NullPointerException. That
                    // exception becomes the "Please choose" toast.
                    case RADIO:
                        if (formViews.get(i).getIsCompulsory() == 1) {
                            RadioGroup radioGroup = (RadioGroup) findViewById(i);
                            int selectedId = radioGroup.getCheckedRadioButtonId();

                            try {
                                RadioButton radioButton = (RadioButton) findViewById(selectedId);
                                if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_gendar))) {
                                    // Gender is stored as "Male" or "Female" regardless of the
                                    // label shown. Students compare against the localized boy
                                    // label and teachers against "Male", and any other selection
                                    // counts as Female.
                                    if(isStudent)studentTeacherInfoModel.setGender(radioButton.getText().toString().equals(getString(R.string.stu_form_boy))?"Male":"Female");
                                    else studentTeacherInfoModel.setGender(radioButton.getText().toString().equals("Male")?"Male":"Female");

                                } else if (formViews.get(i).getFieldName().equals("Religion")) {
                                    studentTeacherInfoModel.setReligion(radioButton.getText().toString());
                                } else if (formViews.get(i).getFieldName().equals("Blood Group")) {
                                    studentTeacherInfoModel.setBloodGroup(radioButton.getText().toString());
                                } else if (formViews.get(i).getFieldName().equals("Caste")) {
                                    studentTeacherInfoModel.setCaste(radioButton.getText().toString());
                                } else if (formViews.get(i).getFieldName().equals("Do you use WhatsApp")) {
                                    studentTeacherInfoModel.setHasWhatsApp(radioButton.getText().toString());
                                }
                            } catch (NullPointerException e) {
                                // no option selected
                                Toast.makeText(mContext, "Please choose " + formViews.get(i).getFieldName(), Toast.LENGTH_SHORT).show();
                                break outerloop;
                            } catch (Exception e) {
                                Toast.makeText(mContext, "Please choose " + formViews.get(i).getFieldName(), Toast.LENGTH_SHORT).show();
                                break outerloop;
                            }

                        } else {
                            // Optional groups store the raw button text. A missing selection
                            // throws inside the try and is only logged, so the walk continues.
                            RadioGroup radioGroup = (RadioGroup) findViewById(i);
                            int selectedId = radioGroup.getCheckedRadioButtonId();

                            try {
                                RadioButton radioButton = (RadioButton) findViewById(selectedId);
                                if (formViews.get(i).getFieldName().equals(getString(R.string.stu_form_gendar))) {
                                    studentTeacherInfoModel.setGender(radioButton.getText().toString());
                                } else if (formViews.get(i).getFieldName().equals("Religion")) {
                                    studentTeacherInfoModel.setReligion(radioButton.getText().toString());
                                } else if (formViews.get(i).getFieldName().equals("Blood Group")) {
                                    studentTeacherInfoModel.setBloodGroup(radioButton.getText().toString());
                                } else if (formViews.get(i).getFieldName().equals("Caste")) {
                                    studentTeacherInfoModel.setCaste(radioButton.getText().toString());
                                } else if (formViews.get(i).getFieldName().equals("Do you use WhatsApp")) {
                                    studentTeacherInfoModel.setHasWhatsApp(radioButton.getText().toString());
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "Error in ", e);
                            }

                        }
                        break;
                    case CHECKBOX:

                        // Every box must be checked with an option id above 0. For example, id
                        // 6000 gives 6000 % 2000 = 0 and fails even when checked. A failing box
                        // leaves the block without any toast.
                        if (formViews.get(i).getIsCompulsory() == 1) {
                            isValid = false;
                            try {


                                LinearLayout linearLayout = (LinearLayout) findViewById(i);
                                int base = 2000;
                                int correctId;
                                for (int j = 0; j < linearLayout.getChildCount(); j++) {

                                    CheckBox checkBox = (CheckBox) linearLayout.getChildAt(j);
                                    // option id is encoded as fieldIndex * 2000 + optionId
                                    correctId = checkBox.getId() % base;
                                    isValid = checkBox.isChecked() && correctId > 0;
                                    if (!isValid) {
                                        break outerloop;
                                    }
                                }
                            } catch (NullPointerException e) {
                                Toast.makeText(mContext, "Please choose " + formViews.get(i).getFieldName(), Toast.LENGTH_SHORT).show();
                                break outerloop;
                            } catch (Exception e) {
                                Toast.makeText(mContext, "Please choose " + formViews.get(i).getFieldName(), Toast.LENGTH_SHORT).show();
                                break outerloop;
                            }

                        } else {
                            // For optional checkboxes the result is overwritten on each pass and
                            // never stops the walk, so these fields never block saving.
                            isValid = false;
                            try {


                                LinearLayout linearLayout = (LinearLayout) findViewById(i);
                                int base = 2000;
                                int correctId;
                                for (int j = 0; j < linearLayout.getChildCount(); j++) {

                                    CheckBox checkBox = (CheckBox) linearLayout.getChildAt(j);
                                    correctId = checkBox.getId() % base;
                                    isValid = !(!checkBox.isChecked() || correctId <= 0);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Error in ", e);
                            }
                        }
                        break;
                }
            }
            isComplete = true;
        }

        // Students always go through the online sibling check. Teachers are checked only against
        // the mobile list from the intent, and an empty or missing list saves at once.
        if (isComplete) {

            if (isStudent){
                siblingCheck(studentTeacherInfoModel);
            }else{
                if(mAllDataForValidation!=null && mAllDataForValidation.size()>0){

                    // In this branch isStudent is false, so the shorter duplicate message replaces
                    // the sibling wording.
                    String message = "Mobile number "+studentTeacherInfoModel.getMobile1()+" already exists. Do you want to add "+studentTeacherInfoModel.getFirstName()+" as sibling?";
                    if (!isStudent){
                        message = "Mobile number "+studentTeacherInfoModel.getMobile1()+" already exists.";
                    }
                    // A duplicate gets a dialog that offers only Cancel, because the positive
                    // button is added only for students. A teacher with a listed mobile therefore
                    // cannot be saved from here.
                    if (mAllDataForValidation.contains(studentTeacherInfoModel.getMobile1())){
                        mAlreadyPresentDialog = new AlertDialog.Builder(this).setTitle("Duplicate Mobile Number").setMessage(message).setCancelable(true).create();
                        if (isStudent) {
                            mAlreadyPresentDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes_btn_text), (dialog, which) -> {
                                insertAndSync(studentTeacherInfoModel);
                            });
                        }
                        mAlreadyPresentDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getString(R.string.cancel_text), (dialog, which) -> {
                        });
                        mAlreadyPresentDialog.show();
                    }
                    else{
                        insertAndSync(studentTeacherInfoModel);
                    }
                }
                else{
                    insertAndSync(studentTeacherInfoModel);
                }
            }
        }
    }

    /**
     * Shows a cancelable wait dialog and asks the server for students sharing this mobile and name
     * within the session's organization. The completion callback either shows the sibling dialog
     * or saves directly. An error shows a toast, closes the wait dialog and does not save.
     */
    private void siblingCheck(StudentTeacherInfoModel studentTeacherInfoModel) {
        Log.d(TAG, "Checking Sibling ONLINE.");
        mSiblingCheckProgressDialog = new AlertDialog.Builder(this).setTitle("Sibling Check").setMessage("Checking for sibling. Please wait.").setCancelable(true).create();
        mSiblingCheckProgressDialog.show();
        RTRestClient restClient = new RTRestClient(getString(R.string.url), true);
        Observable<List<StudentSiblingInfo>> studentSiblingInfoObservable = restClient
                .checkStudentSiblingInfo(sessionManager.getOrgnizationId(),
                        studentTeacherInfoModel.getMobile1(), studentTeacherInfoModel.getFirstName(),
                        studentTeacherInfoModel.getMiddleName(), studentTeacherInfoModel.getLastName());
        // subscribeOn runs the request on the io scheduler wherever it is placed in the chain, and
        // observeOn delivers every callback on the main thread, where dialogs and toasts may be
        // shown. The subscription joins the disposable container cleared in onStop.
        mCompositeDisposable.add(studentSiblingInfoObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(studentSiblingInfoList -> {
                            mSibs = studentSiblingInfoList;
                        },
                        e -> {
                            Toast.makeText(this, "Error Occured. Please try again.", Toast.LENGTH_LONG).show();
                            Log.e(TAG, "Error while checking sibling info", e);
                            if (mSiblingCheckProgressDialog != null && mSiblingCheckProgressDialog.isShowing()) {
                                mSiblingCheckProgressDialog.dismiss();
                            }
                        }, () -> {

                    if (mSiblingCheckProgressDialog != null && mSiblingCheckProgressDialog.isShowing()) {
                        mSiblingCheckProgressDialog.dismiss();
                    }
                    // Only the first returned sibling is named in the dialog. An empty or null
                    // result saves the student without asking.
                    if (mSibs != null && mSibs.size() > 0) {
                        showSiblingDialog(studentTeacherInfoModel, mSibs.get(0));
                    } else {
                        insertAndSync(studentTeacherInfoModel);
                    }
                }));
    }

    /**
     * Builds the duplicate-mobile prompt, naming the father and the existing sibling when sibling
     * info is present. "Add sibling" saves the record, and Cancel drops it.
     */
    private void showSiblingDialog(StudentTeacherInfoModel model, StudentSiblingInfo siblingInfo) {
        String message= "Mobile number " + model.getMobile1() + " already exists. Do you want to add " + model.getFirstName() + " as sibling? Please be careful while adding sibling.";
        if (siblingInfo != null) {

            message= "Mobile number " + model.getMobile1() + " already exists for RTParent " + siblingInfo.getFatherName() + ". " +
                    "Do you want to add " + model.getFirstName() + " as sibling of " + siblingInfo.getFirstName() + " " + siblingInfo.getLastName() + "?\n" +
                    "Please be careful while adding sibling.";
        }
        if (!isStudent){
            message = "Mobile number "+model.getMobile1()+" already exists.";
        }
        mAlreadyPresentDialog = new AlertDialog.Builder(this).setTitle("Duplicate Mobile Number").setMessage(message).setCancelable(true).create();
        if (isStudent) {
            mAlreadyPresentDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.add_sibling), (dialog, which) -> {
                insertAndSync(model);
            });
        }
        mAlreadyPresentDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getString(R.string.cancel_text), (dialog, which) -> {
        });
        mAlreadyPresentDialog.show();
    }

    /**
     * Turns the validated values into a student or teacher model, stores it through
     * centralDelegate as an add or an update, then starts a sync and closes the screen.
     */
    private void insertAndSync(StudentTeacherInfoModel studentTeacherInfoModel) {

        int orgId = 0;
        int groupId = 0;

        // If a lookup fails, orgId or groupId stays 0 and the save still goes ahead with that
        // value.
        try{
            orgId = mSessionManager.getOrgnizationId();
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }


        try{
          // The group id comes from parsing the school id text of the current group, so a
          // non-numeric value lands in the generic catch and groupId stays 0.
          groupId = Integer.parseInt(centralDelegate.getGroupDetailByGroupCode().getSchoolId());
        }catch (BusinessException e){
            e.printStackTrace();
        }
        catch (Exception e){
            Log.e(TAG, e.getMessage());
        }


        try{
            if (isStudent){
                // Student records combine the form values with the board, class and division held
                // in the session, so a record is always saved to the session's current class.
                StudentInfoModel model = new StudentInfoModel();
                model.setFirstName(studentTeacherInfoModel.getFirstName());
                model.setMiddleName(studentTeacherInfoModel.getMiddleName());
                model.setLastName(studentTeacherInfoModel.getLastName());
                model.setRollNo(studentTeacherInfoModel.getRollNo());
                model.setMotherName(studentTeacherInfoModel.getMotherName());
                model.setDob(studentTeacherInfoModel.getDob());
                model.setMobile1(studentTeacherInfoModel.getMobile1());
                model.setMobile2(studentTeacherInfoModel.getMobile2());
                model.setAddress(studentTeacherInfoModel.getAddress());
                model.setCaste(studentTeacherInfoModel.getCaste());
                model.setReligion(studentTeacherInfoModel.getReligion());
                model.setBloodGroup(studentTeacherInfoModel.getBloodGroup());
                model.setAadhar(studentTeacherInfoModel.getAadhar());
                model.setGroupId(groupId);
                model.setBoardId(mSessionManager.getBoardId());
                model.setBoardName(mSessionManager.getBoardName());
                model.setSchoolId(orgId);
                model.setClassId(mSessionManager.getClassId());
                model.setClassName(mSessionManager.getClassName());
                model.setDivisionId(mSessionManager.getDivisionId());
                model.setDivisionName(mSessionManager.getDivName());
                model.setGender(studentTeacherInfoModel.getGender());
                model.setDeviceId(mDeviceInfo.getDeviceID());
                // The time plus a random fraction is a double, so it prints in exponent notation
                // for current-time values before the device id is appended.
                model.setUniqueId(""+(System.currentTimeMillis() + Math.random())+mDeviceInfo.getDeviceID());

                ArrayList<StudentInfoModel> studentInfoModels = new ArrayList<>();
                studentInfoModels.add(model);
                // A new record gets created and updated stamps and is added. An edited record gets
                // only updated stamps and replaces the row identified by mId.
                if (isFresh){
                    model.setCreatedBy(mSessionManager.getTeacherId());
                    model.setCreatedTime(RTDateUtility.getCurrentDateInDDMMYYYYHHmmssFormat());
                    model.setUpdatedBy(mSessionManager.getTeacherId());
                    model.setUpdatedTime(RTDateUtility.getCurrentDateInDDMMYYYYHHmmssFormat());
                    centralDelegate.addFormsStudentInfo(studentInfoModels);
                }else {
                    model.setUpdatedBy(mSessionManager.getTeacherId());
                    model.setUpdatedTime(RTDateUtility.getCurrentDateInDDMMYYYYHHmmssFormat());
                    centralDelegate.updateFormsStudentInfo(studentInfoModels, mId);
                }

            }else {
                // Teacher records copy the single mobile from the model's mobile1, which
                // validateAndSave fills from the "Mobile (Compulsory)" field.
                TeacherInfoModel model = new TeacherInfoModel();
                model.setFirstName(studentTeacherInfoModel.getFirstName());
                model.setMiddleName(studentTeacherInfoModel.getMiddleName());
                model.setLastName(studentTeacherInfoModel.getLastName());
                model.setDob(studentTeacherInfoModel.getDob());
                model.setMobile(studentTeacherInfoModel.getMobile1());
                model.setAadhar(studentTeacherInfoModel.getAadhar());
                model.setGroupId(groupId);
                model.setAddress(studentTeacherInfoModel.getAddress());
                model.setCaste(studentTeacherInfoModel.getCaste());
                model.setReligion(studentTeacherInfoModel.getReligion());
                model.setBloodGroup(studentTeacherInfoModel.getBloodGroup());
                model.setSchoolId(orgId);
                model.setGender(studentTeacherInfoModel.getGender());
                model.setHasWhatsApp(studentTeacherInfoModel.getHasWhatsApp());
                model.setHasWhatsApp(studentTeacherInfoModel.getHasWhatsApp());
                model.setQualification(studentTeacherInfoModel.getQualification());
                model.setDeviceId(mDeviceInfo.getDeviceID());
                model.setUniqueId(""+(System.currentTimeMillis() + Math.random())+mDeviceInfo.getDeviceID());
                ArrayList<TeacherInfoModel> teacherInfoModels = new ArrayList<>();
                teacherInfoModels.add(model);
                if (isFresh){
                    model.setCreatedBy(mSessionManager.getTeacherId());
                    model.setCreatedTime(RTDateUtility.getCurrentDateInDDMMYYYYHHmmssFormat());
                    model.setUpdatedBy(mSessionManager.getTeacherId());
                    model.setUpdatedTime(RTDateUtility.getCurrentDateInDDMMYYYYHHmmssFormat());
                    centralDelegate.addFormsTeacherInfo(teacherInfoModels);
                }else {
                    model.setUpdatedBy(mSessionManager.getTeacherId());
                    model.setUpdatedTime(RTDateUtility.getCurrentDateInDDMMYYYYHHmmssFormat());
                    centralDelegate.updateFormsTeacherInfo(teacherInfoModels, mId);
                }

            }
        }catch (Exception e){
            // Any storage failure is logged and the method returns, so sync is not started and the
            // activity stays open with the entered values.
            Log.e(TAG, e.getMessage());
            return;
        }

        try{
            // startSync comes from the base activity and runs before finish, so the stored record
            // is queued before the screen closes.
            startSync();
            finish();
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            return;
        }
    }

    /**
     * Defines seven student fields: parent mobile, roll number, first name, father name, last
     * name, gender and date of birth. First name, last name and gender are compulsory. Each
     * fieldId equals its list index, and the two gender options point at fieldId 5 to match the
     * gender row.
     */
    private void setStudentData() {

        formViews = new ArrayList<>();

        formView = new FormView();
        formView.setFieldId(0);
        formView.setFieldName(getString(R.string.stu_form_parent_mob_num));
        formView.setFieldType(PHONE);
        formView.setIsCompulsory(0);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(1);
        formView.setFieldName(getString(R.string.stu_form_roll_number));
        formView.setFieldType(EDITTEXT);
        formView.setIsCompulsory(0);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(2);
        formView.setFieldName(getString(R.string.stu_form_stu_first_name));
        formView.setFieldType(EDITTEXT);
        formView.setIsCompulsory(1);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(3);
        formView.setFieldName(getString(R.string.stu_form_father_name));
        formView.setFieldType(EDITTEXT);
        formView.setIsCompulsory(0);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(4);
        formView.setFieldName(getString(R.string.stu_form_last_name));
        formView.setFieldType(EDITTEXT);
        formView.setIsCompulsory(1);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(5);
        formView.setFieldName(getString(R.string.stu_form_gendar));
        formView.setFieldType(RADIO);
        formView.setIsCompulsory(1);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(6);
        formView.setFieldName(getString(R.string.stu_form_dob));
        formView.setFieldType(DATETIME);
        formView.setIsCompulsory(0);
        formViews.add(formView);

        fieldOptions = new ArrayList<>();

        fieldOption = new FieldOption();
        fieldOption.setOptionId(0);
        fieldOption.setFieldId(5);
        fieldOption.setOptionName(getString(R.string.stu_form_boy));
        fieldOptions.add(fieldOption);

        fieldOption = new FieldOption();
        fieldOption.setOptionId(1);
        fieldOption.setFieldId(5);
        fieldOption.setOptionName(getString(R.string.stu_form_girl));
        fieldOptions.add(fieldOption);


    }

    /**
     * Defines five teacher fields. The mobile field has fieldId 6 but list index 4, so its
     * editor's view id is 4. Option lists link by fieldId, which is why the Male and Female
     * options use 3, the gender field's id.
     */
    private void setTeacherData() {

        formViews = new ArrayList<>();

        formView = new FormView();
        formView.setFieldId(0);
        formView.setFieldName("First Name (Compulsory)");
        formView.setFieldType(EDITTEXT);
        formView.setIsCompulsory(1);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(1);
        formView.setFieldName("Middle Name");
        formView.setFieldType(EDITTEXT);
        formView.setIsCompulsory(0);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(2);
        formView.setFieldName("Last Name (Compulsory)");
        formView.setFieldType(EDITTEXT);
        formView.setIsCompulsory(1);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(3);
        formView.setFieldName(getString(R.string.stu_form_gendar));
        formView.setFieldType(RADIO);
        formView.setIsCompulsory(1);
        formViews.add(formView);

        formView = new FormView();
        formView.setFieldId(6);
        formView.setFieldName("Mobile (Compulsory)");
        formView.setFieldType(PHONE);
        formView.setIsCompulsory(1);
        formViews.add(formView);

        fieldOptions = new ArrayList<>();

        fieldOption = new FieldOption();
        fieldOption.setOptionId(0);
        fieldOption.setFieldId(3);
        fieldOption.setOptionName("Male");
        fieldOptions.add(fieldOption);

        fieldOption = new FieldOption();
        fieldOption.setOptionId(1);
        fieldOption.setFieldId(3);
        fieldOption.setOptionName("Female");
        fieldOptions.add(fieldOption);

        fieldOption = new FieldOption();
        fieldOption.setOptionId(2);
        fieldOption.setFieldId(5);
        fieldOption.setOptionName("YES");
        fieldOptions.add(fieldOption);

        fieldOption = new FieldOption();
        fieldOption.setOptionId(3);
        fieldOption.setFieldId(5);
        fieldOption.setOptionName("NO");
        fieldOptions.add(fieldOption);


    }

    /**
     * Override required by the base activity; here it only logs, since the form does not refresh
     * itself.
     */
    @Override
    public void refreshView() {
        Log.d(TAG, " Refresh View : Called ");
    }

    /**
     * Dismisses any dialog still showing so that none outlives the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAlreadyPresentDialog != null && mAlreadyPresentDialog.isShowing()) {
            mAlreadyPresentDialog.dismiss();
        }

        if (mConfirmationMessage != null && mConfirmationMessage.isShowing()) {
            mConfirmationMessage.dismiss();
        }

        if (mSiblingCheckProgressDialog != null && mSiblingCheckProgressDialog.isShowing()) {
            mSiblingCheckProgressDialog.dismiss();
        }
    }

    /**
     * Resource-id overload of the confirmation dialog. The framework dialog is created on the
     * first call only, so later calls keep the original title and message and only replace the
     * buttons. Passing isShow false dismisses the dialog if it is showing.
     */
    private void showConfirmationMessage(boolean isShow, int titleId, int messageId,
                                         boolean isPositiveShow, DialogInterface.OnClickListener onPositiveClick, boolean isNegativeShow,
                                         DialogInterface.OnClickListener onNegativeClick) {

        if (isShow) {

            if (mConfirmationMessage == null) {
                mConfirmationMessage = new android.app.AlertDialog.Builder(this).setTitle(titleId).
                        setMessage(messageId).create();
            }
            if (isPositiveShow) {
                mConfirmationMessage.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), onPositiveClick);
            }
            if (isNegativeShow) {
                mConfirmationMessage.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_text), onNegativeClick);
            }
            mConfirmationMessage.show();
        } else {
            if (mConfirmationMessage != null && mConfirmationMessage.isShowing()) {
                mConfirmationMessage.dismiss();
            }
        }
    }

    /**
     * String overload used by the save flow; it behaves the same way, including reuse of the
     * dialog from the first call.
     */
    private void showConfirmationMessage(boolean isShow, String title, String message,
                                         boolean isPositiveShow, DialogInterface.OnClickListener onPositiveClick, boolean isNegativeShow,
                                         DialogInterface.OnClickListener onNegativeClick) {

        if (isShow) {

            if (mConfirmationMessage == null) {
                mConfirmationMessage = new android.app.AlertDialog.Builder(this).setTitle(title).
                        setMessage(message).create();
            }
            if (isPositiveShow) {
                mConfirmationMessage.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), onPositiveClick);
            }
            if (isNegativeShow) {
                mConfirmationMessage.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel_text), onNegativeClick);
            }
            mConfirmationMessage.show();
        } else {
            if (mConfirmationMessage != null && mConfirmationMessage.isShowing()) {
                mConfirmationMessage.dismiss();
            }
        }
    }
}
