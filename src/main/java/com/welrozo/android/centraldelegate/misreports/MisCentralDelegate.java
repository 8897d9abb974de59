/*
 * Stores and reads MIS daily reports and related settings. Each public method opens a database
 * connection through RTConnectionManager and hands it to a handler. Saving reports runs in a fixed
 * order: the handler writes the reports, then the MIS organization id, board id and last sync date
 * are recorded in the session, then each code the handler returned is stored as a named error
 * code. Any exception is rethrown as a BusinessException that carries only the message. The
 * connection and database fields are reassigned on every call, so they always hold the connection
 * opened most recently.
 */
package com.welrozo.android.centraldelegate.misreports;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.handler.AppSettingHandler;
import com.welrozo.android.handler.RTGroupDetailHandler;
import com.welrozo.android.handler.misreports.MisDailyReportHandler;
import com.welrozo.android.model.AppSetting;
import com.welrozo.android.model.GroupAppSettingNew;
import com.welrozo.android.model.misreports.CompositeMISReports;
import com.welrozo.android.model.misreports.MISDailyReportOB;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTConnectionManager;
import com.welrozo.android.util.RTSessionManager;

import java.util.ArrayList;

public class MisCentralDelegate {

    /**
     * Tag used for every log line written by this class.
     */
    public static String TAG = "MisCentralDelegate";

    /**
     * These fields are shared by all public methods, and each method overwrites them with a new
     * connection.
     */
    RTConnectionManager mConnectionManager = null;
    SQLiteDatabase mDatabase = null;
    Context mContext = null;

    /**
     * Created once in the constructor; the sync date, the MIS ids and the error codes are all
     * written through it.
     */
    private RTSessionManager mSessionManager;

    public MisCentralDelegate(Context context) {
        this.mContext = context;
        mSessionManager = new RTSessionManager(context);
    }

