package com.welrozo.android.centraldelegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.handler.RTFormsHandler;
import com.welrozo.android.handler.RTGroupDetailHandler;
import com.welrozo.android.handler.RTHomeworkHandler;
import com.welrozo.android.handler.RTMasterHandler;
import com.welrozo.android.handler.RTStudentAttendanceHandler;
import com.welrozo.android.model.ClassModel;
import com.welrozo.android.model.ClassSubject;
import com.welrozo.android.model.Division;
import com.welrozo.android.model.GroupAppSettingNew;
import com.welrozo.android.model.RTHomework;
import com.welrozo.android.model.RTStudent;
import com.welrozo.android.model.RTStudentAttendance;
import com.welrozo.android.model.TeacherTimeTable;
import com.welrozo.android.model.forms.StudentInfoModel;
import com.welrozo.android.model.forms.TeacherInfoModel;
import com.welrozo.android.util.RTConnectionManager;
import com.welrozo.android.util.RTSessionManager;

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

    public TeacherTimeTable getTeacherTimeTableByIdAndOrgId(int timeTableId, int orgId) throws BusinessException {
        try {
            return new RTMasterHandler(open()).getTeacherTimeTable(timeTableId, orgId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * @return the signed-in teacher's periods in the division on that day (0 Sunday to 6)
     */
    public ArrayList<TeacherTimeTable> getTimeTableDetailsListByTeacherIdAndOrgIdAndDivIdDayId(int orgId, int divisionId, int dayId)
            throws BusinessException {
        try {
            int teacherId = new RTSessionManager(mContext).getTeacherId();
            return new RTMasterHandler(open()).getTimeTables(teacherId, orgId, divisionId, dayId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public ClassModel getClassById(int classId) throws BusinessException {
        try {
            return new RTMasterHandler(open()).getClassById(classId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public Division getDivisionById(int divisionId) throws BusinessException {
        try {
            return new RTMasterHandler(open()).getDivisionById(divisionId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public ClassSubject getClassSubjectById(int classSubjectId) throws BusinessException {
        try {
            return new RTMasterHandler(open()).getClassSubjectById(classSubjectId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public ArrayList<RTStudent> getStudentListByDivisionId(int classId, int divisionId) throws BusinessException {
        try {
            return new RTMasterHandler(open()).getStudentsByDivision(classId, divisionId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * @return the students of the division enrolled in any of the class subjects
     */
    public ArrayList<RTStudent> getStudentListByMultipleStudentSubject(int classId, int divisionId, String[] classSubjectIds)
            throws BusinessException {
        try {
            return new RTMasterHandler(open()).getStudentsBySubjects(classId, divisionId, classSubjectIds);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * @param periodId the timetable period of a lecture-wise record, or 0 for the day-wise record
     * @return the attendance taken for the class and division on that date, or null
     */
    public RTStudentAttendance getTodayAllStudentAttendanceList2(int classId, int divisionId, String date, int periodId)
            throws BusinessException {
        try {
            return new RTStudentAttendanceHandler(open()).getStudentAttendance(classId, divisionId, date, periodId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * Updates the record when it has an id, else inserts it.
     *
     * @return true when it was stored
     */
    public boolean insertOrUpdateStudentAttendance(RTStudentAttendance attendance) throws BusinessException {
        try {
            return new RTStudentAttendanceHandler(open()).insertOrUpdate(attendance);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public StudentInfoModel getFormsStudentById(int localId) throws BusinessException {
        try {
            return new RTFormsHandler(open()).getById(StudentInfoModel.class, localId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public TeacherInfoModel getFormsTeacherById(int localId) throws BusinessException {
        try {
            return new RTFormsHandler(open()).getById(TeacherInfoModel.class, localId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public void addFormsStudentInfo(ArrayList<StudentInfoModel> students) throws BusinessException {
        try {
            new RTFormsHandler(open()).add(students);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public void updateFormsStudentInfo(ArrayList<StudentInfoModel> students, int localId) throws BusinessException {
        try {
            new RTFormsHandler(open()).update(students, localId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public void addFormsTeacherInfo(ArrayList<TeacherInfoModel> teachers) throws BusinessException {
        try {
            new RTFormsHandler(open()).add(teachers);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    public void updateFormsTeacherInfo(ArrayList<TeacherInfoModel> teachers, int localId) throws BusinessException {
        try {
            new RTFormsHandler(open()).update(teachers, localId);
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * @return the mobile numbers of the teachers added on the device
     */
    public ArrayList<String> getFormsTeacherMobiles() throws BusinessException {
        try {
            return new RTFormsHandler(open()).getTeacherMobiles();
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }
}
