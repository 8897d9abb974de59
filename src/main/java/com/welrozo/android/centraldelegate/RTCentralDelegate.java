package com.welrozo.android.centraldelegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.handler.RTFormsHandler;
import com.welrozo.android.handler.RTGroupDetailHandler;
import com.welrozo.android.handler.RTHomeworkHandler;
import com.welrozo.android.handler.RTMasterHandler;
import com.welrozo.android.handler.RTShareHandler;
import com.welrozo.android.handler.RTStudentAttendanceHandler;
import com.welrozo.android.model.Board;
import com.welrozo.android.model.ClassModel;
import com.welrozo.android.model.ClassSubject;
import com.welrozo.android.model.Division;
import com.welrozo.android.model.GalleryModel;
import com.welrozo.android.model.GroupAppSettingNew;
import com.welrozo.android.model.MediaShareModel;
import com.welrozo.android.model.NoticeModel;
import com.welrozo.android.model.Organization;
import com.welrozo.android.model.RTHomework;
import com.welrozo.android.model.RTStudent;
import com.welrozo.android.model.RTStudentAttendance;
import com.welrozo.android.model.StudentNoticeModel;
import com.welrozo.android.model.TeacherTimeTable;
import com.welrozo.android.model.forms.StudentInfoModel;
import com.welrozo.android.model.forms.TeacherInfoModel;
import com.welrozo.android.model.smsfeature.SmsGroup;
import com.welrozo.android.model.smsfeature.SmsNewModel;
import com.welrozo.android.model.smsfeature.StudentSmsNewModel;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTConnectionManager;
import com.welrozo.android.util.RTSessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The teacher screens' access to the local database: each method opens a connection, calls the
 * handler that holds the SQL of its tables, and wraps any failure in a BusinessException.
 */
public class RTCentralDelegate {

    public static String TAG = "RTCentralDelegate";

    /**
     * These hold the connection manager and database of the latest call. Each call replaces them,
     * so they only ever refer to the last call.
     */
    RTConnectionManager mConnectionManager = null;
    SQLiteDatabase mDatabase = null;
    Context mContext = null;

    public RTCentralDelegate(Context context) {
        this.mContext = context;
    }

    /**
     * A single database operation. It may throw anything, and call wraps whatever it throws.
     */
    private interface Work<T> {
        T run(SQLiteDatabase db) throws Exception;
    }

    /**
     * Runs the work on a connection to the database; any failure becomes a BusinessException.
     */
    private <T> T call(Work<T> work) throws BusinessException {
        // A new connection manager and connection are opened on every call, and the handler works
        // on that connection.
        try {
            mConnectionManager = new RTConnectionManager(mContext);
            mDatabase = mConnectionManager.openConnection();
            return work.run(mDatabase);
        } catch (Exception e) {
            // Only the message is kept. The original exception's type and stack trace are lost.
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * @return the homework not yet synced
     */
    public ArrayList<RTHomework> getAllHomeworkList() throws BusinessException {
        return call(db -> new RTHomeworkHandler(db).getUnsyncedHomeworkList());
    }

    /**
     * Stores a new homework; the sync sends it.
     */
    public void insertHomework(RTHomework homework) throws BusinessException {
        // Work must return a value, so the writes return null.
        call(db -> {
            new RTHomeworkHandler(db).insert(homework);
            return null;
        });
    }

    public void updateHomeworkSyncStatus(ArrayList<RTHomework> homeworkList) throws BusinessException {
        call(db -> {
            new RTHomeworkHandler(db).markSynced(homeworkList);
            return null;
        });
    }

    /**
     * @return the attendance records not yet synced
     */
    public ArrayList<RTStudentAttendance> getAllStudentAttendanceList() throws BusinessException {
        return call(db -> new RTStudentAttendanceHandler(db).getUnsyncedStudentAttendanceList());
    }

    /**
     * Marks the given attendance records synced, with today's sync date.
     */
    public void updateStudentAttendanceDetails(ArrayList<RTStudentAttendance> list) throws BusinessException {
        call(db -> {
            // The sync date is the device's local time on a 24-hour clock, always 19 characters in
            // the yyyy-MM-dd HH:mm:ss form. Locale.US keeps the digits ASCII whatever the device's
            // locale.
            String syncDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            new RTStudentAttendanceHandler(db).markSynced(list, syncDate);
            return null;
        });
    }

    /**
     * @return the settings of the signed-in user's group, or null when none is stored
     */
    public GroupAppSettingNew getGroupDetailByGroupCode() throws BusinessException {
        return call(db -> new RTGroupDetailHandler(db, mContext).getGroupDetailByGroupCode());
    }

    /**
     * @return the period, or an empty one (id 0) when no row matches
     */
    public TeacherTimeTable getTeacherTimeTableByIdAndOrgId(int timeTableId, int orgId) throws BusinessException {
        TeacherTimeTable found = call(db -> new RTMasterHandler(db).getTeacherTimeTable(timeTableId, orgId));
        // A missing period comes back as a new TeacherTimeTable with id 0 instead of null, so
        // callers can read it without a null check.
        return found != null ? found : new TeacherTimeTable();
    }

    /**
     * @return the signed-in teacher's periods in the division on that day (0 Sunday to 6)
     */
    public ArrayList<TeacherTimeTable> getTimeTableDetailsListByTeacherIdAndOrgIdAndDivIdDayId(int orgId, int divisionId, int dayId)
            throws BusinessException {
        return call(db -> {
            // The teacher is always the session's signed-in teacher, read when the call runs. It
            // is not a parameter.
            int teacherId = new RTSessionManager(mContext).getTeacherId();
            return new RTMasterHandler(db).getTimeTables(teacherId, orgId, divisionId, dayId);
        });
    }

    public ClassModel getClassById(int classId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getClassById(classId));
    }

    public Division getDivisionById(int divisionId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getDivisionById(divisionId));
    }