    /**
     * @param misObj {@link CompositeMISReports}
     * @return the codes returned by the handler, or null if misObj is null
     * @throws BusinessException
     */
    public String[] addMisDailyReports(CompositeMISReports misObj) throws BusinessException {

        // Stays null when misObj is null, and that null is what the method returns.
        String strData[] = null;

        try {
            if (misObj != null) {
                mConnectionManager = new RTConnectionManager(mContext);
                mDatabase = mConnectionManager.openConnection();

                MisDailyReportHandler handler = new MisDailyReportHandler(mDatabase);
                strData = handler.addMisDailyReportDetails(misObj);

                // Runs only after the handler returns. If the handler throws, no sync date and no
                // error codes are recorded.
                addMisLastSyncDate(misObj);
                // A code that is not a number makes this step throw, and the catch below turns it
                // into a BusinessException. Failures in addMisLastSyncDate do not propagate,
                // because that method catches its own exceptions.
                addErrorCodes(strData);
            }


        } catch (Exception e) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new BusinessException(e.getMessage());
        }
        return strData;

    }

    /**
     * Walks each returned entry and skips null and empty ones. Codes 102 to 108 are stored in the
     * session under a fixed key. For example, ["102", "", "200"] stores only
     * studentAttendanceBlank with 102. A non-numeric entry throws NumberFormatException and stops
     * the loop.
     */
    private void addErrorCodes(String[] strData) {

        for (int i = 0; i < strData.length; i++) {

            if (strData[i] != null && !strData[i].isEmpty()) {
                int code = Integer.parseInt(strData[i]);
                switch (code) {
                    case 102:
                        mSessionManager.addMisErrorcode("studentAttendanceBlank", code);

                        break;

                    case 103:
                        mSessionManager.addMisErrorcode("staffAttendanceBlank", code);
                        break;

                    case 104:
                        mSessionManager.addMisErrorcode("strengthBlank", code);
                        break;
                    case 105:
                        mSessionManager.addMisErrorcode("collectionBlank", code);
                        break;

                    case 106:
                        mSessionManager.addMisErrorcode("activityLogsBlank", code);
                        break;
                    case 107:
                        mSessionManager.addMisErrorcode("schoolHoliday", code);
                        break;
                    case 108:
                        mSessionManager.addMisErrorcode("teacherUnavailable", code);
                        break;
                    // Any number outside 102 to 108 is ignored.
                    default:
                        break;
                }

            }

        }
    }

    /**
     * Stores the organization and board ids for MIS, then saves the date of the first
     * successful report list as the MIS last sync date.
     */
    private void addMisLastSyncDate(CompositeMISReports misObj) {
        try {
            // The current organization and board ids are copied into the MIS slots before any list
            // is checked, so they are saved even when no sync date qualifies.
            mSessionManager.putMisOrganizationId(mSessionManager.getOrgnizationId());
            mSessionManager.putMisBoardId(mSessionManager.getBoardId());
            Log.e(TAG, "Device date   : MISReports ::  " + mSessionManager.getMisOrganizationId());
            // The index stays 0, so only the first item of each list is examined.
            int i = 0;
            // Lists are tried in this order: student attendance, staff attendance, strength, fees
            // summary, activity log. The first list whose first item has status "SUCCESS" and a
            // non-null date supplies the sync date, and the later lists are not checked. For
            // example, if the student list is empty and the first staff item succeeded with a
            // date, the staff date is saved. If no list qualifies, no date is stored.
            if (misObj.getTodaysStudentAttendanceReportList() != null && misObj.getTodaysStudentAttendanceReportList().size() > 0
                    && misObj.getTodaysStudentAttendanceReportList().get(i).getOperationStatus().equals("SUCCESS") && misObj.getTodaysStudentAttendanceReportList().get(i).getDate() != null) {
                mSessionManager.addMisSyncDate(misObj.getTodaysStudentAttendanceReportList().get(i).getDate());
                Log.e(TAG, "Index - " + i + " Mis Report Last Sync Date  " + mSessionManager.getMisLastSyncDate() + "  get added successfully.");

            } else if (misObj.getTodaysStaffAttendanceReportList() != null && misObj.getTodaysStaffAttendanceReportList().size() > 0
                    && misObj.getTodaysStaffAttendanceReportList().get(i).getOperationStatus().equals("SUCCESS") && misObj.getTodaysStaffAttendanceReportList().get(i).getDate() != null) {
                mSessionManager.addMisSyncDate(misObj.getTodaysStaffAttendanceReportList().get(i).getDate());
                Log.e(TAG, "Index - 1 Mis Report Last Sync Date  " + mSessionManager.getMisLastSyncDate() + "  get added successfully.");
            } else if (misObj.getStudentStrengthReportList() != null && misObj.getStudentStrengthReportList().size() > 0
                    && misObj.getStudentStrengthReportList().get(i).getOperationStatus().equals("SUCCESS") && misObj.getStudentStrengthReportList().get(i).getDate() != null) {
                mSessionManager.addMisSyncDate(misObj.getStudentStrengthReportList().get(i).getDate());
                Log.e(TAG, "Index - 2 Mis Report Last Sync Date  " + mSessionManager.getMisLastSyncDate() + "  get added successfully.");
            } else if (misObj.getFeesSummaryReportList() != null && misObj.getFeesSummaryReportList().size() > 0
                    && misObj.getFeesSummaryReportList().get(i).getOperationStatus().equals("SUCCESS") && misObj.getFeesSummaryReportList().get(i).getDate() != null) {
                mSessionManager.addMisSyncDate(misObj.getFeesSummaryReportList().get(i).getDate());
                Log.e(TAG, "Index - 3 Mis Report Last Sync Date  " + mSessionManager.getMisLastSyncDate() + "  get added successfully.");
            } else if (misObj.getActivityLogReportList() != null && misObj.getActivityLogReportList().size() > 0
                    && misObj.getActivityLogReportList().get(i).getOperationStatus().equals("SUCCESS") && misObj.getActivityLogReportList().get(i).getDate() != null) {
                mSessionManager.addMisSyncDate(misObj.getActivityLogReportList().get(i).getDate());
                Log.e(TAG, "Index - 4 Mis Report Last Sync Date  " + mSessionManager.getMisLastSyncDate() + "  get added successfully.");
            }

        } catch (Exception e) {
            // Errors here, such as a null operation status, are printed and swallowed so that
            // saving the reports still succeeds.
            e.printStackTrace();
        }
    }

    /**
     * Gets the daily reports list from the Table.
     *
     * @param strDate
     * @return An array list containing the DailyReports from the Table
     * @throws BusinessException
     */
    public ArrayList<MISDailyReportOB> getDailyReportsList(String strDate) throws BusinessException {
        // The handler's result is returned as is; strDate is passed through unchanged.
        ArrayList<MISDailyReportOB> dailyReportsOBArrayList = null;

        try {

            mConnectionManager = new RTConnectionManager(mContext);
            mDatabase = mConnectionManager.openConnection();

            MisDailyReportHandler handler = new MisDailyReportHandler(mDatabase);
            dailyReportsOBArrayList = handler.getDailyReportsList(strDate);


        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
        return dailyReportsOBArrayList;

    }

    /**
     * Delete all Mis Details
     * @return the result of the handler's delete
     * @throws BusinessException
     */
    public boolean deleteAllMisDetails() throws BusinessException {
        // Returns the handler's answer. It stays false only when the handler itself reports false.
        boolean isDeleted=false;
        try {

            mConnectionManager = new RTConnectionManager(mContext);
            mDatabase = mConnectionManager.openConnection();

            MisDailyReportHandler handler = new MisDailyReportHandler(mDatabase);
            isDeleted=handler.deleteAllMisDetails();

        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
        return isDeleted;
    }


    /**
     * Read all the AppSettings from the DB and return it.
     *
     * @return the list of AppSettings
     */
    public ArrayList<AppSetting> getAllAppSettings() throws BusinessException {
        ArrayList<AppSetting> appSettingArrayList = null;

        try {
            mConnectionManager = new RTConnectionManager(mContext);
            mDatabase = mConnectionManager.openConnection();
            AppSettingHandler appSettingHandler = new AppSettingHandler(mDatabase);
            appSettingArrayList = appSettingHandler.getAllAppSettings();
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
        return appSettingArrayList;

    }


    /**
     * Gets the Group details of the logged-In user from the Table.
     *
     * @return An Object containing the details of the Group from the Table.
     * @throws BusinessException
     */
    public GroupAppSettingNew getGroupDetailByGroupCode() throws BusinessException {
        GroupAppSettingNew groupAppSettingNewObj = null;
        try {
            mConnectionManager = new RTConnectionManager(mContext);
            mDatabase = mConnectionManager.openConnection();
            // Unlike the other handlers, this one also receives the context. The group code is not
            // passed in here.
            RTGroupDetailHandler groupDetailHandler = new RTGroupDetailHandler(mDatabase, mContext);

            groupAppSettingNewObj = groupDetailHandler.getGroupDetailByGroupCode();


        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }

        return groupAppSettingNewObj;

    }


}
