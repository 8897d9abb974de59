/*
 * Shares one gallery, identified by the id in the fragment arguments, either publicly through a
 * single share row or privately through one row per selected student, then records the gallery's
 * new type and approval status through RTCentralDelegate. onCreateView loads the gallery and its
 * existing share rows and picks a mode: a Public gallery hides the student controls, while every
 * other gallery gets cascading board, class and division spinners whose picks load a student grid.
 * The class and division can also be chosen in SelectionActivity, and onActivityResult reads that
 * choice back from RTSessionManager. The grid's ImageAdapter and the select-all buttons edit one
 * shared selectStudentList, which fillShareModel turns into rows. The submit button goes through
 * the confirmation dialog in dia to shareSubmit, which writes the rows, starts a sync and swaps in
 * ViewAlbumFragment.
 */
package com.welrozo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gyangangaacademy.R;
import com.welrozo.android.activity.RTBaseActivity;
import com.welrozo.android.activity.SelectionActivity;
import com.welrozo.android.centraldelegate.RTCentralDelegate;
import com.welrozo.android.custom.AttendanceChechBox;
import com.welrozo.android.model.Board;
import com.welrozo.android.model.ClassModel;
import com.welrozo.android.model.ClassSubject;
import com.welrozo.android.model.Division;
import com.welrozo.android.model.GalleryModel;
import com.welrozo.android.model.GroupAppSettingNew;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.model.MediaShareModel;
import com.welrozo.android.model.RTStudent;
import com.welrozo.android.util.RTDateUtility;
import com.welrozo.android.util.RTSessionManager;
import com.welrozo.android.util.RTUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps all selection and share state in fields that the spinner, radio, grid and dialog callbacks
 * read and write, so the order in which those callbacks run decides what gets written.
 */
public class ShareAlbumFragment extends Fragment {

    /**
     * Replaced with a new instance each time a student list is loaded; selectAll and unselectAll
     * call notifyDataSetChanged on it, so they rely on a load having happened first.
     */
    ImageAdapter imageAdapter = null;
    private Spinner boardName, className, divName, subName;

    /**
     * Students of the currently loaded class and division, as returned by the delegate; the grid
     * adapter gets this same list object, and the empty-result branches clear it in place.
     */
    ArrayList<RTStudent> studentList = new ArrayList<RTStudent>();
    /**
     * Students whose rows are checked; the grid's checkbox listeners, selectAll and unselectAll
     * edit it, and fillShareModel builds one share row from each entry. Membership is tested with
     * contains, so it depends on how the student objects compare as equal.
     */
    ArrayList<RTStudent> selectStudentList = new ArrayList<RTStudent>();
    RTCentralDelegate centralDelegate = null;
    RTSessionManager sessionManager = null;
    GridView studentGrid = null;
    Context context = null;
    /**
     * Parsed from the group's school id in onCreateView and written into every share row; stays 0
     * when that id is null or empty.
     */
    int groupId = 0;
    /**
     * Type read from the gallery model; only the exact strings "Private" and "Public" change
     * behavior here.
     */
    String galleryType = "";
    Board board = null;
    /**
     * classModel and division are set by the class and division spinners and are null while
     * "Select..." shows; getStudent loads students only when both are set.
     */
    ClassModel classModel = null;
    Division division = null;
    ClassSubject classSubject = null;
    public Dialog dialog;
    String goTo = "";
    public Button pause, started, notStarted;
    // Counts spinner selections; the session's board/class/division are preselected only on the first passes
    int selectionCount = 0;
    ArrayList<Board> boardArrayList = null;
    RadioGroup privatePublic;
    RadioButton privateRadioBtn, publicRadioBtn;
    /**
     * Argument keys; the gallery id is read with getLong, so a missing id reads as 0.
     */
    public static final String ARG_GALLERY_ID = "URI_LIST";
    public static final String ARG_GALLERY_NAME = "GALLERY_NAME";
    public static String TAG = "ShareAlbumFragment";
    int orgnizationId = 0;
    Activity activity = null, parentActivity = null;
    private TextView galleryNameText, boardText, classText, divText, subText;
    private Button submitUpdateBtn, selectAllBtn, unSelectAllBtn;
    View rootView =null;
    /**
     * Gallery whose shares are edited; 0 when it is absent from the arguments. The public-share
     * confirmation dialog is shown only while this is 0.
     */
    long mSelectedGalleryID = 0;
    String galleryName = "";
    GroupAppSettingNew groupAppSettingNew = null;
    private AlertDialog contentDialog;
    private GalleryModel mGalleryModel;
    /**
     * Share rows the gallery had when students were last loaded; emptied when none of them matches
     * a loaded student, and whether it is empty picks add or update in submitValuesAfterSelection.
     */
    ArrayList<MediaShareModel> mediaShareModelsold = null;
    String addOrUpdate = "";
    /**
     * Approval code passed to updateGalleryType; dia sets it to "APR" or "DAPR" just before
     * shareSubmit runs.
     */
    String approvalStatus = "APR";
    /**
     * Rows built by fillShareModel in the private add and update paths, read later by shareSubmit
     * for PRIVATE_SAVE and PRIVATE_UPDATE.
     */
    ArrayList<MediaShareModel> mediaShareModelList = null;
    private LinearLayout llBoard, llClass, llDivision;
    private TextView txtBoardName, txtClassName, txtDivName, btnChangeClassAndDivision;
    String addOrTextViewUpdate = "";
    /**
     * Success message chosen by the dialog button and shown by shareSubmit only after the writes
     * succeed.
     */
    String toast = "";


    private String mTag = "ShareAlbum";


