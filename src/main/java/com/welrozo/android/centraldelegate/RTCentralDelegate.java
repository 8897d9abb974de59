package com.welrozo.android.centraldelegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.handler.RTGroupDetailHandler;
import com.welrozo.android.handler.RTHomeworkHandler;
import com.welrozo.android.handler.RTStudentAttendanceHandler;
import com.welrozo.android.model.GroupAppSettingNew;
import com.welrozo.android.model.RTHomework;
import com.welrozo.android.model.RTStudentAttendance;
import com.welrozo.android.util.RTConnectionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The teacher screens' access to the local database: each method opens a connection, calls the
 * handler that holds the SQL of its tables, and wraps any failure in a BusinessException.
 */
public class RTCentralDelegate {

    public static String TAG = "RTCentralDelegate";

    RTConnectionManager mConnectionManager = null;
    SQLiteDatabase mDatabase = null;
    Context mContext = null;

    public RTCentralDelegate(Context context) {
        this.mContext = context;
    }

    private SQLiteDatabase open() {
        mConnectionManager = new RTConnectionManager(mContext);
        mDatabase = mConnectionManager.openConnection();
        return mDatabase;
    }

    /**
     * @return the homework not yet synced
     */
    public ArrayList<RTHomework> getAllHomeworkList() throws BusinessException {
        try {
            return new RTHomeworkHandler(open()).getUnsyncedHomeworkList();
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public void updateHomeworkSyncStatus(ArrayList<RTHomework> homeworkList) throws BusinessException {
        try {
            new RTHomeworkHandler(open()).markSynced(homeworkList);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * @return the attendance records not yet synced
     */
    public ArrayList<RTStudentAttendance> getAllStudentAttendanceList() throws BusinessException {
        try {
            return new RTStudentAttendanceHandler(open()).getUnsyncedStudentAttendanceList();
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * Marks the given attendance records synced, with today's sync date.
     */
    public void updateStudentAttendanceDetails(ArrayList<RTStudentAttendance> list) throws BusinessException {
        try {
            String syncDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            new RTStudentAttendanceHandler(open()).markSynced(list, syncDate);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * @return the settings of the signed-in user's group, or null when none is stored
     */
    public GroupAppSettingNew getGroupDetailByGroupCode() throws BusinessException {
        try {
            return new RTGroupDetailHandler(open(), mContext).getGroupDetailByGroupCode();
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }
}
