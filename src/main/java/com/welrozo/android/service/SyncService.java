/*
 * Runs background data sync as a started Android service: static helpers pack an action string and
 * extras into an Intent, onStartCommand dispatches it on the main thread, and each action handler
 * hands the work to a SyncWorker. The SyncWorker thread created in onCreate supplies the Looper
 * for ServiceHandler, so results posted to mSyncHandler are handled on that thread rather than the
 * main one. During a complete sync the handler chains steps by reading msg.arg1, writing stored
 * attendance or homework status through RTCentralDelegate before asking the worker for the next
 * step, and it stops the service on codes 13, 16 and 17.
 */
package com.welrozo.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.gyangangaacademy.R;
import com.welrozo.android.centraldelegate.RTCentralDelegate;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.sync.SyncWorker;
import com.welrozo.android.util.Log;

import java.util.ArrayList;

/**
 * A {@link Service} that runs sync actions and reacts to the results posted by
 * the {@link SyncWorker} thread.
 */
public class SyncService extends Service {
    private static final String TAG = "SyncService";
    /**
     * These action strings route intents in onHandleIntent; the extras carry the load type and the
     * unzip argument as strings.
     */
    private static final String ACTION_DOWNLOAD_STUDENT_TEACHER_IMAGES = "com.welrozo.android.network.action.DOWNLOAD_STUDENT_TEACHER_IMAGES";
    private static final String ACTION_UNZIP = "com.welrozo.android.local.action.UNZIP";
    private static final String ACTION_COMPLETE_SYNC = "com.welrozo.android.local.action.COMPLETE_SYNC";
    private static final String EXTRA_PARAM_FRESH_LOAD = "com.welrozo.android.network.extra.FRESH_LOAD";
    private static final String EXTRA_PARAM_UNZIP = "com.welrozo.android.network.extra.UNZIP";
    private RTCentralDelegate mCentralDelegate;
    private SyncWorker mSyncWorker;
    /**
     * Set by the first non-null intent and cleared only in onDestroy; isSyncServiceRunning reads
     * it.
     */
    private boolean isIntentServiceRunning;
    /**
     * Bound to the SyncWorker thread's Looper and passed to worker calls so they post their
     * outcome back to ServiceHandler.
     */
    private Handler mSyncHandler;