    /**
     * Everything after inflation runs in one try, so any failure, such as a missing gallery or a
     * non-numeric school id, shows a short toast and still returns the inflated view with whatever
     * setup had finished.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_share_album, container, false);


            activity = getActivity();
            // activity and parentActivity both hold the host activity; parentActivity is the
            // context given to the spinner adapters.
            activity.setTitle("Share Album");
            parentActivity = getActivity();

            // Without arguments the id stays 0 and the name stays empty.
            if (getArguments() != null) {
                mSelectedGalleryID = getArguments().getLong(ARG_GALLERY_ID);
                galleryName = getArguments().getString(ARG_GALLERY_NAME);

            }
            centralDelegate = new RTCentralDelegate(activity);

            sessionManager = new RTSessionManager(getActivity());

            groupAppSettingNew = centralDelegate.getGroupDetailByGroupCode();


            // Views must be looked up before addEvent and the branches below use them; addEvent
            // runs before any radio is checked, so the radio group listener reacts to the
            // setChecked calls that follow.
            findViewById();
            addEvent();

            // A null gallery from this lookup makes the next line throw into the catch below.
            mGalleryModel = centralDelegate.getGalleryById(mSelectedGalleryID);

            galleryType = mGalleryModel.getGalleryType();

            orgnizationId = sessionManager.getOrgnizationId();

            // The existing rows decide the mode: a Private gallery that already has rows is being
            // edited, so the submit button reads Update.
            mediaShareModelsold = centralDelegate.getMediaShareByGalleryId(mSelectedGalleryID);


            if (galleryType.equals("Private") && mediaShareModelsold != null && !mediaShareModelsold.isEmpty()) {

                submitUpdateBtn.setText(R.string.update);

                if (galleryType.equals("Private")) {
                    startView();
                    // Checking the private radio can fire the group listener's private branch,
                    // which reveals the spinners, the grid and the change button.
                    privateRadioBtn.setChecked(true);
                    privateRadioBtn.setEnabled(true);
                } else {

                    publicRadioBtn.setChecked(true);
                    privateRadioBtn.setVisibility(View.GONE);
                    selectAllBtn.setVisibility(View.GONE);
                    unSelectAllBtn.setVisibility(View.GONE);
                    publicRadioBtn.setEnabled(false);
                }

            } else if (galleryType.equals("Public")) {

                // If checking the public radio changes the group's state, the listener's public
                // branch runs after this line, hides the selection controls, skips the
                // confirmation for a nonzero gallery id and makes the submit button visible again.
                submitUpdateBtn.setVisibility(View.GONE);

                publicRadioBtn.setChecked(true);
                privateRadioBtn.setVisibility(View.GONE);
                selectAllBtn.setVisibility(View.GONE);
                unSelectAllBtn.setVisibility(View.GONE);
                publicRadioBtn.setEnabled(false);
            } else {
                // Every gallery that is not Public, including a Private one with no rows yet, gets
                // the board, class and division spinners.
                startView();

            }

            // A null or empty school id leaves groupId at 0; a non-numeric one throws into the
            // catch below.
            String schoolID = groupAppSettingNew.getSchoolId();
            if (schoolID != null && !schoolID.equals("")) {
                groupId = Integer.parseInt(schoolID);
            }

            galleryNameText.setText(String.format("Gallery : %s", mGalleryModel.getGalleryName()));


            if (sessionManager != null) {

                // The session's current board, class and division label the header, and
                // getStudentAfterSelectionChange loads that division's students, so the grid can
                // fill before any spinner pick.
                txtBoardName.setText(sessionManager.getBoardName());
                txtClassName.setText(sessionManager.getClassName());
                txtDivName.setText(sessionManager.getDivName());
            }

            getStudentAfterSelectionChange();


            btnChangeClassAndDivision.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 1005 is matched in onActivityResult, which reads the new choice
                    // back from the session manager.
                    startActivityForResult(new Intent(getActivity() , SelectionActivity.class) , 1005);
                }
            });

        } catch (Exception e) {
            Toast.makeText(activity, "Something wrong", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }
    /**
     * Looks up every view from rootView, so it must run after inflation; it also hides the submit
     * button, which later steps show only once students load or the public radio is chosen.
     */
    private void findViewById() {

        privatePublic = (RadioGroup) rootView.findViewById(R.id.private_public_radio_group);
        privateRadioBtn = (RadioButton) rootView.findViewById(R.id.private_radio);
        publicRadioBtn = (RadioButton) rootView.findViewById(R.id.public_radio);

        galleryNameText = (TextView) rootView.findViewById(R.id.gallery_text);

        boardText = (TextView) rootView.findViewById(R.id.board_text);
        boardName = (Spinner) rootView.findViewById(R.id.board_name);

        classText = (TextView) rootView.findViewById(R.id.class_text);
        className = (Spinner) rootView.findViewById(R.id.class_name);

        divText = (TextView) rootView.findViewById(R.id.div_text);
        divName = (Spinner) rootView.findViewById(R.id.div_name);

        subText = (TextView) rootView.findViewById(R.id.sub_text);


        studentGrid = (GridView) rootView.findViewById(R.id.studentGridView);

        submitUpdateBtn = (Button) rootView.findViewById(R.id.dashbord_btn);
        submitUpdateBtn.setVisibility(View.GONE);

        selectAllBtn = (Button) rootView.findViewById(R.id.selectAll);
        unSelectAllBtn = (Button) rootView.findViewById(R.id.unSelectAll);

        llBoard = (LinearLayout) rootView.findViewById(R.id.ll_board);
        llClass = (LinearLayout) rootView.findViewById(R.id.ll_class);
        llDivision = (LinearLayout) rootView.findViewById(R.id.ll_division);

        txtBoardName = (TextView) rootView.findViewById(R.id.txt_board_name);
        txtClassName = (TextView) rootView.findViewById(R.id.txt_class_name);
        txtDivName = (TextView) rootView.findViewById(R.id.txt_div_name);

        btnChangeClassAndDivision = (TextView) rootView.findViewById(R.id.btnChangeClassAndDivision);
    }