    public ClassSubject getClassSubjectById(int classSubjectId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getClassSubjectById(classSubjectId));
    }

    public ArrayList<RTStudent> getStudentListByDivisionId(int classId, int divisionId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getStudentsByDivision(classId, divisionId));
    }

    /**
     * @return the students of the division enrolled in any of the class subjects
     */
    public ArrayList<RTStudent> getStudentListByMultipleStudentSubject(int classId, int divisionId, String[] classSubjectIds)
            throws BusinessException {
        return call(db -> new RTMasterHandler(db).getStudentsBySubjects(classId, divisionId, classSubjectIds));
    }

    /**
     * @param periodId the timetable period of a lecture-wise record, or 0 for the day-wise record
     * @return the attendance taken for the class and division on that date, or null
     */
    public RTStudentAttendance getTodayAllStudentAttendanceList2(int classId, int divisionId, String date, int periodId)
            throws BusinessException {
        return call(db -> new RTStudentAttendanceHandler(db).getStudentAttendance(classId, divisionId, date, periodId));
    }

    /**
     * Updates the record when it has an id, else inserts it.
     *
     * @return true when it was stored
     */
    public boolean insertOrUpdateStudentAttendance(RTStudentAttendance attendance) throws BusinessException {
        return call(db -> new RTStudentAttendanceHandler(db).insertOrUpdate(attendance));
    }

    public StudentInfoModel getFormsStudentById(int localId) throws BusinessException {
        return call(db -> new RTFormsHandler(db).getById(StudentInfoModel.class, localId));
    }

    public TeacherInfoModel getFormsTeacherById(int localId) throws BusinessException {
        return call(db -> new RTFormsHandler(db).getById(TeacherInfoModel.class, localId));
    }

    public void addFormsStudentInfo(ArrayList<StudentInfoModel> students) throws BusinessException {
        call(db -> {
            new RTFormsHandler(db).add(students);
            return null;
        });
    }

    public void updateFormsStudentInfo(ArrayList<StudentInfoModel> students, int localId) throws BusinessException {
        call(db -> {
            new RTFormsHandler(db).update(students, localId);
            return null;
        });
    }

    public void addFormsTeacherInfo(ArrayList<TeacherInfoModel> teachers) throws BusinessException {
        call(db -> {
            new RTFormsHandler(db).add(teachers);
            return null;
        });
    }

    public void updateFormsTeacherInfo(ArrayList<TeacherInfoModel> teachers, int localId) throws BusinessException {
        call(db -> {
            new RTFormsHandler(db).update(teachers, localId);
            return null;
        });
    }

    /**
     * @return the mobile numbers of the teachers added on the device
     */
    public ArrayList<String> getFormsTeacherMobiles() throws BusinessException {
        return call(db -> new RTFormsHandler(db).getTeacherMobiles());
    }

    public ArrayList<Board> getAllBoardListByOrgId(int orgId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getBoards(orgId));
    }

    public Board getBoardById(int boardId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getBoardById(boardId));
    }

    public ArrayList<ClassModel> getClassByBoardId(int boardId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getClassesByBoard(boardId));
    }

    public ArrayList<ClassModel> getAllClassListByOrgId(int orgId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getClassesByOrg(orgId));
    }

    public ArrayList<Division> getDivisionByClassId(int classId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getDivisionsByClass(classId));
    }

    /**
     * @return the notice, or null
     */
    public NoticeModel getNoticeById(int noticeId) throws BusinessException {
        return call(db -> new RTShareHandler(db).getNotice(noticeId));
    }

    /**
     * @return the students the notice was shared with, ACTIVE or INACTIVE
     */
    public List<StudentNoticeModel> getAllStudentNoticeByNoticeId(int noticeId) throws BusinessException {
        return call(db -> new RTShareHandler(db).getStudentNotices(noticeId));
    }

    public void deleteStudentNotice(List<StudentNoticeModel> rows) throws BusinessException {
        call(db -> {
            new RTShareHandler(db).deleteStudentNotices(rows);
            return null;
        });
    }

    /**
     * Stores the rows unsynced; a student's earlier row of the notice is replaced.
     *
     * @return true when they are stored
     */
    public boolean addStudentNotice(List<StudentNoticeModel> rows, int classId, int divisionId) throws BusinessException {
        return call(db -> {
            // This is true whenever the handler doesn't throw. A failure arrives as a
            // BusinessException and never as false.
            new RTShareHandler(db).addStudentNotices(rows, classId, divisionId);
            return true;
        });
    }

    /**
     * @return the SMS with its groups, or null
     */
    public SmsNewModel getSmsById(int smsId) throws BusinessException {
        return call(db -> new RTShareHandler(db).getSms(smsId));
    }

    /**
     * @return the students the SMS was shared with, or null when it was never shared
     */
    public List<StudentSmsNewModel> getAllStudentSmsBySmsId(int smsId) throws BusinessException {
        return call(db -> {
            List<StudentSmsNewModel> rows = new RTShareHandler(db).getStudentSms(smsId);
            // An empty result becomes null, so callers tell an SMS that was never shared by
            // testing for null, not for empty.
            return rows.isEmpty() ? null : rows;
        });
    }

    /**
     * The SMS goes to exactly these groups (none when null) from now on.
     */
    public void updateSmsAddOrRemoveGroups(ArrayList<SmsGroup> groups, int smsId) throws BusinessException {
        call(db -> {
            // Null groups are passed on as an empty list, which leaves the SMS with no groups.
            new RTShareHandler(db).setSmsGroups(groups == null ? Collections.emptyList() : groups, smsId);
            return null;
        });
    }

    public void deleteStudentSms(List<StudentSmsNewModel> rows) throws BusinessException {
        call(db -> {
            new RTShareHandler(db).deleteStudentSms(rows);
            return null;
        });
    }

    /**
     * Stores the rows unsynced; a student's earlier row of the SMS is replaced.
     *
     * @return true when they are stored
     */
    public boolean addStudentSms(List<StudentSmsNewModel> rows, int smsId, int classId, int divisionId) throws BusinessException {
        return call(db -> {
            // This is true whenever the handler doesn't throw. A failure arrives as a
            // BusinessException and never as false.
            new RTShareHandler(db).addStudentSms(rows, smsId, classId, divisionId);
            return true;
        });
    }

    /**
     * @return the organisation's SMS groups; none when they can't be read
     */
    public ArrayList<SmsGroup> getAllLiveSmsGroups(int orgId) {
        try {
            // Unlike the other reads, a failure here is logged and gives an empty list instead of
            // an exception.
            return call(db -> new RTShareHandler(db).getSmsGroups(orgId));
        } catch (BusinessException e) {
            Log.e(TAG, "SMS groups not read", e);
            return new ArrayList<>();
        }
    }

    /**
     * @return the organisation's albums
     */
    public ArrayList<GalleryModel> getAllGalleriesByOrgId(int orgId) throws BusinessException {
        return call(db -> new RTShareHandler(db).getGalleries(orgId));
    }

    /**
     * Albums are looked up by long ids, unlike the int ids the other tables use.
     */
    public GalleryModel getGalleryById(long galleryId) throws BusinessException {
        return call(db -> new RTShareHandler(db).getGallery(galleryId));
    }

    public ArrayList<MediaShareModel> getMediaShareByGalleryId(long galleryId) throws BusinessException {
        return call(db -> new RTShareHandler(db).getMediaShares(galleryId));
    }

    public boolean addMediaShare(ArrayList<MediaShareModel> rows) throws BusinessException {
        return call(db -> {
            // This is true whenever the handler doesn't throw. A failure arrives as a
            // BusinessException and never as false.
            new RTShareHandler(db).addMediaShares(rows);
            return true;
        });
    }

    public void deleteMediaShareByGalleryId(long galleryId) throws BusinessException {
        call(db -> {
            new RTShareHandler(db).deleteMediaShares(galleryId);
            return null;
        });
    }

    /**
     * @param type     "Private" or "Public"
     * @param approval "APR" (sent to the students) or "DAPR" (sent for approval)
     * @return true when the album was found
     */
    public boolean updateGalleryType(long galleryId, String type, String approval, int updatedBy) throws BusinessException {
        return call(db -> new RTShareHandler(db).updateGalleryType(galleryId, type, approval, updatedBy));
    }

    /**
     * @return the organisation, or null
     */
    public Organization getOrganizationById(int organizationId) throws BusinessException {
        return call(db -> new RTMasterHandler(db).getOrganizationById(organizationId));
    }
}
