/*
 * Lists one student's communications of the kind chosen by the TYPE_ID intent extra. The list is
 * read from the local database through CentralDelegate into a RecyclerView, and an item's detail
 * opens in a side pane when the layout has one, or in CommunicationDetailActivity otherwise.
 * onCreate restores state from the saved bundle or the intent, loads and binds the list, reopens
 * the chosen item and may then start a server sync. The RxJava sync stores the returned
 * communications, media and resources, advances the stored last-sync time and rebuilds the list. A
 * status number kept in SessionManager drives the bottom sync bar and pull-to-refresh.
 */
package com.welrozo.android.detailflow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyangangaacademy.R;
import com.welrozo.android.activity.BaseActivity;
import com.welrozo.android.centraldelegate.CentralDelegate;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.exceptions.DbException;
import com.welrozo.android.model.AppSettingModel;
import com.welrozo.android.model.CommunicationOperationModel;
import com.welrozo.android.model.CompositeResourceModel;
import com.welrozo.android.model.Student;
import com.welrozo.android.model.StudentSubscription;
import com.welrozo.android.model.communication.CompositeCommunication;
import com.welrozo.android.model.communication.CompositeMediaModel;
import com.welrozo.android.model.communication.TeacherSmiley;
import com.welrozo.android.outputbean.GroupDetailOB;
import com.welrozo.android.outputbean.StudentSubjectMapping;
import com.welrozo.android.service.RefreshDetailFragment;
import com.welrozo.android.sync.RestClient;
import com.welrozo.android.util.CalenderEventsUtility;
import com.welrozo.android.util.CommonUtilities;
import com.welrozo.android.util.DateUtility;
import com.welrozo.android.util.DeviceInfo;
import com.welrozo.android.util.FileDownloadOnlyUtility;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.SessionManager;
import com.welrozo.android.util.ShareUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An activity representing a list of Communications. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link CommunicationDetailActivity} representing item details. On tablets, the
 * activity presents the list of Communications and item details side-by-side
 * using two vertical panes.
 */