    /**
     * Fills the selection spinners: with boards the cascade starts at the board spinner; without
     * any it hides the board row and loads every class of the organization through addClss(0). It
     * then wires the submit button through submitValues, and errors are only logged.
     */
    private void startView() {

        try {


            boardArrayList = centralDelegate.getAllBoardListByOrgId(orgnizationId);
            if (boardArrayList != null && !boardArrayList.isEmpty() && boardArrayList.size() > 0) {

                addBoard();
                // Assuming the counter starts at 0 and the spinner callbacks come after this line:
                // the decrement makes it -1, the board callback raises it to 0 so addClss still
                // preselects the session class (0 ≤ 2), the class callback makes 1 so addDiv
                // preselects the session division (1 ≤ 3), and the division callback leaves 2. A
                // later manual board pick makes 3, past the class limit, so user picks are no
                // longer overridden.
                selectionCount--;
            } else {
                boardText.setVisibility(View.GONE);
                boardName.setVisibility(View.GONE);
                txtBoardName.setVisibility(View.GONE);
                llBoard.setVisibility(View.GONE);
                addClss(0);

            }

            submitValues();

        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * Refills the board spinner from the organization's boards behind a leading "Select..." entry
     * and resolves each pick through a name-to-board map. Names are the keys, so two boards with
     * the same name both resolve to the one listed last.
     */
    private void addBoard() {
        try {
            final ArrayList<Board> boardArrayList = centralDelegate.getAllBoardListByOrgId(orgnizationId);

            final HashMap boardMap = new HashMap();
            final List boardlist = new ArrayList();
            boardlist.add("Select...");
            boardMap.put("Select", null);
            // Any refill drops the current student selection context, so submit and the selection
            // buttons stay hidden until a division loads students again.
            submitUpdateBtn.setVisibility(View.GONE);
            unSelectAllBtn.setVisibility(View.GONE);
            selectAllBtn.setVisibility(View.GONE);

            if (boardArrayList != null && !boardArrayList.isEmpty()) {

                for (Board b : boardArrayList) {
                    boardMap.put(b.getBoardName(), b);
                    boardlist.add(b.getBoardName());
                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(parentActivity, android.R.layout.simple_spinner_item, boardlist);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            boardName.setAdapter(dataAdapter);

            // Preselects the session's board only in the first passes of the cascade; getPosition
            // finds the entry by board name.
            if (sessionManager.getBoardId() > 0 && selectionCount <= 1) {
                Board board = centralDelegate.getBoardById(sessionManager.getBoardId());
                int pos = dataAdapter.getPosition(board.getBoardName());
                boardName.setSelection(pos);
            }

            boardName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectionCount++;

                    // The list index matches the spinner position; the "Select..." row at position
                    // 0 is not a map key, so it resolves to null.
                    String boardSelectedName = (String) boardlist.get(position);

                    board = (Board) boardMap.get(boardSelectedName);

                    if (board != null) {
                        submitUpdateBtn.setEnabled(false);
                        studentGrid.setVisibility(View.GONE);
                        addClss(board.getSchoolBoardId());
                    } else {
                        // A negative id makes addClss load no classes, leaving only "Select..." in
                        // the class spinner.
                        addClss(-10);
                        studentGrid.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Picks classes by the sign of boardId: positive loads that board's classes, 0 loads all of
     * the organization's classes (the no-board path), and negative loads none. The class spinner
     * is rebuilt with "Select..." first, and its listener feeds addDiv.
     */
    private void addClss(int boardId) {
        try {
            final List classlist;
            final HashMap classMap;
            submitUpdateBtn.setVisibility(View.GONE);
            unSelectAllBtn.setVisibility(View.GONE);
            selectAllBtn.setVisibility(View.GONE);
            ArrayList<ClassModel> classModelList = null;

            if (boardId > 0) {
                classModelList = centralDelegate.getClassByBoardId(boardId);
            } else {
                if (boardId < 0) {
                    classModelList = null;
                } else {
                    classModelList = centralDelegate.getAllClassListByOrgId(orgnizationId);
                }

            }

            classMap = new HashMap();

            classlist = new ArrayList();
            classlist.add("Select...");
            classMap.put("Select", null);

            if (classModelList != null && !classModelList.isEmpty()) {

                for (ClassModel classModel : classModelList) {

                    classMap.put(classModel.getClassName(), classModel);
                    classlist.add(classModel.getClassName());
                }
            }
            ArrayAdapter<String> dataAdapterClass = new ArrayAdapter<String>(parentActivity, android.R.layout.simple_spinner_item, classlist);
            dataAdapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            className.setAdapter(dataAdapterClass);

            className.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectionCount++;

                    String classSelectedName = (String) classlist.get(position);

                    classModel = (ClassModel) classMap.get(classSelectedName);

                    if (classModel != null) {
                        submitUpdateBtn.setEnabled(false);

                        studentGrid.setVisibility(View.GONE);
                        addDiv(classModel.getClassId());
                    } else {
                        // addDiv(0) rebuilds the division spinner for class id 0, which replaces
                        // the previous class's division entries.
                        addDiv(0);
                        studentGrid.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Preselects the session class while the counter is at most 2, that is on the first
            // cascade from the board spinner or from startView's no-board path.
            if (sessionManager.getClassId() > 0 && selectionCount <= 2) {
                ClassModel classModel = centralDelegate.getClassById(sessionManager.getClassId());
                int pos = dataAdapterClass.getPosition(classModel.getClassName());
                className.setSelection(pos);
            }


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Rebuilds the division spinner for classId and, once a real division is picked, loads its
     * students and rewires submit. Enabling submit here does not show it; the button stays hidden
     * until a student load finds students.
     */
    private void addDiv(int classId) {
        submitUpdateBtn.setEnabled(true);
        try {
            final List divlist;
            final HashMap divMap;

            ArrayList<Division> divisionList = centralDelegate.getDivisionByClassId(classId);

            divMap = new HashMap();

            divlist = new ArrayList();
            divlist.add("Select...");
            divMap.put("Select", null);

            submitUpdateBtn.setVisibility(View.GONE);
            unSelectAllBtn.setVisibility(View.GONE);
            selectAllBtn.setVisibility(View.GONE);

            if (divisionList != null && !divisionList.isEmpty()) {

                for (Division division : divisionList) {

                    divMap.put(division.getDivisionName(), division);
                    divlist.add(division.getDivisionName());
                }
            }

            ArrayAdapter<String> dataAdapterDiv = new ArrayAdapter<String>(parentActivity, android.R.layout.simple_spinner_item, divlist);
            dataAdapterDiv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            divName.setAdapter(dataAdapterDiv);
            dataAdapterDiv.notifyDataSetChanged();

            // Preselects the session division while the counter is at most 3; on the first
            // board-path cascade the counter is 1 here.
            if (sessionManager.getDivisionId() > 0 && selectionCount <= 3) {
                Division division = centralDelegate.getDivisionById(sessionManager.getDivisionId());
                int pos = dataAdapterDiv.getPosition(division.getDivisionName());
                divName.setSelection(pos);

            }


            divName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectionCount++;
                    submitUpdateBtn.setEnabled(true);
                    String divSelectedName = (String) divlist.get(position);

                    division = (Division) divMap.get(divSelectedName);

                    // Picking "Select..." leaves the grid and buttons as the earlier hide calls
                    // left them; only a real division loads students, after which submitValues
                    // sets the submit handler.
                    if (division != null) {
                        studentGrid.setVisibility(View.VISIBLE);
                        getStudent();
                        submitValues();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Loads the students of the spinner-chosen class and division and seeds the selection: every
     * student for a non-Private gallery, or for a Private gallery only the students that already
     * have a share row. If no loaded student has a row, all of them are selected and the
     * remembered rows are cleared.
     */
    public void getStudent() {
        try {
            // Without both a class and a division, the previous studentList is kept and shown
            // again.
            if (classModel != null && division != null) {
                studentList = centralDelegate.getStudentListByDivisionId(classModel.getClassId(), division.getDivisionId());
                mediaShareModelsold = centralDelegate.getMediaShareByGalleryId(mSelectedGalleryID);
            }
            if (studentList != null && !studentList.isEmpty()) {

                submitUpdateBtn.setVisibility(View.VISIBLE);
                selectAllBtn.setVisibility(View.VISIBLE);
                unSelectAllBtn.setVisibility(View.VISIBLE);
                subText.setText("");
                // Every loaded student starts selected; the Private branch below then narrows
                // this.
                selectStudentList.clear();
                selectStudentList.addAll(studentList);

                imageAdapter = new ImageAdapter(activity.getApplicationContext(), studentList);
                studentGrid.setAdapter(imageAdapter);

                ArrayList<RTStudent> alreadySelectedList = new ArrayList<>();
                if (galleryType.equals("Private")) {
                    // Loaded students 11, 12 and 13 with share rows for students 12 and 40 leave
                    // only 12 selected; rows for 40 alone match nobody, so all three stay selected
                    // and mediaShareModelsold is emptied.
                    for (MediaShareModel mediaShareModel : centralDelegate.getMediaShareByGalleryId(mSelectedGalleryID)) {

                        int studentId = mediaShareModel.getStudentId();
                        for (RTStudent student : selectStudentList) {

                            if (student.getStudentId() == studentId) {
                                alreadySelectedList.add(student);
                            }
                        }
                    }
                    selectStudentList.clear();
                    selectStudentList.addAll(alreadySelectedList);

                    if (selectStudentList.isEmpty()) {
                        selectStudentList.addAll(studentList);
                        mediaShareModelsold.clear();
                    }
                }
            } else {

                // Clears the shared list in place, so the empty adapter and later checks of
                // studentList see no students.
                studentList.clear();
                subText.setText(R.string.no_students_to_share);

                imageAdapter = new ImageAdapter(activity.getApplicationContext(), studentList);
                studentGrid.setAdapter(imageAdapter);

                selectAllBtn.setVisibility(View.GONE);
                unSelectAllBtn.setVisibility(View.GONE);
                submitUpdateBtn.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            com.welrozo.android.util.Log.e(TAG, "", e);
        }
    }

    /**
     * Wires the submit button by gallery type: a Private gallery goes to the update path, whose
     * PRIVATE_UPDATE and PUBLIC_UPDATE modes delete the gallery's rows before writing, and any
     * other type goes to the add path. A later call replaces the listener.
     */
    private void submitValues() {
        if (mGalleryModel.getGalleryType().equals("Private") && mGalleryModel.getGalleryType().equals("Private")) {
            submitUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateShareDetailsAfterSelection();
                }
            });
        } else {
            submitUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShareDetailsAfterSelection();
                }
            });
        }
    }

    /**
     * Checks input before the save dialog: with the private radio on, a missing class or division
     * marks that spinner's selected view with an empty error, otherwise the selected students must
     * produce at least one row. The public radio skips the checks, and any exception, such as a
     * selected view that is not a TextView, shows the failure toast.
     */
    private void addShareDetails() {
        try {
            if (privateRadioBtn.isChecked()) {
                if (classModel == null && division == null) {
                    TextView errorText = (TextView) className.getSelectedView();
                    errorText.setError("");
                    errorText = (TextView) divName.getSelectedView();
                    errorText.setError("");
                } else if (classModel == null) {
                    TextView errorText = (TextView) className.getSelectedView();
                    errorText.setError("");
                } else if (division == null) {
                    TextView errorText = (TextView) divName.getSelectedView();
                    errorText.setError("");
                } else {
                    if (fillShareModel().isEmpty()) {
                        Toast.makeText(activity, "please select student", Toast.LENGTH_SHORT).show();
                    } else {
                        dia("PRIVATE_SAVE");
                    }
                }
            } else {
                dia("PUBLIC_SAVE");
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Fail to Share ", Toast.LENGTH_SHORT).show();
            com.welrozo.android.util.Log.e(TAG, "share album", e);
        }
    }

    /**
     * Same checks as addShareDetails, but keeps the built rows in mediaShareModelList for
     * shareSubmit and opens the dialog in update mode.
     */
    private void updateShareDetails() {
        try {
            if (privateRadioBtn.isChecked()) {
                if (classModel == null && division == null) {
                    TextView errorText = (TextView) className.getSelectedView();
                    errorText.setError("");
                    errorText = (TextView) divName.getSelectedView();
                    errorText.setError("");
                } else if (classModel == null) {
                    TextView errorText = (TextView) className.getSelectedView();
                    errorText.setError("");
                } else if (division == null) {
                    TextView errorText = (TextView) divName.getSelectedView();
                    errorText.setError("");
                } else {
                    mediaShareModelList = fillShareModel();
                    if (mediaShareModelList.isEmpty()) {
                        Toast.makeText(activity, "please select student", Toast.LENGTH_SHORT).show();
                    } else {
                        dia("PRIVATE_UPDATE");
                    }
                }
            } else {

                dia("PUBLIC_UPDATE");

            }
        } catch (Exception e) {
            Toast.makeText(activity, "Fail to Share ", Toast.LENGTH_SHORT).show();
            com.welrozo.android.util.Log.e(TAG, "share album", e);
        }
    }


    /**
     * Asks whether to publish straight to students or send for approval; each button sets the
     * toast text and approval code before calling shareSubmit, which reads them, and then finishes
     * the host activity. Cancelling the dialog writes nothing.
     */
    public void dia(final String saveOrUpdate) {

        new AlertDialog.Builder(activity).setCancelable(true).setTitle(R.string.approve_status_title).setMessage(R.string.approve_status_msg).setPositiveButton(R.string.send_to_students,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toast = "Gallery Shared successfully";
                        approvalStatus = "APR";
                        shareSubmit(saveOrUpdate);
                        // finish runs as soon as shareSubmit returns, whatever its outcome.
                        activity.finish();
                    }
                }).setNegativeButton(R.string.send_for_approval, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toast = "Gallery sent for approval";
                approvalStatus = "DAPR";
                shareSubmit(saveOrUpdate);
                activity.finish();
            }
        }).create().show();
    }


    /**
     * Performs the write for one of four modes, matched by exact string; any other value does
     * nothing. Each mode writes share rows and, only if that returns true, updates the gallery
     * type with approvalStatus and the teacher id; only if both succeed does it sync, toast and
     * replace content_frame with ViewAlbumFragment. Exceptions end in the failure toast.
     */
    public void shareSubmit(String saveOrUpdate) {
        try {

            // Adds the prepared per-student rows without deleting any, so existing rows for other
            // divisions remain.
            if (saveOrUpdate.equals("PRIVATE_SAVE")) {
                boolean isSuccess = centralDelegate.addMediaShare(mediaShareModelList);
                if (isSuccess) {
                    isSuccess = centralDelegate.updateGalleryType(mSelectedGalleryID, "Private",
                            approvalStatus, sessionManager.getTeacherId());
                }
                if (isSuccess) {
                    // startSync exists only on RTBaseActivity hosts; any other host skips the
                    // sync.
                    if (getActivity() != null && getActivity() instanceof RTBaseActivity) {
                        ((RTBaseActivity) getActivity()).startSync();
                    }
                    Toast.makeText(activity, " \n" + toast, Toast.LENGTH_SHORT).show();
                    Fragment fragment = new ViewAlbumFragment();
                    android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();

                } else {
                    Toast.makeText(activity, "Fail to Share ", Toast.LENGTH_SHORT).show();
                }
            } else if (saveOrUpdate.equals("PUBLIC_SAVE")) {

                // A public share is one ACTIVE row with class, division and student ids of 0,
                // unlike the per-student rows from fillShareModel.
                ArrayList<MediaShareModel> updatedshareModelList = new ArrayList<>();
                MediaShareModel mediaShareModel = new MediaShareModel();
                mediaShareModel.setGroupId(groupId);
                mediaShareModel.setOrganizationId(orgnizationId);
                mediaShareModel.setGalleryId(mSelectedGalleryID);
                mediaShareModel.setClassId(0);
                mediaShareModel.setDivisionId(0);
                mediaShareModel.setStudentId(0);
                mediaShareModel.setStatus("ACTIVE");
                mediaShareModel.setSyncStatus("U");
                mediaShareModel.setCreatedBy(sessionManager.getTeacherId());
                mediaShareModel.setCreatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));
                mediaShareModel.setUpdatedBy(sessionManager.getTeacherId());
                mediaShareModel.setUpdatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));

                updatedshareModelList.add(mediaShareModel);

                boolean isSuccess = centralDelegate.addMediaShare(updatedshareModelList);

                if (isSuccess) {
                    isSuccess = centralDelegate.updateGalleryType(mSelectedGalleryID, "Public",
                            approvalStatus, sessionManager.getTeacherId());
                }
                if (isSuccess) {
                    if (getActivity() != null && getActivity() instanceof RTBaseActivity) {
                        ((RTBaseActivity) getActivity()).startSync();
                    }
                    Toast.makeText(activity, "\n" + toast, Toast.LENGTH_SHORT).show();

                    Fragment fragment = new ViewAlbumFragment();
                    android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();

                } else {
                    Toast.makeText(activity, "Fail to Share ", Toast.LENGTH_SHORT).show();
                }
            } else if (saveOrUpdate.equals("PRIVATE_UPDATE")) {
                // Existing rows are deleted before the new ones are added. When the add fails,
                // the rows it wrote go and the existing ones are put back.
                ArrayList<MediaShareModel> existingShares = centralDelegate.getMediaShareByGalleryId(mSelectedGalleryID);
                centralDelegate.deleteMediaShareByGalleryId(mSelectedGalleryID);
                boolean isSuccess;
                try {
                    isSuccess = centralDelegate.addMediaShare(mediaShareModelList);
                } catch (BusinessException e) {
                    // The restore runs only for a BusinessException, which is rethrown so the
                    // outer catch still shows the failure toast.
                    centralDelegate.deleteMediaShareByGalleryId(mSelectedGalleryID);
                    centralDelegate.addMediaShare(existingShares);
                    throw e;
                }
                if (isSuccess) {
                    isSuccess = centralDelegate.updateGalleryType(mSelectedGalleryID, "Private",
                            approvalStatus, sessionManager.getTeacherId());
                }

                if (isSuccess) {
                    if (getActivity() != null && getActivity() instanceof RTBaseActivity) {
                        ((RTBaseActivity) getActivity()).startSync();
                    }
                    Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();

                    Fragment fragment = new ViewAlbumFragment();
                    android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();

                } else {
                    Toast.makeText(activity, "Fail to Share ", Toast.LENGTH_SHORT).show();
                }
            } else if (saveOrUpdate.equals("PUBLIC_UPDATE")) {

                ArrayList<MediaShareModel> newPublicShareModelList = new ArrayList<>();
                MediaShareModel mediaShareModel = new MediaShareModel();
                mediaShareModel.setGroupId(groupId);
                mediaShareModel.setOrganizationId(orgnizationId);
                mediaShareModel.setGalleryId(mSelectedGalleryID);
                mediaShareModel.setClassId(0);
                mediaShareModel.setDivisionId(0);
                mediaShareModel.setStudentId(0);
                mediaShareModel.setStatus("ACTIVE");
                mediaShareModel.setSyncStatus("U");
                mediaShareModel.setCreatedBy(sessionManager.getTeacherId());
                mediaShareModel.setCreatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));
                mediaShareModel.setUpdatedBy(sessionManager.getTeacherId());
                mediaShareModel.setUpdatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));