    /**
     * Starts this service to download the student and teacher images with the
     * given parameters.
     */
    public static void startActionDownloadStudentTeacherImages(Context context, String dataLoadType, String unzip) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_DOWNLOAD_STUDENT_TEACHER_IMAGES);
        intent.putExtra(EXTRA_PARAM_FRESH_LOAD, dataLoadType);
        intent.putExtra(EXTRA_PARAM_UNZIP, unzip);
        // startService delivers the intent to onStartCommand; a running instance is reused,
        // otherwise onCreate runs first.
        context.startService(intent);
    }

    public static void startActionUnzip(Context context, String unzip) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_UNZIP);
        intent.putExtra(EXTRA_PARAM_UNZIP, unzip);
        context.startService(intent);
    }

    public static void startCompleteSync(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(ACTION_COMPLETE_SYNC);
        context.startService(intent);
    }

    @Override
    public void onCreate() {

        // start the SyncWorker thread
        this.mCentralDelegate = new RTCentralDelegate(this);
        this.mSyncWorker = new SyncWorker(this, mCentralDelegate, Process.THREAD_PRIORITY_BACKGROUND);
        if (!mSyncWorker.isAlive()) {
            // The worker is started before getLooper is called below, since ServiceHandler needs
            // that thread's Looper.
            mSyncWorker.start();
        }
        Looper looper = mSyncWorker.getLooper();
        mSyncHandler = new ServiceHandler(looper);
        this.mCentralDelegate = new RTCentralDelegate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dispatch happens synchronously here, on the main thread.
        onHandleIntent(intent);
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which onHandleIntent ignores.
        return START_STICKY;
    }

    private void onHandleIntent(Intent intent) {
        if (null != intent) {
            if (!isIntentServiceRunning) {
                isIntentServiceRunning = true;
            }
            final String action = intent.getAction();
            // An unknown or missing action matches no branch and does nothing.
            if (ACTION_DOWNLOAD_STUDENT_TEACHER_IMAGES.equals(action)) {
                final String freshLoad = intent.getStringExtra(EXTRA_PARAM_FRESH_LOAD);
                handleActionDownloadImages(freshLoad);
            } else if (ACTION_UNZIP.equals(action)) {
                final String unzip = intent.getStringExtra(EXTRA_PARAM_UNZIP);
                handleActionUnzip(unzip);
            } else if (ACTION_COMPLETE_SYNC.equals(action)) {
                handleCompleteSync();
            }
        }
    }

    /**
     * Handles the image download action; "Fresh" requests a fresh load.
     */
    private void handleActionDownloadImages(String dataLoadType) {
        Log.d(TAG, "In handleActionDownloadImages, DATA LOAD TYPE = " + dataLoadType);
        SyncWorker syncWorker = new SyncWorker(this, mCentralDelegate);
        // The comparison ignores case, so "fresh" selects a fresh load while any other text, such
        // as "Partial", selects a non-fresh one.
        if (dataLoadType.equalsIgnoreCase("Fresh")) {
            // No handler is passed here, whereas the chain in ServiceHandler passes mSyncHandler.
            syncWorker.downloadStudentAndTeacherImages(true, null);
        } else {
            syncWorker.downloadStudentAndTeacherImages(false, null);
        }
    }

    /**
     * Handles the unzip action with the provided parameter.
     */
    private void handleActionUnzip(String unzip) {
        Log.d(TAG, "In handleActionUnzip, unzip = " + unzip);
        SyncWorker syncWorker = new SyncWorker(this, mCentralDelegate);
        // The unzip argument is passed through unchanged, again with no handler.
        syncWorker.unzipStudentAndTeacherImages(unzip, null);
    }

    private void handleCompleteSync() {
        SyncWorker syncWorker = new SyncWorker(this, mCentralDelegate);
        // Only this entry point passes mSyncHandler, starting the message chain that
        // ServiceHandler continues.
        syncWorker.getAllDataFromServer(mSyncHandler);
    }

    public boolean isSyncServiceRunning() {
        // True from the first delivered intent until onDestroy runs.
        return isIntentServiceRunning;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isIntentServiceRunning = false;
        // The worker's thread lives as long as this service; what is already queued still runs.
        mSyncWorker.quitSafely();
        Log.d(TAG, "SyncService is DESTROYED!!!");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Dispatch reads arg1, not msg.what, so a code carried only in what falls to default
            // and is ignored.
            switch (msg.arg1) {
                // Code 11 only shows a retry toast; the service keeps running.
                case 11:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.attendance_plz_try_again), Toast.LENGTH_SHORT).show();

                    break;
                case 14:
                    ArrayList homeworkList = null;
                    try {
                        // A failed read leaves homeworkList null, so the status update is skipped
                        // but device-details sync still starts below.
                        homeworkList = mCentralDelegate.getAllHomeworkList();
                    } catch (BusinessException e1) {
                        Log.d(TAG, "Error in fetching homework list from DB");
                    } catch (Exception e1) {
                        Log.e(TAG, "Error ", e1);
                    }

                    if (homeworkList != null && homeworkList.size() > 0) {
                        try {
                            mCentralDelegate.updateHomeworkSyncStatus(homeworkList);
                        } catch (BusinessException e1) {
                            Log.e(TAG, "Error in updating HomeworkSyncStatus", e1);
                        } catch (Exception e1) {
                            Log.e(TAG, "Error ", e1);
                        }
                    }
                    // Runs whether or not the update succeeded, continuing the chain with
                    // mSyncHandler.
                    mSyncWorker.syncUpDeviceDetails(mSyncHandler);

                    break;
                case 12:
                    // device details are synced only when no homework is left in the DB
                    ArrayList pendingHomeworkList = null;
                    try {
                        pendingHomeworkList = mCentralDelegate.getAllHomeworkList();
                    } catch (BusinessException e1) {
                        Log.d(TAG, "Error in fetching homework list from DB");
                    } catch (Exception e1) {
                        Log.e(TAG, "Error ", e1);
                    }
                    // With, say, three stored rows the chain ends here with no further call; an
                    // empty list, or null after a failed read, goes on to device details.
                    if (pendingHomeworkList != null && pendingHomeworkList.size() > 0) {
                        break;
                    }
                    mSyncWorker.syncUpDeviceDetails(mSyncHandler);
                    break;
                case 13:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.homework_plz_try_again), Toast.LENGTH_SHORT).show();
                    // stopSelf leads to onDestroy, which clears the running flag and quits the
                    // worker thread.
                    stopSelf();
                    break;
                case 15:
                    // Code 15 shows the same toast as 13 but leaves the service running.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.homework_plz_try_again), Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    ArrayList studentAttendanceList = null;
                    try {
                        // As with homework, a failed read skips the update, yet the image download
                        // below still follows.
                        studentAttendanceList = mCentralDelegate.getAllStudentAttendanceList();
                    } catch (BusinessException e1) {
                        Log.e(TAG, "Error in fetching attendance from db", e1);
                    } catch (Exception e1) {
                        Log.e(TAG, "Error ", e1);

                    }
                    if (studentAttendanceList != null && studentAttendanceList.size() > 0) {
                        try {
                            mCentralDelegate.updateStudentAttendanceDetails(studentAttendanceList);
                        } catch (BusinessException e1) {
                            Log.e(TAG, "Exception in updating student attendance");
                        } catch (Exception e1) {
                            Log.e(TAG, "Error ", e1);
                        }
                    }

                    // false asks for a non-fresh image download, and passing mSyncHandler keeps
                    // the chain going.
                    mSyncWorker.downloadStudentAndTeacherImages(false, mSyncHandler);

                    break;
                case 6:
                    // Code 6 is only logged.
                    Log.d(TAG, "DOWNLOAD_STUDENT_TEACHER_IMAGES_FAIL");
                    break;
                case 16:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.sync_completed_messages), Toast.LENGTH_SHORT).show();
                    // Codes 16 and 17 differ only in toast text; both stop the service.
                    stopSelf();
                    break;
                case 17:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
                    stopSelf();
                    break;
                case 7:
                    // A new worker unzips with an empty argument and no handler.
                    new SyncWorker(SyncService.this, mCentralDelegate).unzipStudentAndTeacherImages("", null);

                    break;
                default:
                    break;
            }
        }
    }
}