public class CommunicationListActivity extends BaseActivity
        implements CommunicationDetailFragment.CommunicationDetailViewListener, RefreshDetailFragment {

    /**
     * Passed by postSmileysToServer as the smiley count of a newly built TeacherSmiley when none
     * is stored yet for the current resource and communication.
     */
    public int mSmileysRating;
    TextView headerTxtView;
    /**
     * Listener handed to every new list adapter; the smiley helpers call onActionGiveSmileys on it
     * only when it is non-null.
     */
    CommunicationDetailFragment.CommunicationDetailViewListener mCallback;
    /**
     * Resource loaded by setResourceData. postSmileysToServer and sendSmileys do nothing while it
     * is null, and its id keys the stored smiley lookup.
     */
    CompositeResourceModel mResourceModel;
    /**
     * Set to 1 just before a handset row click starts the detail activity, and sent along as the
     * "Temp" extra.
     */
    int Temp = 0;
    /**
     * Created by getSessionValue and used for every list query and sync write in this class. It is
     * a separate instance from mCentralDelegate, which initializeView creates for the adapter's
     * resource and smiley helpers.
     */
    CentralDelegate centralDelegate = null;
    /**
     * Student id read from SessionManager; getCommunicationsFromServer does nothing while it is
     * zero or below.
     */
    int studentId = 0;
    String studentName = "";
    Resources res = null;
    SessionManager sessionManager = null;
    Student student = null;
    private ImageView fabBtn;
    private TextView txtErrorMessage;
    private RelativeLayout mRelLayoutCommunication;
    private LinearLayout mLlErrorLayout;
    /**
     * Id of the communication to open or highlight. It comes from the intent or saved state and
     * changes on row click, share and subject choice; launchDetailsFragmentOnStart matches list
     * items against it.
     */
    private int mCommunicationId = 0;
    /**
     * Cleared before a sync response is stored. Any of the three insert helpers sets it when its
     * store throws, and that keeps the old last-sync time.
     */
    private boolean mbStoreFailed;
    /**
     * Subscription of the running server sync, kept so that onDestroy can dispose it.
     */
    private Disposable mSyncDisposable;
    /**
     * List shown on screen. setupRecyclerView hands this same object to the adapter, so a newly
     * assigned list appears only after setCommunicationAdapter builds a new adapter.
     */
    private ArrayList<CompositeCommunication> mCommunications;
    /**
     * True when the layout has a detail container. Only setCommunicationAdapter sets it, and only
     * when the list is non-empty, so it stays false until a non-empty list has been bound.
     */
    private boolean mTwoPane;
    /**
     * Adapter position drawn with the selected border; it is saved with the state and restored
     * only when above zero.
     */
    private int mSelectedIndex;
    private CentralDelegate mCentralDelegate;
    /**
     * True while the subject dialog is up; it is saved so that onRestoreInstanceState can show the
     * dialog again after recreation.
     */
    private boolean mbIsDialogOpen = false;
    private final String IS_DIALOG_OPEN = "IsDialogOpen";
    private final String SELECTED_INDEX = "selected_index";
    /**
     * Bundle key for mSubjectName, the homework subject filter, where "All" means every subject
     * and an empty value means no filter.
     */
    private final String SELECTED_HOMEWORK_NAME = "subject_name";
    private final String COMMUNICATION_ID = "communication_id";
    private String mSubjectName = "";
    private ActionBar mActionBar;
    private Toolbar toolbar;
    private int studentAdmitId = 0;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. Calendar numbers Sunday as 1, so Sunday maps to
     * index 0 and Saturday (7) to index 6.
     */
    private static String[] dayOfWeek = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private RelativeLayout mRelLastSyncBar;
    private ProgressBar mSyncProgressBar;
    private ImageView mSyncStatusIcon;
    private TextView mTxtLastSync;
    private final String ALREADY_LAUNCHED = "IsAlreadyLaunched";
    private final String FLAG_PULL_TO_REFRESH = "IsPullToRefreshRunning";
    private final String STUDENT_ADMIT_ID = "studentAdmitId";
    /**
     * Set once a server sync starts here. A recreated screen with this flag set skips the
     * automatic sync unless the stored status is still 2111.
     */
    private boolean mbIsAlreadyLaunched;
    /**
     * True while a swipe refresh spinner runs. It hides the bottom progress bar during a sync and
     * lets onPullToRefreshFinish stop the spinner.
     */
    private boolean mbIsPullToRefreshRunning;
    private SwipeRefreshLayout swipeContainer;

    private static final String TAG = "CommunicationListAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_list);
        // Must come first: it finds the views and, through getSessionValue, creates
        // centralDelegate and sessionManager, which the steps below use. It also sets fabBtn
        // before any row binds.
        initializeView();
        // Finds the bottom sync bar views, which getCommunications colours and
        // updateContextSpecificDataSync writes to, so it must run before both.
        setUpSyncBottomBar();
        showLastSync();
        //Add Refresh functionality
        setSwipeContainer();
        // Saved state takes priority over the intent. The intent's id key is "COMMUNICATION_ID"
        // while the bundle uses "communication_id". mSubjectName is read only from saved state, so
        // a fresh start has no subject filter.
        if (savedInstanceState != null) {
            mCommunicationId = savedInstanceState.getInt(COMMUNICATION_ID);
            mSubjectName = savedInstanceState.getString(SELECTED_HOMEWORK_NAME);
            mbIsAlreadyLaunched = savedInstanceState.getBoolean(ALREADY_LAUNCHED);
            mbIsPullToRefreshRunning = savedInstanceState.getBoolean(FLAG_PULL_TO_REFRESH);
            studentAdmitId = savedInstanceState.getInt(STUDENT_ADMIT_ID);
        } else {
            // Requires extras on the launching intent; a missing int reads as 0 and a missing
            // boolean as false.
            mCommunicationId = getIntent().getExtras().getInt("COMMUNICATION_ID");
            mbIsAlreadyLaunched = getIntent().getExtras().getBoolean(ALREADY_LAUNCHED);
            mbIsPullToRefreshRunning = getIntent().getExtras().getBoolean(FLAG_PULL_TO_REFRESH);
            studentAdmitId = getIntent().getExtras().getInt(STUDENT_ADMIT_ID);
        }

        // A swipe refresh that was running before recreation is shown again with its spinner.
        if (mbIsPullToRefreshRunning) {
            swipeContainer.setRefreshing(true);
            swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_blue_bright, android.R.color.holo_blue_bright, android.R.color.holo_blue_bright);
        }

        // A restored subject filter reloads homework for all subjects or for the chosen one;
        // without a filter the list follows TYPE_ID.
        if (!mSubjectName.equalsIgnoreCase("")) {
            try {
                if (mSubjectName.equalsIgnoreCase("All")) {
                    mCommunications = centralDelegate.getLiveCommunications("HOMEWORK", studentId);
                } else {
                    mCommunications = centralDelegate.getLiveCommunicationsBySubjects("HOMEWORK", studentId, mSubjectName);
                }
            } catch (DbException e) {
                // A failed query leaves mCommunications null on a fresh instance, so the adapter
                // step below shows the empty message.
                e.printStackTrace();
            }
        } else {
            getCommunications();
        }

        setCommunicationAdapter();
        // This runs after the adapter so that mTwoPane is already set. With no saved id it only
        // matches a communication whose id is 0, and on a handset a match opens the detail
        // activity straight away; a recreated handset screen opens nothing by itself.
        if (savedInstanceState == null || mTwoPane)
            launchDetailsFragmentOnStart();

        // Puts the stored sync status on the bottom bar. A sync still marked 2111 shows as in
        // progress after recreation, and any other status stops a restored pull-to-refresh spinner
        // at once.
        updateContextSpecificDataSync(sessionManager.getContextSpecificSyncStatus());

        // 2111: context specific sync in progress
        if (mbIsAlreadyLaunched && sessionManager.getContextSpecificSyncStatus() != 2111) {
            // The sync already ran in an earlier instance and none is marked running: stop here,
            // which also skips analyticsSetup.
            return;
        } else if (CommonUtilities.isNetworkConnected(CommunicationListActivity.this)) {
            getCommunicationsFromServer();
        }

        // Reports the feature with the label from getContextSpecificMessage, which is empty for
        // TYPE_ID 4 or an unknown id.
        analyticsSetup(TAG, "Feature", getContextSpecificMessage());

    }

    //Add Refresh functionality
    private void setSwipeContainer() {
        // Lookup the swipe container view
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Sets the flag first so that updateContextSpecificDataSync keeps the bottom progress
            // bar hidden while the spinner shows. With status 2111 or 2113 stored, only a toast
            // appears, and the spinner keeps turning until a later status update other than 2111
            // calls onPullToRefreshFinish.
            public void onRefresh() {
                Log.e(TAG, "Starting   swipeContainer.setRefreshing .");
                mbIsPullToRefreshRunning = true;
                if (sessionManager.getContextSpecificSyncStatus() != 2111
                        && sessionManager.getContextSpecificSyncStatus() != 2113) {
                    if (CommonUtilities.isNetworkConnected(CommunicationListActivity.this)) {
                        // Switches the spinner colours before the sync starts; the sync's status
                        // updates end the spinner.
                        swipeContainer.setColorSchemeResources(R.color.blue, R.color.blue, R.color.blue, R.color.blue);
                        getCommunicationsFromServer();
                    } else {
                        // Offline: the spinner stops at once, because no sync will report back.
                        Toast.makeText(getApplicationContext(), getString(R.string.network_un_reachable_message), Toast.LENGTH_SHORT).show();
                        onPullToRefreshFinish();
                    }
                } else {
                    Toast.makeText(CommunicationListActivity.this, R.string.sync_in_progress_wait, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onPullToRefreshFinish() {
        // Stops the spinner only while the flag is set. This lets updateContextSpecificDataSync
        // call it on every finished status without effect when no swipe is running.
        if (mbIsPullToRefreshRunning) {
            if (swipeContainer != null) {
                Log.e(TAG, "Finished onPullToRefreshFinish");
                mbIsPullToRefreshRunning = false;
                swipeContainer.setRefreshing(false);
            }
        }
    }

    private String getContextSpecificMessage() {
        // Maps TYPE_ID 1, 2, 3 and 5 to their string resources; 4 and any other value give an
        // empty label. The label is used in the sync message, the empty-list message and
        // analytics.
        String contextSpecificMessage = "";
        int type_id = getIntent().getExtras().getInt("TYPE_ID");
        switch (type_id) {
            case 1:
                contextSpecificMessage = getString(R.string.event);
                break;
            case 2:
                contextSpecificMessage = getString(R.string.notice);
                break;
            case 3:
                contextSpecificMessage = getString(R.string.homework);
                break;
            case 4:
                break;
            case 5:
                contextSpecificMessage = getString(R.string.calendar);
                break;
        }
        return contextSpecificMessage;
    }

    private void updateContextSpecificDataSync(int pContextSpecificSyncStatus) {
        // Status 2111 shows the in-progress message with the label, for example the homework label
        // for TYPE_ID 3, and the progress bar unless a swipe spinner already shows progress. Any
        // other status hides the bar and ends a running pull-to-refresh. 2112 gets the failed
        // text; every other value, 2113 and 2114 included, gets the success text. Each is
        // formatted with an empty argument.
        Log.e(TAG, "contextSpecificStatus :::::::::::::::::::::   " + pContextSpecificSyncStatus);
        mTxtLastSync.setVisibility(View.VISIBLE);
        String txt_RStatus = "";
        try {
            // The status icon is hidden for every status.
            mSyncStatusIcon.setVisibility(View.INVISIBLE);
            if (pContextSpecificSyncStatus == 2111) {
                if (mbIsPullToRefreshRunning) {
                    mSyncProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    mSyncProgressBar.setVisibility(View.VISIBLE);
                }
                String contextSpecificMessage = getContextSpecificMessage();
                txt_RStatus = String.format(getString(R.string.Context_specific_sync_message), contextSpecificMessage);
                mTxtLastSync.setText(txt_RStatus);
            } else {
                mSyncProgressBar.setVisibility(View.INVISIBLE);
                if (pContextSpecificSyncStatus == 2112) {
                    mTxtLastSync.setText(String.format(getString(R.string.context_specific_sync_failed), ""));
                } else {

                    mTxtLastSync.setText(String.format(getString(R.string.context_specific_sync_success),""));

                }
                onPullToRefreshFinish();
            }
        } catch (Exception e) {
            // Any failure while updating the bar is only logged.
            Log.e(TAG, e.getMessage());
        }
    }

    private String getCommunicationLastSync(String communicationSyncDate) {
        // Turns a stored sync date into display text through
        // DateUtility.getLastSyncCommunications.
        String lastSync = "";
        if (communicationSyncDate != "" || !communicationSyncDate.isEmpty()) {
            lastSync = DateUtility.getLastSyncCommunications(communicationSyncDate);
        } else {
            return "";
        }
        return lastSync;
    }

    public Drawable getContextSpecificSyncStatusDrawable(int pContextSpecificSyncStatus) {
        // Picks the sync bar icon: 2112 gets the failed drawable, 2114 the success drawable and
        // every other status the default one.
        if (pContextSpecificSyncStatus == 2112) {
            return getResources().getDrawable(R.drawable.sync_failed);
        } else if (pContextSpecificSyncStatus == 2114) {
            return getResources().getDrawable(R.drawable.sync_success);
        } else {
            return getResources().getDrawable(R.drawable.sync_default);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the action_bar_sync item each time the menu is prepared. The menu must contain
        // that item, because findItem returns null otherwise.
        MenuItem syncItem = menu.findItem(R.id.action_bar_sync);
        syncItem.setVisible(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLastSync();
    }

    @Override
    protected void onDestroy() {
        // A sync still running is dropped with the screen; its 2111 makes the next one fetch again.
        if (mSyncDisposable != null) {
            mSyncDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e(TAG, " onSaveInstanceState " + "mbIsDialogOpen" + "     " + mbIsDialogOpen);
        outState.putBoolean(IS_DIALOG_OPEN, mbIsDialogOpen);
        outState.putInt(SELECTED_INDEX, mSelectedIndex);
        outState.putString(SELECTED_HOMEWORK_NAME, mSubjectName);
        outState.putBoolean(ALREADY_LAUNCHED, mbIsAlreadyLaunched);
        outState.putBoolean(FLAG_PULL_TO_REFRESH, mbIsPullToRefreshRunning);
        outState.putInt(STUDENT_ADMIT_ID, studentAdmitId);
        // With no id chosen yet, the first listed item's id is saved and also kept in the field,
        // so a recreated two-pane screen opens it. Example: with ids 42 and 17 in that order and
        // mCommunicationId 0, 42 is saved.
        if (mCommunicationId == 0 && mCommunications != null && mCommunications.size() > 0) {
            mCommunicationId = mCommunications.get(0).getCommunicationId();
        }
        outState.putInt(COMMUNICATION_ID, mCommunicationId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these values re-apply what onCreate already read from the same
        // bundle. The dialog is reopened here, once the views exist.
        boolean bIsDlgOpen = savedInstanceState.getBoolean(IS_DIALOG_OPEN);
        int selectedIndex = savedInstanceState.getInt(SELECTED_INDEX);
        int communicationId = savedInstanceState.getInt(COMMUNICATION_ID);
        String subjectName = savedInstanceState.getString(SELECTED_HOMEWORK_NAME);
        boolean bIsAlreadyLaunched = savedInstanceState.getBoolean(ALREADY_LAUNCHED);
        boolean bIsPullToRefreshRunning = savedInstanceState.getBoolean(FLAG_PULL_TO_REFRESH);
        int studentAdmitId  = savedInstanceState.getInt(STUDENT_ADMIT_ID);
        Log.e(TAG, " onRestoreInstanceState " + "mbIsDialogOpen" + "     " + bIsDlgOpen);
        Log.e(TAG, " onRestoreInstanceState " + SELECTED_INDEX + "     " + selectedIndex);
        Log.e(TAG, " onRestoreInstanceState " + COMMUNICATION_ID + "     " + communicationId);
        Log.e(TAG, " onRestoreInstanceState " + "subjectName" + "     " + subjectName);
        Log.e(TAG, " onRestoreInstanceState " + "bIsAlreadyLaunched" + "     " + bIsAlreadyLaunched);
        Log.e(TAG, " onRestoreInstanceState " + "bIsPullToRefreshRunning" + "     " + bIsPullToRefreshRunning);
        Log.e(TAG, " onRestoreInstanceState " + "studentAdmitId" + "     " + studentAdmitId);
        // showSubjectAlertDialogBox reloads all homework into mCommunications before it shows the
        // subjects.
        if (bIsDlgOpen)
            showSubjectAlertDialogBox();
        // An index of 0 is not applied, which leaves whatever onCreate and
        // launchDetailsFragmentOnStart set.
        if (selectedIndex > 0)
            mSelectedIndex = selectedIndex;
        // The saved id replaces the field only when the field already holds a non-zero id.
        if (mCommunicationId != 0) {
            mCommunicationId = communicationId;
        }
        mSubjectName = subjectName;
        mbIsAlreadyLaunched = bIsAlreadyLaunched;
        mbIsPullToRefreshRunning = bIsPullToRefreshRunning;
        this.studentAdmitId = studentAdmitId;
    }


    private void getCommunications() {
        String head = null;
        // TYPE_ID picks the head string for the query and the header label; all five cases use the
        // same blue for toolbar, header and sync bar. An unknown id leaves head null and the
        // header unchanged.
        int type_id = getIntent().getExtras().getInt("TYPE_ID");
        switch (type_id) {
            case 1:
                head = "EVENT";
                headerTxtView.setText(R.string.event);
                toolbar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                headerTxtView.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                mRelLastSyncBar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                break;
            case 2:
                headerTxtView.setText(R.string.notice);
                head = "NOTICE";
                toolbar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                headerTxtView.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                mRelLastSyncBar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                break;
            case 3:
                headerTxtView.setText(R.string.homework);
                head = "HOMEWORK";
                toolbar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                headerTxtView.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                mRelLastSyncBar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                break;
            case 4:
                head = "NOTIFICATION";
                headerTxtView.setText("NOTIFICATION");
                toolbar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                headerTxtView.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                mRelLastSyncBar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                break;
            case 5:
                head = "CALENDAR";
                headerTxtView.setText(R.string.calendar);
                toolbar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                headerTxtView.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                mRelLastSyncBar.setBackgroundColor(ContextCompat.getColor(CommunicationListActivity.this, R.color.blue));
                break;
        }



        try {
            // Creates centralDelegate and the session fields if they are not set yet.
            if (centralDelegate == null) {
                getSessionValue();
            }
            mCommunications = centralDelegate.getLiveCommunications(head, studentId);
            //Condition to remove inactive subjects Homework from List
            if (mCommunications != null) {
                // Raw list, whose entries the iterator below reads as StudentSubjectMapping.
                List subjectList = centralDelegate.getAllSubjectsOfStudent(studentId);
                for (int i = mCommunications.size() - 1; i >= 0; i--) {
                    if (mCommunications.get(i).getHead().equals("HOMEWORK")) {
                        // Nothing is removed when the student has no subjects
                        boolean isActive = !subjectList.isEmpty();
                        Iterator<StudentSubjectMapping> iterator = subjectList.iterator();
                        while (iterator.hasNext()) {
                            StudentSubjectMapping subject = iterator.next();
                            if (subject.getSubjectName().equals(mCommunications.get(i).getSubject())) {
                                isActive = false;
                                break;
                            }
                        }
                        if (isActive) {
                            mCommunications.remove(i);
                        }
                    }
                }
            }
        } catch (DbException e) {
            Log.e(TAG, "Error", e);
        } catch (BusinessException e) {
            Log.e(TAG, "Error", e);
        } catch(Exception ex) {
            Log.e(TAG, "Error", ex);
        }
    }


    private void initializeView() {
        try {
            headerTxtView = (TextView) findViewById(R.id.headerTxtView);
            txtErrorMessage = (TextView) findViewById(R.id.txtErrorMessage);
            mRelLayoutCommunication = (RelativeLayout) findViewById(R.id.rel_communication_content);
            mLlErrorLayout = (LinearLayout) findViewById(R.id.llErrorLayout);
            // Separate delegate used only by the adapter's resource and smiley helpers.
            mCentralDelegate = new CentralDelegate(this);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Must come before setToolbar, which reads studentName. Its BusinessException jumps to
            // the catch and skips the rest, the fab setup included.
            getSessionValue();
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setDisplayShowHomeEnabled(true);
                setToolbar(studentName);
            }

            // The fab opens the subject filter; setTypeIcon sets whether it shows for each bound
            // row.
            fabBtn = (ImageView) findViewById(R.id.fab);
            fabBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSubjectAlertDialogBox();
                }
            });
        } catch (Exception e) {
            Log.e("Error", "Error occurred", e);
        }
    }



    private void showSubjectAlertDialogBox() {
        // Set before the dialog is built, so a recreation while it is up saves it as open. The
        // dialog is not cancelable, so only Cancel or a pick clears the flag.
        mbIsDialogOpen = true;
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(CommunicationListActivity.this, android.R.layout.simple_selectable_list_item);
        ArrayList<String> mSubjectNames = new ArrayList<>();
        try {
            // Replaces mCommunications with all homework without rebinding the adapter; a failed
            // query keeps the previous list for the subject names.
            mCommunications = centralDelegate.getLiveCommunications("HOMEWORK", studentId);
        } catch (DbException e) {
            Log.e(TAG, "Error", e);
        }
        // Builds "All" plus each subject once, in first-seen order: homework for Math, Art, Math
        // gives All, Math, Art. With no homework the list is empty and the dialog offers only
        // Cancel.
        if (mCommunications != null && mCommunications.size() > 0) {
            arrayAdapter.add("All");
            for (int i = 0; i < mCommunications.size(); i++) {
                if (!mSubjectNames.contains(mCommunications.get(i).getSubject())) {
                    arrayAdapter.add(mCommunications.get(i).getSubject());
                }
                mSubjectNames.add(mCommunications.get(i).getSubject());
            }
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(CommunicationListActivity.this);
        builderSingle.setIcon(R.drawable.ic_timeline_homework);
        builderSingle.setTitle(R.string.select_subject);
        builderSingle.setCancelable(false);
        builderSingle.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mbIsDialogOpen = false;
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mbIsDialogOpen = false;
                // The picked label becomes the filter and reloads homework. A non-empty result
                // selects its first item and rebinds the list; in two-pane mode that item opens in
                // the pane, and on a handset nothing opens. An empty result leaves the old adapter
                // in place.
                mSubjectName = arrayAdapter.getItem(which);
                Log.e(TAG, " Selected Subject " + mSubjectName);
                try {
                    if (mSubjectName.equalsIgnoreCase("All"))
                        mCommunications = centralDelegate.getLiveCommunications("HOMEWORK", studentId);
                    else
                        mCommunications = centralDelegate.getLiveCommunicationsBySubjects("HOMEWORK", studentId, mSubjectName);
                    if (mCommunications != null && mCommunications.size() > 0) {
                        mSelectedIndex = 0;
                        mCommunicationId = mCommunications.get(0).getCommunicationId();
                        setCommunicationAdapter();
                        if (mTwoPane) {
                            launchDetailsFragmentOnStart();
                        }
                    }
                } catch (DbException e) {
                    Log.e(TAG, "Error", e);
                }
            }
        });

        builderSingle.create().show();
    }


    private void getSessionValue() throws BusinessException {
        // Creates centralDelegate and sessionManager and reads the student id and name. The
        // student lookup can throw BusinessException to the caller, in which case studentName is
        // not read and keeps its value.
        centralDelegate = new CentralDelegate(CommunicationListActivity.this);
        res = getResources();
        sessionManager = new SessionManager(getApplicationContext());
        studentId = sessionManager.getStudentId();
        student = centralDelegate.getStudentDetailsByStudentId(studentId);
        studentName = sessionManager.getStudentName();
    }


    private void setCommunicationAdapter() {
        // Non-empty list: shows the content, attaches a new adapter and sets mTwoPane when the
        // detail container exists. Null or empty list: shows the error layout with the type label,
        // for example the notice label for TYPE_ID 2, and leaves mTwoPane as it was.
        if (mCommunications != null && mCommunications.size() > 0) {
            mRelLayoutCommunication.setVisibility(View.VISIBLE);
            mLlErrorLayout.setVisibility(View.GONE);
            View recyclerView = findViewById(R.id.communication_list);
            setupRecyclerView((RecyclerView) recyclerView);
            if (findViewById(R.id.communication_detail_container) != null) {
                // The detail container view is present only in the
                // large-screen layouts. If this view is present, then the
                // activity should be in two-pane mode.
                mTwoPane = true;
            }
        } else {
            mRelLayoutCommunication.setVisibility(View.GONE);
            mLlErrorLayout.setVisibility(View.VISIBLE);
            String msg = getString(R.string.Communication_details_not_found);
            txtErrorMessage.setText(String.format(msg, getContextSpecificMessage()));
        }
    }

    private void launchDetailsFragmentOnStart() {
        // Finds the item whose id equals mCommunicationId; with no match nothing happens. A match
        // becomes the selected index and, if unread, gets today's date as viewed in memory only,
        // without the database update that a row click makes. Two-pane mode puts a calendar
        // fragment for type 5, or a detail fragment otherwise, into the container; a handset
        // starts the detail activity with id, type and status.
        if (mCommunications != null) {
            for (int i = 0; i < mCommunications.size(); i++) {
                if (mCommunications.get(i).getCommunicationId() == mCommunicationId) {
                    mSelectedIndex = i;
                    if (mCommunications.get(i).getViewedOn().equalsIgnoreCase("") || mCommunications.get(i).getViewedOn().isEmpty()) {
                        try {
                            mCommunications.get(i).setViewedOn(DateUtility.getCurrentDateInDDMMFormat());
                        } catch (Exception e) {
                            Log.e(TAG, "Error", e);
                        }
                    }
                    if (mTwoPane) {
                        Bundle arguments = new Bundle();
                        arguments.putInt("communication_id",
                                mCommunications.get(i).getCommunicationId());
                        arguments.putInt("communication_type_id",
                                mCommunications.get(i).getCommunicationTypeId());
                        arguments.putString("communication_status",
                                mCommunications.get(i).getStatus());
                        Fragment fragment = null;
                        if (mCommunications.get(i).getCommunicationTypeId() == 5) {
                            fragment = new CommunicationDetailCalendarFragment();
                        } else {
                            fragment = new CommunicationDetailFragment();
                        }
                        fragment.setArguments(arguments);

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.communication_detail_container, fragment).commit();
                    } else {
                        Intent intent = new Intent(this, CommunicationDetailActivity.class);
                        intent.putExtra("communication_id",
                                mCommunications.get(i).getCommunicationId());
                        intent.putExtra("communication_type_id",
                                mCommunications.get(i).getCommunicationTypeId());
                        intent.putExtra("communication_status",
                                mCommunications.get(i).getStatus());
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private void setToolbar(String studentName) {
        // Titles the bar with the student's name, or with the app name when the name is empty, and
        // routes the toolbar's navigation icon to onBackPressed. It is called only when mActionBar
        // is non-null.
        if (toolbar != null) {
            if (studentName.equals("")) {
                mActionBar.setTitle(getString(R.string.app_name));
            } else {
                mActionBar.setTitle(studentName);
            }

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        // The adapter gets this activity's current list object and mCallback. In-place changes to
        // that list show after notifyDataSetChanged, while a newly assigned list needs a new
        // adapter.
        if (mCommunications != null) {
            recyclerView.setAdapter(new SimpleItemRecyclerViewAdapter(mCommunications, mCallback));
        }
    }

    @Override
    public void onActionGiveSmileys(TeacherSmiley teacherSmiley) {
        // Forwards the smiley to sendSmileysToServer with the success message; any exception is
        // only logged.
        try {
            sendSmileysToServer(teacherSmiley, getString(R.string.posted_smileys_successfully), this);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onRefreshSmileysView() {
        // Refresh fragment view
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.communication_detail_container);
        // Only a CommunicationDetailFragment in the detail container is refreshed. A calendar
        // fragment, or a handset layout with no container, leaves nothing to refresh.
        if (fragment != null && fragment instanceof CommunicationDetailFragment)
            ((CommunicationDetailFragment) fragment).refreshFragment();
    }

    /**
     * Binds each communication to a row and handles share, reminder and selection clicks. It reads
     * and writes the activity's mSelectedIndex, mCommunicationId, centralDelegate and
     * sessionManager, and uses mTwoPane to choose between the side pane and the detail activity.
     */
    public class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {

        /**
         * The list given at construction; inside the adapter this name hides the activity's field
         * of the same name.
         */
        private final List<CompositeCommunication> mCommunications;
        CommunicationDetailFragment.CommunicationDetailViewListener mCallbacks;

        public SimpleItemRecyclerViewAdapter(List<CompositeCommunication> pCommunications,
                                             CommunicationDetailFragment.CommunicationDetailViewListener callback) {
            mCommunications = pCommunications;
            mCallbacks = callback;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_communications_detailview_listitem, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each type id sets its own visibilities. Types 1, 2 and 4 hide the status layout, the
            // last date and the homework title. Type 5 also hides share and reminder and shows
            // download. Type 3 shows subject, due date and response status. Any other type id
            // matches none of the branches.
            holder.mCommunication = mCommunications.get(position);

            if (holder.mCommunication.getCompositeMediaModels() != null)
                holder.mCommunication.getCompositeMediaModels().size();


            if (holder.mCommunication.getCommunicationTypeId() == 1) {
                holder.txt_sub_name.setText(holder.mCommunication.getCommunicationName());
                holder.linearLayout.setVisibility(View.GONE);
                holder.txt_last_date.setVisibility(View.GONE);
                holder.txt_homework_title.setVisibility(View.GONE);
                holder.view_title.setVisibility(View.GONE);
                // A date must be in Timestamp.valueOf's yyyy-[m]m-[d]d hh:mm:ss[.f...] form, or
                // that call throws; a valid value is shown as dd-MM-yyyy. An empty from-date
                // leaves the day and the received date unset.
                if (!holder.mCommunication.getFromDate().equals("")) {
                    getDay(holder, holder.mCommunication.getFromDate());
                    Timestamp timeStamp = Timestamp.valueOf(holder.mCommunication.getFromDate());
                    Date dat = new Date(timeStamp.getTime());
                    String reqData = new SimpleDateFormat("dd-MM-yyyy").format(dat);
                    holder.txt_received_date.setText("Received Date: " + reqData);
                }
            }
            if (holder.mCommunication.getCommunicationTypeId() == 2 || holder.mCommunication.getCommunicationTypeId() == 4) {
                holder.txt_sub_name.setText(holder.mCommunication.getCommunicationName());
                holder.linearLayout.setVisibility(View.GONE);
                holder.txt_last_date.setVisibility(View.GONE);
                holder.view_title.setVisibility(View.GONE);
                holder.txt_homework_title.setVisibility(View.GONE);
                if (!holder.mCommunication.getFromDate().equals("")) {
                    getDay(holder, holder.mCommunication.getFromDate());
                    Timestamp timeStamp = Timestamp.valueOf(holder.mCommunication.getFromDate());
                    Date dat = new Date(timeStamp.getTime());
                    String reqData = new SimpleDateFormat("dd-MM-yyyy").format(dat);

                    holder.txt_received_date.setText("Received Date: " + reqData);
                }
            }

            // Type 5 rows take their title from the head and their date from the updated date
            // rather than the from-date.
            if (holder.mCommunication.getCommunicationTypeId() == 5) {
                holder.txt_sub_name.setText(holder.mCommunication.getHead());
                holder.txt_last_date.setVisibility(View.GONE);
                holder.linearLayout.setVisibility(View.GONE);
                holder.txtDownload.setVisibility(View.VISIBLE);
                holder.txt_share.setVisibility(View.GONE);
                holder.txt_set_reminder.setVisibility(View.GONE);
                holder.share_icon.setVisibility(View.GONE);
                holder.txt_homework_title.setVisibility(View.GONE);
                holder.view_title.setVisibility(View.GONE);
                if (!holder.mCommunication.getUpdatedDate().equals("")) {
                    getDay(holder, holder.mCommunication.getUpdatedDate());
                    Timestamp timeStamp = Timestamp.valueOf(holder.mCommunication.getUpdatedDate());
                    Date dat = new Date(timeStamp.getTime());
                    String reqData = new SimpleDateFormat("dd-MM-yyyy").format(dat);
                    holder.txt_received_date.setText("Received Date: " + reqData);
                }
            }
            if (holder.mCommunication.getCommunicationTypeId() == 3) {
                holder.txt_homework_title.setText(holder.mCommunication.getSubject());
                holder.txt_sub_name.setText(holder.mCommunication.getSubject());
                Log.e(TAG,"Subject Id" + holder.mCommunication.getSubjectId());
                // The due date fills the last-submission label in dd-MM-yyyy; an empty due date
                // leaves that label unset.
                if (!holder.mCommunication.getDueDate().equals("")) {
                    Timestamp timeStamp = Timestamp.valueOf(holder.mCommunication.getDueDate());
                    Date dat = new Date(timeStamp.getTime());
                    String reqData = new SimpleDateFormat("dd-MM-yyyy").format(dat);

                    holder.txt_last_date.setText("Last Date of Submission: " + reqData);
                }
                if (!holder.mCommunication.getFromDate().equals("")) {
                    getDay(holder, holder.mCommunication.getFromDate());

                    Timestamp timeStamp = Timestamp.valueOf(holder.mCommunication.getFromDate());
                    Date dat = new Date(timeStamp.getTime());
                    String reqData = new SimpleDateFormat("dd-MM-yyyy").format(dat);

                    holder.txt_received_date.setText("Received Date:" + reqData);
                }

                // SUBMITTED and ACCEPTED show in green and REJECTED in red. Any other non-null
                // status hides the status layout, and a null status leaves the layout as inflated.
                String responsestatus = mCommunications.get(position).getResponseStatus();
                Log.e(TAG, "RESPONSE_STATUS" + responsestatus);
                if (responsestatus != null) {
                    if (responsestatus.equals("SUBMITTED")) {
                        holder.txt_status.setText(responsestatus);
                        holder.txt_status.setTextColor(Color.GREEN);
                    } else if (responsestatus.equals("REJECTED")) {
                        holder.txt_status.setText(responsestatus);
                        holder.txt_status.setTextColor(Color.RED);
                    } else if (responsestatus.equals("ACCEPTED")) {
                        holder.txt_status.setText(responsestatus);
                        holder.txt_status.setTextColor(Color.GREEN);
                    } else
                        holder.linearLayout.setVisibility(View.GONE);

                }
            }

            holder.txt_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e(TAG, "SHARE");
                    StringBuilder str = new StringBuilder();

                    try {
                        Log.e(TAG, "SHARE2");
                        // Each tap stores the row's id in mCommunicationId, so onSaveInstanceState
                        // saves the shared item, and reloads the communication by that id.
                        mCommunicationId = holder.mCommunication.getCommunicationId();
                        // The communication is reloaded from the database before sharing, and the
                        // holder now holds the reloaded copy. A null result skips sharing and
                        // leaves the holder's copy for later clicks on this row.
                        CompositeCommunication reloaded = centralDelegate.getCommunicationById(mCommunicationId, sessionManager.getStudentId());
                        if (reloaded != null) {
                            holder.mCommunication = reloaded;
                            Log.e(TAG, "SHARE3");
                            // The opening line depends on the type text. HOMEWORK, NOTICE and
                            // EVENT each get their own share string with the app link; any other
                            // type starts with no opening line.
                            if (holder.mCommunication.getCommunicationType().equals("HOMEWORK"))
                                str.append(String.format(getString(R.string.share_homework_content), getString(R.string.share_app_url)));
                            else if (holder.mCommunication.getCommunicationType().equals("NOTICE"))
                                str.append(String.format(getString(R.string.share_notice_content), getString(R.string.share_app_url)));
                            else if (holder.mCommunication.getCommunicationType().equals("EVENT"))
                                str.append(String.format(getString(R.string.share_event_content), getString(R.string.share_app_url)));

                            String HomeworkSubject = "";
                            if (holder.mCommunication.getCommunicationType().equals("HOMEWORK"))
                                HomeworkSubject = holder.mCommunication.getSubject();
                            else
                                HomeworkSubject = holder.mCommunication.getCommunicationType();
                            String HomeworkTitle = "";
                            if (holder.mCommunication.getCommunicationType().equals("HOMEWORK"))
                                HomeworkTitle = holder.mCommunication.getCommunicationName();
                            else
                                HomeworkTitle = holder.mCommunication.getCommunicationName();

                            String HomeworkDate = "";
                            try {
                                HomeworkDate = DateUtility.getDateFromTimeStampFormatYYDDMM(holder.mCommunication.getToDate());
                                String FromDate = DateUtility.getDateFromTimeStampFormatYYDDMM(holder.mCommunication.getFromDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            // The rest is added field by field, each only when non-null and
                            // non-empty: organisation name, subject, title, description, from date
                            // and to date, with the dates converted by
                            // getDateFromTimeStampFormatYYDDMM. A date that fails to parse keeps
                            // its label and newline but has no value.
                            if (sessionManager.getOrganizationName() != null && !sessionManager.getOrganizationName().isEmpty()) {
                                str.append("\n");
                                str.append(sessionManager.getOrganizationName());
                            }
                            if (holder.mCommunication.getSubject() != null && !holder.mCommunication.getSubject().isEmpty()) {
                                str.append("Subject : ");
                                str.append(holder.mCommunication.getSubject());
                                str.append("\n");

                            }
                            if (holder.mCommunication.getCommunicationName() != null && !holder.mCommunication.getCommunicationName().isEmpty()) {
                                str.append("Title : ");
                                str.append(holder.mCommunication.getCommunicationName());
                                str.append("\n");

                            }
                            if (holder.mCommunication.getDetails() != null && !holder.mCommunication.getDetails().isEmpty()) {
                                str.append("Description : ");
                                str.append(holder.mCommunication.getDetails());
                                str.append("\n");
                            }
                            if (holder.mCommunication.getFromDate() != null && !holder.mCommunication.getFromDate().isEmpty()) {
                                str.append("From Date : ");
                                try {
                                    str.append(DateUtility.getDateFromTimeStampFormatYYDDMM(holder.mCommunication.getFromDate()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                str.append("\n");
                            }
                            if (holder.mCommunication.getToDate() != null && !holder.mCommunication.getToDate().isEmpty()) {
                                str.append("To Date : ");
                                try {
                                    str.append(DateUtility.getDateFromTimeStampFormatYYDDMM(holder.mCommunication.getToDate()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                str.append("\n");
                            }


                            String msg = String.valueOf(str);

                            // Hands the built text to ShareUtilities.shareAction; a DbException
                            // from the reload skips sharing.
                            ShareUtilities.shareAction(CommunicationListActivity.this, msg);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
            });


            holder.txt_set_reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 and 2 offer an event and type 3 a homework reminder, each through
                    // showCalEventDialog; other types do nothing.
                    if (holder.mCommunication != null) {
                        Log.d("CommunicationDetailFragment  ", "Add To Calendar ");
                        if (holder.mCommunication.getCommunicationTypeId() == 1)
                            showCalEventDialog(getString(R.string.add_event_to_calender), getString(R.string.do_you_want_to_add) + "\"" + holder.mCommunication.getCommunicationName() + "\"" + getString(R.string.to_calendar), holder.mCommunication);
                        else if (holder.mCommunication.getCommunicationTypeId() == 2)
                            showCalEventDialog(getString(R.string.add_notice_to_calender), getString(R.string.do_you_want_to_add) + "\"" + holder.mCommunication.getCommunicationName() + "\"" + getString(R.string.to_calendar), holder.mCommunication);
                        else if (holder.mCommunication.getCommunicationTypeId() == 3)
                            showCalEventDialog(getString(R.string.add_reminder_to_calender), getString(R.string.do_yo_want_to_set_reminder_for_this_homework), holder.mCommunication);
                    }
                }
            });

            Log.e(TAG, "Due Date" + holder.mCommunication.getDueDate() + " From date " + holder.mCommunication.getFromDate());

            // Every bind sets the screen's single fab from this row's type: it is visible only for
            // type 3, hidden for 1, 2, 5 and 6, and unchanged for 4 and any other id. The last row
            // bound decides what shows.
            setTypeIcon(holder.mCommunication.getCommunicationTypeId());
            // An empty viewed-on date draws the unread background; a set date, or a null one,
            // draws the read background.
            if (holder.mCommunication.getViewedOn() != null && (holder.mCommunication.getViewedOn() == "" || holder.mCommunication.getViewedOn().isEmpty())) {
                holder.mLlActivityDetails.setBackgroundResource(R.drawable.timeline_multipane_item_unread_background);
            } else {
                holder.mLlActivityDetails.setBackgroundResource(R.drawable.timeline_multipane_item_read_background);
            }


            try {
                if (DateUtility.getTimeInHoursAndMinutes(holder.mCommunication.getUpdatedDate()) != null) {
                    {
                        String UpdatedTime = DateUtility.getTimeInHoursAndMinutes(holder.mCommunication.getUpdatedDate());
                    }
                }
            } catch (Exception e) {
                // Do nothing
            }

            // Highlights the row at mSelectedIndex. The notifyDataSetChanged after a click rebinds
            // every row, so only the new selection keeps the border.
            if (mSelectedIndex == position) {
                holder.mLlSelectedItemBorder.setBackgroundResource(R.drawable.timeline_rv_selected_item_background);
            } else {
                holder.mLlSelectedItemBorder.setBackgroundResource(R.color.white);
            }


            // position is the one captured at bind time. A click records the selection in the
            // activity and in SessionManager. On first view it marks the item viewed in memory and
            // in the database, and draws the read background only when the database update reports
            // success.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedIndex = position;
                    mCommunicationId = holder.mCommunication.getCommunicationId();
                    Log.e(TAG, "mCommunicationId" + mCommunicationId);
                    sessionManager.setCommunicationId(mCommunicationId);
                    if (holder.mCommunication.getViewedOn().equalsIgnoreCase("") || holder.mCommunication.getViewedOn().isEmpty()) {
                        try {
                            holder.mCommunication.setViewedOn(DateUtility.getCurrentDateInDDMMFormat());
                            if (centralDelegate.updateCommunicationReadStatus(holder.mCommunication.getCommunicationId(), sessionManager.getStudentId())) {
                                holder.mLlActivityDetails.setBackgroundResource(R.drawable.timeline_multipane_item_read_background);
                            } else {
                                holder.mLlActivityDetails.setBackgroundResource(R.drawable.timeline_multipane_item_unread_background);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Error", e);
                        }
                    }
                    // Two-pane mode makes the same fragment choice as
                    // launchDetailsFragmentOnStart. On a handset, the detail activity also gets
                    // Temp, the student name and the due date.
                    if (mTwoPane) {
                        Bundle arguments = new Bundle();
                        arguments.putInt("communication_id", holder.mCommunication.getCommunicationId());
                        arguments.putInt("communication_type_id", holder.mCommunication.getCommunicationTypeId());
                        arguments.putString("communication_status", holder.mCommunication.getStatus());
                        Fragment fragment = null;
                        if (holder.mCommunication.getCommunicationTypeId() == 5) {
                            fragment = new CommunicationDetailCalendarFragment();
                        } else {
                            fragment = new CommunicationDetailFragment();
                        }
                        fragment.setArguments(arguments);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.communication_detail_container, fragment).commit();
                    } else {
                        Context context = v.getContext();
                        String status = holder.mCommunication.getStatus();
                        {
                            Temp = 1;
                            Intent intent = new Intent(context, CommunicationDetailActivity.class);
                            intent.putExtra("Temp", Temp);
                            intent.putExtra("studentName", studentName);
                            intent.putExtra("homework_last_date", holder.mCommunication.getDueDate());
                            intent.putExtra("communication_id", holder.mCommunication.getCommunicationId());
                            intent.putExtra("communication_type_id", holder.mCommunication.getCommunicationTypeId());
                            intent.putExtra("communication_status", holder.mCommunication.getStatus());
                            context.startActivity(intent);
                        }
                    }
                    notifyDataSetChanged();

                }
            });
        }

        /**
         * Parses the leading yyyy-MM-dd of the date, since parse ignores trailing time text, and
         * shows the weekday: DAY_OF_WEEK 2 gives dayOfWeek[1], MON. A parse failure leaves the day
         * text unchanged.
         */
        private void getDay(ViewHolder holder, String fromDate) {

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                cal.setTime(sdf.parse(fromDate));
                int day = cal.get(Calendar.DAY_OF_WEEK);
                Log.e(TAG, "Day" + day);
                holder.day.setText(dayOfWeek[day - 1]);
                Log.e(TAG, "Days" + dayOfWeek[day - 1]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        private void setResourceData(int pResourceId) {
            // Loads a resource by id into the activity's mResourceModel, which the smiley helpers
            // require; a DbException leaves the previous value.
            try {
                Log.e("CommunicationDetailsFragment", "GET Resource Id" + "   " + ":::" + "   " + pResourceId);
                mResourceModel = mCentralDelegate.getCommunicationResourcesById(pResourceId);
                if (mResourceModel != null) {
                    Log.e("CommunicationDetailsFragment", "GET Resource Name" + "   " + ":::" + "   " + mResourceModel.getResourceName());
                    Log.e("CommunicationDetailsFragment", "GET Resource URL" + "   " + ":::" + "   " + mResourceModel.getThumImageUrl());
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }


        private void postSmileysToServer(RatingBar pSmileyRating, CompositeCommunication pCommunication) {
            // Looks up the stored smiley for the current resource and mCommunicationId. When one
            // is found, its count is shown on the rating bar and it is resent unless its sync
            // status is SYNC. When none is found, a new one is made from mSmileysRating and
            // pCommunication. Without a resource nothing happens.
            try {
                if (mResourceModel != null) {
                    TeacherSmiley mTeacherSmiley = mCentralDelegate.getSmileyDetailsById(mResourceModel.getResourceId(), mCommunicationId);
                    if (mTeacherSmiley != null) {
                        pSmileyRating.setVisibility(View.VISIBLE);
                        pSmileyRating.setRating(mTeacherSmiley.getSmileyCount());
                        if (!(mTeacherSmiley.getSyncStatus()).equalsIgnoreCase("SYNC")) {
                            sendSmileys();
                        }
                    } else {
                        addTeacherSmileysToDBAndPost(mSmileysRating, pCommunication);
                    }
                }
            } catch (Exception e) {
                Log.e("CommunicationDetailsFragment ", "", e);
            }

        }

        private void addTeacherSmileysToDBAndPost(int mSmileysRating, CompositeCommunication pCommunication) {
            // Builds an UNSYNC smiley for the current resource and communication and stores it. It
            // then passes mCallback a wrapper TeacherSmiley whose list holds just that record. The
            // parameter hides the field of the same name, and the unique id comes from
            // DateUtility.uniqueCurrentTimeMS.
            try {
                DeviceInfo deviceInfo = new DeviceInfo(CommunicationListActivity.this);
                String deviceID = deviceInfo.getDeviceID();
                if (null != mResourceModel) {
                    TeacherSmiley mTeacherSmiley = new TeacherSmiley();
                    mTeacherSmiley.setSchoolId(pCommunication.getSchoolId());
                    mTeacherSmiley.setResourceId(mResourceModel.getResourceId());
                    mTeacherSmiley.setParentId(getParentId());
                    mTeacherSmiley.setActivityId(pCommunication.getCommunicationId());
                    mTeacherSmiley.setActivityType(pCommunication.getCommunicationType());
                    mTeacherSmiley.setSmileyCount(mSmileysRating);
                    mTeacherSmiley.setUniqueId(DateUtility.uniqueCurrentTimeMS() + "");
                    mTeacherSmiley.setDeviceId(deviceID);
                    mTeacherSmiley.setNote(pCommunication.getNote());
                    mTeacherSmiley.setStatus(pCommunication.getStatus());
                    mTeacherSmiley.setSmileyDate(String.valueOf(DateUtility.getCurrentDateInDDMMYYYYFormat()));
                    mTeacherSmiley.setSyncStatus("UNSYNC");
                    mTeacherSmiley.setTeacherSmileyList(null);
                    boolean isAdded = mCentralDelegate.addCommunicationSmiley(mTeacherSmiley);
                    Log.e("CommunicationFragment", " Added flag  :::   " + isAdded);


                    if (mCallback != null) {
                        TeacherSmiley mStdTeacherSmiley = new TeacherSmiley();
                        List<TeacherSmiley> mTeacherSmileys = new ArrayList<>();
                        mTeacherSmileys.add(mTeacherSmiley);
                        if (mTeacherSmileys.size() > 0) {
                            mStdTeacherSmiley.setTeacherSmileyList((ArrayList<TeacherSmiley>) mTeacherSmileys);
                            mCallback.onActionGiveSmileys(mStdTeacherSmiley);
                        }
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException is logged as a permissions message, and other exceptions
                // print a stack trace. In both cases a throw before the callback means nothing is
                // sent.
                Log.e("CommunicationDetailFragment", "============== Permissions not granted ==============");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private int getParentId() {
            // Parent id of the session student, or 0 when the lookup throws BusinessException.
            int parentId = 0;
            try {
                parentId = mCentralDelegate.getStudentDetailsByStudentId(sessionManager.getStudentId()).getParentId();
            } catch (BusinessException e) {
                Log.e("ParentDashboardFragment", "", e);
            }
            return parentId;
        }

        private void sendSmileys() {
            // Rereads the stored smiley for the current resource and mCommunicationId and sends it
            // wrapped in a one-item list. Nothing is sent without mCallback, a resource or a
            // stored smiley.
            try {
                if (mCallback != null && mResourceModel != null) {
                    TeacherSmiley mTeacherSmiley = mCentralDelegate.getSmileyDetailsById(mResourceModel.getResourceId(), mCommunicationId);
                    List<TeacherSmiley> mTeacherSmileys = new ArrayList<>();
                    if (mTeacherSmiley != null) {
                        mTeacherSmileys.add(mTeacherSmiley);
                    }
                    TeacherSmiley mStdTeacherSmiley = new TeacherSmiley();

                    if (mTeacherSmileys.size() > 0) {
                        mStdTeacherSmiley.setTeacherSmileyList((ArrayList<TeacherSmiley>) mTeacherSmileys);
                        mCallback.onActionGiveSmileys(mStdTeacherSmiley);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        private void setTypeIcon(int communicationTypeId) {
            switch (communicationTypeId) {
                case 1:
                    fabBtn.setVisibility(View.GONE);
                    break;
                case 2:
                    fabBtn.setVisibility(View.GONE);
                    break;
                case 3:
                    fabBtn.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    break;
                case 5:
                    fabBtn.setVisibility(View.GONE);
                    break;
                case 6:
                    fabBtn.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list given at construction, not a list assigned to the activity later.
            return mCommunications.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // position it was made for. The visibility changes made in onBindViewHolder therefore
            // do not carry over to other rows.
            return position;
        }

        /**
         * Holds the row's views, looked up once at creation, and the bound communication, which a
         * share tap may replace with a reloaded copy.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView txtDownload;
            public LinearLayout mLlActivityDetails;
            public LinearLayout mLlSelectedItemBorder;
            public TextView day;
            public ImageView share_icon;
            public View view_title;

            public TextView txt_status;
            public CompositeCommunication mCommunication;
            public TextView txt_sub_name;
            public TextView txt_teacher_name;

            public TextView txt_set_reminder;
            public TextView txt_received_date;
            public TextView txt_last_date;
            public TextView txt_share;
            public TextView txt_day;
            public TextView txt_homework_title;
            public TextView homework_Submission;

            public LinearLayout linearLayout;


            public ViewHolder(View view) {
                super(view);
                mView = view;
                txtDownload=(TextView)view.findViewById(R.id.textview_communication_master_download);
                mLlActivityDetails = (LinearLayout) view.findViewById(R.id.ll_activity_details);
                mLlSelectedItemBorder = (LinearLayout) view.findViewById(R.id.llSelectedItemBorder);
                homework_Submission = (TextView) view.findViewById(R.id.homework_Submission);
                txt_homework_title = (TextView) view.findViewById(R.id.txt_homework_title);
                txt_status = (TextView) view.findViewById(R.id.txt_status);
                txt_sub_name = (TextView) view.findViewById(R.id.txt_sub_name);
                txt_set_reminder = (TextView) view.findViewById(R.id.txt_set_reminder);
                txt_received_date = (TextView) view.findViewById(R.id.txt_received_date);
                txt_last_date = (TextView) view.findViewById(R.id.txt_last_date);
                txt_share = (TextView) view.findViewById(R.id.txt_share);

                linearLayout = (LinearLayout) view.findViewById(R.id.status_layout);
                day = (TextView) view.findViewById(R.id.txt_day);

                share_icon = (ImageView) view.findViewById(R.id.share_icon);
                view_title = view.findViewById(R.id.view_title);
            }
        }
    }

    /*
     * CustomDialogBox - Using AlertDialog Builder for displaying custom message
     * dialog.
     */
    private void showCalEventDialog(String title, String message, final CompositeCommunication communication) {
        // OK adds an event from the from and to dates for types 1 and 2. For type 3 it adds a
        // reminder that starts and ends at the due date, with the place name from getLocation.
        // Other types add nothing. A date that fails to parse prints a stack trace and adds
        // nothing; Cancel only dismisses.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title).setMessage(message).
                    setCancelable(false).setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getString(R.string.ok_caps),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (communication != null) {
                                try {
                                    if (communication.getCommunicationTypeId() == 1 || communication.getCommunicationTypeId() == 2) {
                                        CalenderEventsUtility.addEventToCalender(CommunicationListActivity.this,
                                                DateUtility.getTimeStampFromDateyymmdd(communication.getFromDate()),
                                                DateUtility.getTimeStampFromDateyymmdd(communication.getToDate()),
                                                communication.getCommunicationName());
                                    } else if (communication.getCommunicationTypeId() == 3) {
                                        CalenderEventsUtility.addReminderToCalender(CommunicationListActivity.this,
                                                DateUtility.getTimeStampFromDateyymmdd(communication.getDueDate()),
                                                DateUtility.getTimeStampFromDateyymmdd(communication.getDueDate()),
                                                communication.getCommunicationName(),
                                                communication.getDetails(), getLocation(communication.getLatitude(),
                                                        communication.getLongitude()), 0, "");

                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getLocation(String latitude, String longitude) {
        // Looks up at most one address for the coordinates through Geocoder and returns its
        // locality, which may be null when the address has none. Unparsable coordinates or a
        // geocoder IOException give an empty string.
        String addressString = "";
        if (latitude != "" && longitude != "") {
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> listAddresses = geocoder.getFromLocation(Double.parseDouble(latitude),
                        Double.parseDouble(longitude), 1);
                if (listAddresses.size() > 0) {
                    String mailingAddress = listAddresses.get(0).getAddressLine(0);
                    String city = listAddresses.get(0).getLocality();
                    String state = listAddresses.get(0).getAdminArea();
                    String country = listAddresses.get(0).getCountryName();
                    String pinCode = listAddresses.get(0).getPostalCode();
                    String knownName = listAddresses.get(0).getFeatureName();
                    addressString = city;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return addressString;
    }


    @Override
    public void onSyncProgressStatus(int nSyncStatus, String message, int nSyncProgressStatus) {
        // Only logs the status, message and progress, through updateUIBySyncProgressStatus.
        Log.d(TAG, " onSyncProgressStatus called ");
        updateUIBySyncProgressStatus(nSyncStatus, message, nSyncProgressStatus);
    }

    private void setUpSyncBottomBar() {
        // Finds the sync bar views. Selecting the text view lets it scroll if the layout gives it
        // marquee ellipsizing. The empty click listener makes the bar consume taps without acting
        // on them.
        mRelLastSyncBar = (RelativeLayout) findViewById(R.id.rel_last_sync_bar);
        mTxtLastSync = (TextView) findViewById(R.id.lastsync);
        mTxtLastSync.setSelected(true);

        mSyncStatusIcon = (ImageView) findViewById(R.id.imgSyncStatusIcon);
        mSyncProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRelLastSyncBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void updateUIBySyncProgressStatus(int nSyncStatus, String message, int nSyncProgressStatus) {

        Log.e(TAG, " Status " + nSyncStatus + "  Message  :: " + message + " Progress  :: " + nSyncProgressStatus);
    }


    private void getCommunicationsFromServer() {
        // With no positive student id nothing is requested and the stored status is left as is.
        if (studentId <= 0)
            return;

        // Marks the sync as launched, then stores 2111 before the request so that onCreate and
        // onRefresh treat a sync as running.
        mbIsAlreadyLaunched = true;

        List<StudentSubscription> studentSubscriptions = null;

        try {
            sessionManager.setContextSpecificSyncStatus(2111);
            updateContextSpecificDataSync(2111);
            // A failed subscription lookup is logged and treated as having no subscriptions.
            studentSubscriptions = centralDelegate.getMemberSubscriptionDetailsByMemberId(studentId);
        } catch (BusinessException e) {
            Log.e(TAG, "BusinessException", e);
        }

        // With no subscriptions, the admit id kept from the intent or saved state is sent
        // unchanged.
        int SubScriptionCount=(studentSubscriptions != null) ? studentSubscriptions.size():0;

        // The first subscription's id becomes the admit id sent to the server. A subscription with
        // an id of zero or below stops the sync here, and the 2111 set above is ended as failed.
        if (SubScriptionCount > 0) {
            studentAdmitId= studentSubscriptions.get(0).getMemberSubscriptionId();
            if(studentAdmitId <=0) {
                sessionManager.setContextSpecificSyncStatus(2112);
                updateContextSpecificDataSync(2112);
                return;
            }
        }

        // The last-sync time is stored per admit id, so each admit id resumes from its own point.
        String lastCommsSync = sessionManager.getLastSyncValue(Integer.toString(studentAdmitId));

        // Request fields: the credentials from SessionManager, the admit id, an empty commType and
        // the stored last-sync time.
        Map<String, String> mCommunication = new HashMap<String, String>();
        mCommunication.put("userName", sessionManager.getLoggedInUserName());
        mCommunication.put("password", sessionManager.getPassword());
        mCommunication.put("studentAdmitId", Integer.toString(studentAdmitId));
        mCommunication.put("commType", "");
        mCommunication.put("lastSyncTime", lastCommsSync);


        Log.d(TAG, "Communications input ++++++++++++++++++++++++startSyncCommunications From Communication list activity ++++++++++++++++++++++++++++ ");
        Log.d(TAG, "userName   " + sessionManager.getLoggedInUserName());
        Log.d(TAG, "password   ********");
        Log.d(TAG, "studentAdmitId  " + studentAdmitId);
        Log.d(TAG, "commType    ");
        Log.d(TAG, "lastSyncTime   " + lastCommsSync);

        // createRubixTotalService builds the client; when it returns null, no request is made.
        RestClient client = createRubixTotalService();
        if (client != null) {
            // The call runs on a new thread and its callbacks on the main thread, so they can
            // update views and the list. onNext handles the response and onError marks failure;
            // onComplete follows a successful onNext.
            mSyncDisposable = client.getSpecificCommunications(mCommunication)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(

                            response -> {
                                // Each response first stores 2113, which ends any pull-to-refresh
                                // and shows the success text. A non-200 code stores nothing but
                                // still rebuilds the list below.
                                sessionManager.setContextSpecificSyncStatus(2113);
                                updateContextSpecificDataSync(2113);
                                    Log.d(TAG, "onNext Get Communication, code = " + response.toString());


                                    if (response.code() == 200) {
                                        CommunicationOperationModel communicationOperationModel = response.body();
                                        Log.e(TAG, " Communication list size Activity ::::::::::::  " + (communicationOperationModel.getCompositeCommunications() != null ? communicationOperationModel.getCompositeCommunications().size() : 0));
                                        ArrayList<CompositeCommunication> compositeCommunications = communicationOperationModel.getCompositeCommunications();// get Object from response
                                        ArrayList<CompositeMediaModel> compositeMediaModelList = communicationOperationModel.getCompositeMediaModelList();// get Object from response
                                        ArrayList<CompositeResourceModel> compositeResourceModels = communicationOperationModel.getCompositeResourceModelList();// get Object from response

                                        // The three inserts run in order. Each catches its own
                                        // exceptions and sets mbStoreFailed, so a failure in one
                                        // does not stop the others.
                                        mbStoreFailed = false;
                                        insertCommunications(compositeCommunications);
                                        insertCommunicationMedia(compositeMediaModelList);
                                        insertCommunicationResource(compositeResourceModels);
                                        Log.e(TAG, " Communication Last sync  ::    " + communicationOperationModel.getLastSyncTime());

                                        // The stored last-sync time moves forward only when the
                                        // response carried at least one communication, media or
                                        // resource, and all of it was stored. An empty response or a
                                        // failed store keeps the old value, so the next request
                                        // asks from the same point. && binds tighter than ||, so
                                        // each pair is tested on its own.
                                        if ( !mbStoreFailed && (compositeCommunications != null && compositeCommunications.size() > 0
                                                || compositeMediaModelList != null && compositeMediaModelList.size() > 0
                                                || compositeResourceModels != null && compositeResourceModels.size() > 0 )) {
                                            sessionManager.setLastSyncValue(Integer.toString(studentAdmitId), communicationOperationModel.getLastSyncTime());
                                        }
                                    }

                                    //method to update UI
                                    if (!mSubjectName.equalsIgnoreCase("")) {
                                        try {
                                            if (mSubjectName.equalsIgnoreCase("All")) {
                                                mCommunications = centralDelegate.getLiveCommunications("HOMEWORK", studentId);
                                            } else {
                                                mCommunications = centralDelegate.getLiveCommunicationsBySubjects("HOMEWORK", studentId, mSubjectName);
                                            }
                                        } catch (DbException e) {
                                            Log.e(TAG, "Error", e);
                                        }
                                    } else {
                                        getCommunications();
                                    }

                                    // Builds a new adapter each time; mTwoPane can first become
                                    // true here when the list loaded in onCreate was empty.
                                    setCommunicationAdapter();
                                    },
                                    error ->
                                    {
                                        // Stores the failure text with the date from
                                        // getLastSyncDateInDDMMFormat, then stores 2112, which
                                        // shows the failed text and ends pull-to-refresh.
                                        // onComplete does not run after an error.
                                        Log.e(TAG, "Error in Fetching Communication", error);

                                        String w_msg = CommunicationListActivity.this.getString(R.string.context_specific_sync_failed);
                                        sessionManager.setCommunicationFailedSyncDateTime(String.format(w_msg, DateUtility.getLastSyncDateInDDMMFormat()));
                                        sessionManager.setContextSpecificSyncStatus(2112);
                                        updateContextSpecificDataSync(2112);
                                    }
                                       , () -> {
                                    // After a successful response, 2114 replaces 2113 and the push
                                    // notification counts are cleared.
                                    sessionManager.setContextSpecificSyncStatus(2114);
                                    updateContextSpecificDataSync(2114);

                                    Log.d(TAG, "Get Communication Complete");
                                      sessionManager.clearAllPushNotificationCounts();

                            }
                    );

        }

    }

    private void insertCommunications(ArrayList<CompositeCommunication> compositeCommunications) {
        Log.i(" ", "safely entered into insert communication");
        // A null response list stores nothing and leaves mbStoreFailed unchanged.
        if (compositeCommunications == null)
            return;
        try {
            //for Inactive Subject Removal
            List subjectModels = centralDelegate.getSubjectsStudentMappings();
            for (int i = compositeCommunications.size() - 1; i >= 0; i--) {
                if (compositeCommunications.get(i).getHead().equals("HOMEWORK")) {
                    // Nothing is removed when there are no subject mappings
                    boolean isActive = !subjectModels.isEmpty();
                    Iterator<StudentSubjectMapping> iterator = subjectModels.iterator();
                    while (iterator.hasNext()) {
                        StudentSubjectMapping subject = iterator.next();
                        if (subject.getSubjectName().equals(compositeCommunications.get(i).getSubject())) {
                            isActive = false;
                            break;
                        }
                    }
                    if (isActive) {
                        compositeCommunications.remove(i);
                    }
                }
            }

            // Splits the items by id against all stored communications. An id already stored goes
            // to the insert list; an unstored id goes to delete when negative and to insert
            // otherwise. Example: with stored ids 5 and 7 and incoming 5, 9 and -7, 5 and 9 are
            // inserted and -7 is deleted, since -7 differs from 7.
            if (compositeCommunications != null && compositeCommunications.size() > 0) {
                ArrayList<CompositeCommunication> communicationsToInsert = new ArrayList<>();
                ArrayList<CompositeCommunication> communicationsToDelete = new ArrayList<>();
                ArrayList<CompositeCommunication> compositeCommunicationsFromDB = centralDelegate.getAllCommunications();
                boolean bFlag_Present = false;

                for (int i = 0; i < compositeCommunications.size(); i++) {
                    CompositeCommunication compositeCommunication = compositeCommunications.get(i);
                    int communicationId = compositeCommunication.getCommunicationId();

                    for (int j = 0; j < compositeCommunicationsFromDB.size(); j++) {
                        int communicationIdModel = compositeCommunicationsFromDB.get(j).getCommunicationId();

                        if (communicationId == communicationIdModel) {
                            communicationsToInsert.add(compositeCommunication);
                            bFlag_Present = true;
                            break;
                        }
                        // Reset after each non-matching comparison, so after the loop the flag is
                        // true only when a match ended it; with no stored items it stays false.
                        bFlag_Present = false;
                    }
                    if (!bFlag_Present) {
                        // Negative ids mark communications deleted on the server
                        if (communicationId < 0)
                            communicationsToDelete.add(compositeCommunication);
                        else
                            communicationsToInsert.add(compositeCommunication);
                    }
                }

                if (communicationsToInsert.size() > 0) {
                    centralDelegate.addCommunications(communicationsToInsert);
                }
                if (communicationsToDelete.size() > 0) {
                    centralDelegate.deleteCommunicationsOnSync(communicationsToDelete);
                }

            } else
                Log.i("Communications List", "communication list is empty");
            Log.i(" ", "safely exited from insert Student communication");
        } catch (Exception e) {
            // Any exception marks the store failed, which keeps the old last-sync time.
            Log.e(TAG, "DB Error", e);
            mbStoreFailed = true;
        }


    }


    private void insertCommunicationMedia(ArrayList<CompositeMediaModel> compositeMediaModelList) {
        // Same split as insertCommunications, but keyed by communication id. Each incoming media
        // item whose communication already has stored media goes to insert, and an unmatched
        // negative id goes to delete. No subject filtering is applied here.
        Log.i(" ", "safely entered into insert communication media");
        try {
            if (compositeMediaModelList != null && compositeMediaModelList.size() > 0) {
                ArrayList<CompositeMediaModel> communicationsMediaToInsert = new ArrayList<>();
                ArrayList<CompositeMediaModel> communicationsMediaToDelete = new ArrayList<>();
                ArrayList<CompositeMediaModel> compositeMediaModelsFromDB = centralDelegate.getAllCommunicationMedia();
                boolean bFlag_Present = false;

                for (int i = 0; i < compositeMediaModelList.size(); i++) {
                    CompositeMediaModel compositeCommunicationMedia = compositeMediaModelList.get(i);
                    int communicationId = compositeCommunicationMedia.getCommunicationId();

                    for (int j = 0; j < compositeMediaModelsFromDB.size(); j++) {
                        int communicationIdModel = compositeMediaModelsFromDB.get(j).getCommunicationId();

                        if (communicationId == communicationIdModel) {
                            communicationsMediaToInsert.add(compositeCommunicationMedia);
                            bFlag_Present = true;
                            break;
                        }
                        bFlag_Present = false;
                    }
                    if (!bFlag_Present) {
                        if (communicationId < 0)
                            communicationsMediaToDelete.add(compositeCommunicationMedia);
                        else
                            communicationsMediaToInsert.add(compositeCommunicationMedia);
                    }
                }

                if (communicationsMediaToInsert.size() > 0) {
                    centralDelegate.addCommunicationMedia(communicationsMediaToInsert);
                }
                if (communicationsMediaToDelete.size() > 0) {
                    centralDelegate.deleteCommunicationMediaOnSync(communicationsMediaToDelete);
                }

            } else
                Log.i("Communications List", "communication list is empty");
            Log.i(" ", "safely exited from insert Student communication");
        } catch (Exception e) {
            Log.e(TAG, "Error occured", e);
            // A failure here marks the store failed and keeps the old last-sync time.
            mbStoreFailed = true;
        }

    }

    private void insertCommunicationResource(ArrayList<CompositeResourceModel> compositeResourceModels) {
        // Same split, keyed by resource id. After the insert, each inserted resource with a
        // non-empty thumbnail path has its thumbnail downloaded from the group's download URL plus
        // that path. The file is saved under resource_ followed by the id, for example resource_12
        // for id 12.
        Log.i(" ", "safely entered into insert resourceModels");
        try {
            if (compositeResourceModels != null && compositeResourceModels.size() > 0) {
                ArrayList<CompositeResourceModel> communicationsResourceModelToInsert = new ArrayList<>();
                ArrayList<CompositeResourceModel> communicationsResourceModelToDelete = new ArrayList<>();
                ArrayList<CompositeResourceModel> compositeResourceModelsFromDB = centralDelegate.getCommunicationResources();
                boolean bFlag_Present = false;

                for (int i = 0; i < compositeResourceModels.size(); i++) {
                    CompositeResourceModel compositeResourceModel = compositeResourceModels.get(i);
                    int CommunicationResourceId = compositeResourceModel.getResourceId();

                    for (int j = 0; j < compositeResourceModelsFromDB.size(); j++) {
                        int CommunicationResourceIdModel = compositeResourceModelsFromDB.get(j).getResourceId();

                        if (CommunicationResourceId == CommunicationResourceIdModel) {
                            communicationsResourceModelToInsert.add(compositeResourceModel);
                            bFlag_Present = true;
                            break;
                        }
                        bFlag_Present = false;
                    }
                    if (false == bFlag_Present) {
                        if (CommunicationResourceId < 0)
                            communicationsResourceModelToDelete.add(compositeResourceModel);
                        else
                            communicationsResourceModelToInsert.add(compositeResourceModel);
                    }
                }

                if (communicationsResourceModelToInsert.size() > 0) {
                    centralDelegate.addCommunicationResources(communicationsResourceModelToInsert);

                    if(communicationsResourceModelToInsert.size()>0){
                        for (CompositeResourceModel rm : communicationsResourceModelToInsert){

                            // A thumbnail is downloaded only for an inserted resource whose
                            // thumbnail path is non-null and not empty.
                            if(rm.getThumImageUrl()==null || rm.getThumImageUrl().isEmpty())
                                continue;

                            GroupDetailOB groupDetailOB=null;
                            try {
                                // Looks up the Domain Url setting, and the group whose code is
                                // that setting's file name, once for each thumbnail; a
                                // BusinessException skips only this thumbnail.
                                AppSettingModel appSettingModel = centralDelegate.getAppSettingModelBySettingName("Domain Url");
                                groupDetailOB = centralDelegate.getGroupDetailByGroupCode(appSettingModel.getFileName());

                            }catch (BusinessException bEx){
                                Log.e(TAG, "BusinessException in insertCommunicationResources " , bEx);
                            }

                            if(null!=groupDetailOB){
                                // Start download
                                if(groupDetailOB.getDownloadDocumentUrl()!=null)
                                {
                                    // The thumbnail path is appended directly to the group's
                                    // download URL, so any separator must already be part of one
                                    // of them.
                                    final String downloadUrl= groupDetailOB.getDownloadDocumentUrl() + rm.getThumImageUrl();
                                    new FileDownloadOnlyUtility(this).startDownload(downloadUrl, "resource_"+rm.getResourceId());
                                }

                            }
                        }
                    }
                }
                // Unmatched negative resource ids are deleted after the inserts and downloads.
                if (communicationsResourceModelToDelete.size() > 0) {
                    centralDelegate.deleteResourcesOnSync(communicationsResourceModelToDelete);
                }

            } else
                Log.i("Communications List", "communication resources list is empty");
            Log.i(" ", "safely exited from insert Student communication resources");
        } catch (Exception e) {
            Log.e(TAG, "Error occured", e);
            mbStoreFailed = true;
        }

    }

    private void showLastSync()
    {
    }
}