                newPublicShareModelList.add(mediaShareModel);

                // Unlike PUBLIC_SAVE, this first deletes every row of the gallery, so a gallery
                // switched from private to public keeps only the single public row.
                centralDelegate.deleteMediaShareByGalleryId(mSelectedGalleryID);
                boolean isSuccess = centralDelegate.addMediaShare(newPublicShareModelList);

                if (isSuccess) {
                    isSuccess = centralDelegate.updateGalleryType(mSelectedGalleryID, "Public",
                            approvalStatus, sessionManager.getTeacherId());
                }
                if (isSuccess) {
                    if (getActivity() != null && getActivity() instanceof RTBaseActivity) {
                        ((RTBaseActivity) getActivity()).startSync();
                    }
                    Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
                    Fragment fragment = new ViewAlbumFragment();
                    android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.commit();

                } else {
                    Toast.makeText(activity, "Fail to Share ", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            Toast.makeText(activity, "Fail to Share ", Toast.LENGTH_SHORT).show();
            com.welrozo.android.util.Log.e(TAG, "share album", e);
        }
    }

    /**
     * One ACTIVE row per selected student, with sync status "U". An empty selection returns an
     * empty list, which callers treat as "select students".
     */
    private ArrayList<MediaShareModel> fillShareModel() {

        ArrayList<MediaShareModel> shareModelList = new ArrayList<>();

        if (!selectStudentList.isEmpty()) {
            for (RTStudent student : selectStudentList) {
                MediaShareModel mediaShareModel = new MediaShareModel();
                mediaShareModel.setGroupId(groupId);
                mediaShareModel.setOrganizationId(orgnizationId);
                mediaShareModel.setGalleryId(mSelectedGalleryID);
                // Class and division come from each student record rather than the spinners, so
                // rows carry each student's own class and division however the students were
                // loaded.
                mediaShareModel.setClassId(student.getClassId());
                mediaShareModel.setDivisionId(student.getDivisionId());
                mediaShareModel.setStudentId(student.getStudentId());
                mediaShareModel.setStatus("ACTIVE");
                mediaShareModel.setSyncStatus("U");
                mediaShareModel.setCreatedBy(sessionManager.getTeacherId());
                // Each timestamp is read separately, so the created and updated times of one row
                // can differ slightly.
                mediaShareModel.setCreatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));
                mediaShareModel.setUpdatedBy(sessionManager.getTeacherId());
                mediaShareModel.setUpdatedTime(RTDateUtility.getStringFromTimestamp(RTDateUtility.getCurrentTimestamp()));

                shareModelList.add(mediaShareModel);
            }
        }
        return shareModelList;
    }

    /**
     * Wires the select buttons and the private/public radio group. The radio listener only shows
     * or hides controls; which rows get written depends on the radio checked when the save or
     * update runs.
     */
    private void addEvent() {
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        unSelectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectAll();
            }
        });


        privatePublic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.private_radio:
                        boardText.setVisibility(View.VISIBLE);
                        boardName.setVisibility(View.VISIBLE);
                        txtBoardName.setVisibility(View.VISIBLE);
                        llBoard.setVisibility(View.VISIBLE);

                        classText.setVisibility(View.VISIBLE);
                        className.setVisibility(View.VISIBLE);
                        llClass.setVisibility(View.VISIBLE);

                        divText.setVisibility(View.VISIBLE);
                        divName.setVisibility(View.VISIBLE);
                        llDivision.setVisibility(View.VISIBLE);

                        subText.setVisibility(View.VISIBLE);

                        btnChangeClassAndDivision.setVisibility(View.VISIBLE);

                        subText.setText("");
                        studentGrid.setVisibility(View.VISIBLE);

                        // Uses studentList from the last load: with no students there is nothing
                        // to pick, so the selection and submit buttons stay hidden.
                        if (studentList == null || studentList.isEmpty()) {
                            selectAllBtn.setVisibility(View.GONE);
                            unSelectAllBtn.setVisibility(View.GONE);
                            subText.setText(R.string.no_students_to_share);
                            submitUpdateBtn.setVisibility(View.GONE);
                        } else {
                            selectAllBtn.setVisibility(View.VISIBLE);
                            unSelectAllBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.public_radio:

                        // The confirmation dialog is built once and reused; its confirm button
                        // only closes it, while cancel checks the private radio again, which
                        // re-enters this listener's private branch.
                        if (mPublicMediaAlert == null) {
                            mPublicMediaAlert = new AlertDialog.Builder(activity).setTitle(R.string.confirmation)
                                    .setMessage(R.string.public_media_share_confirm_msg)
                                    .setPositiveButton("I Confirm", null)
                                    .setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            privatePublic.check(R.id.private_radio);
                                        }
                                    }).create();
                        }

                        mPublicMediaAlert.setCancelable(true);

                        // Only a new gallery (id 0) asks for confirmation; an existing gallery
                        // switches without the dialog.
                        if (mSelectedGalleryID == 0) {
                            mPublicMediaAlert.show();
                        } else {
                            subText.setText("");
                        }

                        boardText.setVisibility(View.GONE);
                        boardName.setVisibility(View.GONE);
                        txtBoardName.setVisibility(View.GONE);
                        llBoard.setVisibility(View.GONE);

                        className.setVisibility(View.GONE);
                        classText.setVisibility(View.GONE);
                        llClass.setVisibility(View.GONE);
                        divName.setVisibility(View.GONE);
                        divText.setVisibility(View.GONE);
                        llDivision.setVisibility(View.GONE);
                        studentGrid.setVisibility(View.GONE);
                        selectAllBtn.setVisibility(View.GONE);
                        unSelectAllBtn.setVisibility(View.GONE);

                        // Public sharing needs no student choice, so submit is shown at once.
                        submitUpdateBtn.setVisibility(View.VISIBLE);

                        btnChangeClassAndDivision.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Copies every loaded student into the selection, then rebinds the grid so each row's checkbox
     * and colors follow it.
     */
    private void selectAll() {
        selectStudentList.clear();
        for (int i = 0; i < studentList.size(); i++) {
            RTStudent stu = studentList.get(i);
            selectStudentList.add(stu);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Grid adapter over a student list; each row's checkbox adds or removes its student from the
     * fragment's selectStudentList, and green or red shows membership. getItem and getItemId both
     * return the position.
     */
    private class ImageAdapter extends BaseAdapter {

        private Context context;

        private ArrayList<RTStudent> studentList = new ArrayList<>();

        public ImageAdapter(Context context, ArrayList<RTStudent> studentList) {
            this.context = context;
            this.studentList = studentList;
        }

        @Override
        public int getCount() {
            return studentList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder viewHolder;
            // Inflates through the fragment's activity, so binding needs the fragment attached.
            LayoutInflater inflater = (LayoutInflater) ShareAlbumFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RTStudent student = studentList.get(position);

            // Row views are recycled: a new one stores a ViewHolder in its tag, and a reused one
            // takes it back from the tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_student_name_roll_no, null);
                viewHolder.imageview = (ImageView) view.findViewById(R.id.imageview_student_item_profile_pic);
                viewHolder.relativeBase = (RelativeLayout) view.findViewById(R.id.relative_item_student_name_rollno_base);
                viewHolder.checkbox = (AttendanceChechBox) view.findViewById(R.id.attendancecheckbox_item_student_checkbox);
                viewHolder.linearLayoutText = (LinearLayout) view.findViewById(R.id.linear_student_item_textlayout);
                viewHolder.studentNameTextView = (TextView) view.findViewById(R.id.textview_student_item_name);
                viewHolder.studentRollNoTextView = (TextView) view.findViewById(R.id.textview_student_item_rollno);
                viewHolder.studentRollNoTextView.bringToFront();

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.checkbox.setId(position);
            viewHolder.relativeBase.setTag(position);

            final ViewHolder holder = viewHolder;
            // Tapping anywhere on the row toggles the checkbox, which routes through the checkbox
            // listener below.
            viewHolder.relativeBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = holder.checkbox;
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            });

            // The listener is replaced before setChecked below, so when a recycled row's state
            // changes programmatically the callback acts on this position's student, not the one
            // the view showed before; since the new state matches that student's membership, the
            // add or remove then changes nothing.
            viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The contains guards keep each student at most once in the selection.
                        if (!selectStudentList.contains(student)) {
                            selectStudentList.add(student);
                        }
                        holder.linearLayoutText.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        holder.studentRollNoTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                        holder.studentRollNoTextView.setTextColor(getResources().getColor(R.color.black));
                        holder.studentNameTextView.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        if (selectStudentList.contains(student)) {
                            selectStudentList.remove(student);
                        }
                        holder.linearLayoutText.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                        holder.studentRollNoTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                        holder.studentRollNoTextView.setTextColor(getResources().getColor(R.color.white));
                        holder.studentNameTextView.setTextColor(getResources().getColor(R.color.white));
                    }

                }
            });

            RTUtilities.getStudentImgBitmap(context, student.getStudentImageUrl(), student.getGender(), 10002, viewHolder.imageview);

            viewHolder.checkbox.setChecked(selectStudentList.contains(student));

            // Colors are set here as well because setChecked fires no callback when the reused
            // checkbox already has the wanted state.
            if (selectStudentList.contains(student)) {
                viewHolder.linearLayoutText.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                viewHolder.studentRollNoTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                viewHolder.studentRollNoTextView.setTextColor(getResources().getColor(R.color.black));
                viewHolder.studentNameTextView.setTextColor(getResources().getColor(R.color.black));
            } else {
                viewHolder.linearLayoutText.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                viewHolder.studentRollNoTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                viewHolder.studentRollNoTextView.setTextColor(getResources().getColor(R.color.white));
                viewHolder.studentNameTextView.setTextColor(getResources().getColor(R.color.white));
            }

            viewHolder.studentNameTextView.setText(student.getStudentName());
            viewHolder.studentRollNoTextView.setText("" + student.getRollNo());

            viewHolder.id = position;
            return (view);
        }

        /**
         * Caches a row's child views so rebinding a recycled row skips the lookups; id records the
         * last bound position.
         */
        class ViewHolder {

            RelativeLayout relativeBase;
            AttendanceChechBox checkbox;
            ImageView imageview;
            LinearLayout linearLayoutText;
            TextView studentNameTextView, studentRollNoTextView;
            int id;
        }
    }

    /**
     * Handles only request 1005 from the change button and ignores the result code; it acts only
     * when the session holds a non-empty division name. It then relabels the header, reloads
     * students from the session and rewires submit by whether the gallery still has rows for this
     * division.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.welrozo.android.util.Log.e(TAG, "onActivityResult Fragment ::::::::::   " + requestCode);


        if (requestCode == 1005) {
            if (sessionManager != null && sessionManager.getDivName() != null && !sessionManager.getDivName().isEmpty()) {

                studentGrid.setVisibility(View.VISIBLE);
                txtBoardName.setText(sessionManager.getBoardName());
                txtClassName.setText(sessionManager.getClassName());
                txtDivName.setText(sessionManager.getDivName());
                getStudentAfterSelectionChange();
                submitValuesAfterSelection();
            }
        }
    }

    /**
     * Same loading and preselection as getStudent, but for the class and division stored in the
     * session, so it needs no spinner pick. The no-students message appears only for an existing
     * gallery with the private radio checked.
     */
    private void getStudentAfterSelectionChange() {
        try {

            if (sessionManager != null) {
                // Replaces studentList each time; the new adapter receives the new list object.
                studentList = centralDelegate.getStudentListByDivisionId(sessionManager.getClassId(), sessionManager.getDivisionId());
                mediaShareModelsold = centralDelegate.getMediaShareByGalleryId(mSelectedGalleryID);
            }
            if (studentList != null && !studentList.isEmpty()) {

                submitUpdateBtn.setVisibility(View.VISIBLE);
                selectAllBtn.setVisibility(View.VISIBLE);
                unSelectAllBtn.setVisibility(View.VISIBLE);
                subText.setText("");
                selectStudentList.clear();
                selectStudentList.addAll(studentList);

                imageAdapter = new ImageAdapter(activity.getApplicationContext(), studentList);
                studentGrid.setAdapter(imageAdapter);

                ArrayList<RTStudent> alreadySelectedList = new ArrayList<>();
                if (galleryType.equals("Private")) {
                    for (MediaShareModel mediaShareModel : centralDelegate.getMediaShareByGalleryId(mSelectedGalleryID)) {

                        int studentId = mediaShareModel.getStudentId();
                        for (RTStudent student : selectStudentList) {
                            if (student.getStudentId() == studentId) {
                                alreadySelectedList.add(student);
                            }
                        }
                    }
                    selectStudentList.clear();
                    selectStudentList.addAll(alreadySelectedList);

                    // Clearing the remembered rows here is what later sends
                    // submitValuesAfterSelection down the add path for a division none of whose
                    // students was shared.
                    if (selectStudentList.isEmpty()) {
                        selectStudentList.addAll(studentList);
                        mediaShareModelsold.clear();
                    }

                }
            } else {

                studentList.clear();
                if (mSelectedGalleryID > 0 && privateRadioBtn.isChecked()) {
                    subText.setText(R.string.no_students_to_share);
                }

                imageAdapter = new ImageAdapter(activity.getApplicationContext(), studentList);
                studentGrid.setAdapter(imageAdapter);

                selectAllBtn.setVisibility(View.GONE);
                unSelectAllBtn.setVisibility(View.GONE);
                submitUpdateBtn.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            com.welrozo.android.util.Log.e(TAG, "", e);
        }

    }

    /**
     * Chooses add when the gallery has no remembered rows for the loaded division and update
     * otherwise. Example: a private gallery shared with students of division A, then loaded for
     * division B, matches no rows, so the list was emptied and submit adds rows for B while A's
     * rows stay.
     */
    private void submitValuesAfterSelection() {
        if (mediaShareModelsold == null || mediaShareModelsold.isEmpty()) {
            submitUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShareDetailsAfterSelection();
                }
            });
        } else {
            submitUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateShareDetailsAfterSelection();
                }
            });
        }
    }

    /**
     * Unlike addShareDetails, checks only that at least one student is selected; the rows are kept
     * in mediaShareModelList, which PRIVATE_SAVE reads.
     */
    private void addShareDetailsAfterSelection() {

        if (privateRadioBtn.isChecked()) {
            mediaShareModelList = fillShareModel();
            if (mediaShareModelList.isEmpty()) {
                Toast.makeText(activity, "Please select students", Toast.LENGTH_SHORT).show();
            } else {
                dia("PRIVATE_SAVE");
            }
        } else {
            dia("PUBLIC_SAVE");
        }
    }

    /**
     * Update counterpart: a private selection becomes PRIVATE_UPDATE, which replaces all of the
     * gallery's rows with these, and a public choice becomes PUBLIC_UPDATE.
     */
    private void updateShareDetailsAfterSelection() {
        try {
            if (privateRadioBtn.isChecked()) {
                mediaShareModelList = fillShareModel();
                if (mediaShareModelList.isEmpty()) {
                    Toast.makeText(activity, "please select student", Toast.LENGTH_SHORT).show();
                } else {
                    dia("PRIVATE_UPDATE");
                }
            } else {
                dia("PUBLIC_UPDATE");
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Fail to Share ", Toast.LENGTH_SHORT).show();
            com.welrozo.android.util.Log.e(TAG, "share album", e);
        }

    }


    /**
     * Empties the selection; the rebind then unchecks every row and colors it red.
     */
    private void unselectAll() {
        selectStudentList.clear();
        imageAdapter.notifyDataSetChanged();
    }


    /**
     * Created lazily by the public radio branch and kept for reuse; onDestroy dismisses it.
     */
    private AlertDialog mPublicMediaAlert;

    /**
     * Dismisses the public confirmation dialog if it is still showing, so it does not stay
     * attached to a window that is going away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPublicMediaAlert != null && mPublicMediaAlert.isShowing()) {
            mPublicMediaAlert.dismiss();
        }
    }
}
