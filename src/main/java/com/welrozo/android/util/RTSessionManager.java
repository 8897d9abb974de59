/*
 * Stores the teacher's session as typed values in the private "RTSession" preferences file, one
 * key per field, plus two families of prefixed keys that hold one value per code. Getters return a
 * default (0, "", false or null) for a key that was never written. Setters use apply(), so later
 * reads see the new value at once while the disk write happens in the background. These values
 * never mix with SessionManager's, which uses a separate "Session" file.
 */
package com.welrozo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in teacher's session, kept in SharedPreferences.
 */
public class RTSessionManager {

    /**
     * The AppStart start command writes "teacherId" straight into this file by name, so renaming
     * the file or that key breaks it.
     */
    private static final String PREF_NAME = "RTSession";
    private static final String KEY_TEACHER_ID = "teacherId";
    private static final String KEY_ORGANIZATION_ID = "organizationId";
    private static final String KEY_BOARD_ID = "boardId";
    private static final String KEY_GROUP_CODE = "groupCode";
    private static final String KEY_TEACHER_TIME_TABLE_ID = "teacherTimeTableId";
    private static final String KEY_ATTENDANCE_DATE = "attendanceDate";
    private static final String KEY_SUBJECT_NAME = "subjectName";
    private static final String KEY_SUBJECT_ID = "subjectId";
    private static final String KEY_CHANGED_IMAGE_PREVIEW_FLAG = "changedImagePreviewFlagId";
    private static final String KEY_CLASS_ID = "classId";
    private static final String KEY_CLASS_NAME = "className";
    private static final String KEY_DIVISION_ID = "divisionId";
    private static final String KEY_DIV_NAME = "divName";
    private static final String KEY_BOARD_NAME = "boardName";
    private static final String KEY_OTHER_CLASS = "otherClass";
    private static final String KEY_MIS_ORGANIZATION_ID = "misOrganizationId";
    private static final String KEY_MIS_BOARD_ID = "misBoardId";
    private static final String KEY_MIS_LAST_SYNC_DATE = "misLastSyncDate";
    /**
     * Joined with the caller's key, so key "attendance" is stored as "misError_attendance".
     */
    private static final String PREFIX_MIS_ERROR = "misError_";
    /**
     * Joined with a group code, giving one logo entry per group; code "ABC" is stored under
     * "groupAppLogo_ABC".
     */
    private static final String PREFIX_GROUP_APP_LOGO = "groupAppLogo_";

    private final SharedPreferences pref;

    public RTSessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getTeacherId() {
        // 0 is returned when no teacher id was stored.
        return pref.getInt(KEY_TEACHER_ID, 0);
    }

    public int getOrgnizationId() {
        return pref.getInt(KEY_ORGANIZATION_ID, 0);
    }

    public int getTeacherTimeTableId() {
        return pref.getInt(KEY_TEACHER_TIME_TABLE_ID, 0);
    }

    public void addTeacherTimeTableId(int timeTableId) {
        pref.edit().putInt(KEY_TEACHER_TIME_TABLE_ID, timeTableId).apply();
    }

    /**
     * @return the day chosen for the teacher screens ("dd-MM-yyyy"), or null for today
     */
    public String getAttendanceDate() {
        // Here the absent value is null, not "", so callers must test for null.
        return pref.getString(KEY_ATTENDANCE_DATE, null);
    }

    public String getSubjectName() {
        return pref.getString(KEY_SUBJECT_NAME, "");
    }

    public int getSubjectId() {
        return pref.getInt(KEY_SUBJECT_ID, 0);
    }

    /**
     * @return 1 after a homework image was marked wrong, so the submission list reloads; 0 else
     */
    public int getChangedImagePreviewFlagId() {
        return pref.getInt(KEY_CHANGED_IMAGE_PREVIEW_FLAG, 0);
    }

    public void setChangedImagePreviewFlagId(int flag) {
        pref.edit().putInt(KEY_CHANGED_IMAGE_PREVIEW_FLAG, flag).apply();
    }

    public int getClassId() {
        return pref.getInt(KEY_CLASS_ID, 0);
    }

    public String getClassName() {
        return pref.getString(KEY_CLASS_NAME, "");
    }

    public int getDivisionId() {
        return pref.getInt(KEY_DIVISION_ID, 0);
    }

    public String getDivName() {
        return pref.getString(KEY_DIV_NAME, "");
    }

    public String getClassDivName() {
        // Class "5" with division "A" gives "5(A)"; with neither stored the result is "()".
        return getClassName() + "(" + getDivName() + ")";
    }

    /**
     * @return true when the teacher works in a class other than the timetable's
     */
    public boolean isOtherClass() {
        return pref.getBoolean(KEY_OTHER_CLASS, false);
    }

    public String getBoardName() {
        return pref.getString(KEY_BOARD_NAME, "");
    }

    /**
     * Keeps the board, class and division that the teacher chose.
     */
    public void setClassSelection(int boardId, String boardName, int classId, String className, int divisionId, String divName) {
        // One editor carries all six values, so they are applied together and a reader never sees
        // a new class paired with an old division.
        pref.edit().putInt(KEY_BOARD_ID, boardId).putString(KEY_BOARD_NAME, boardName)
                .putInt(KEY_CLASS_ID, classId).putString(KEY_CLASS_NAME, className)
                .putInt(KEY_DIVISION_ID, divisionId).putString(KEY_DIV_NAME, divName).apply();
    }

    public int getBoardId() {
        return pref.getInt(KEY_BOARD_ID, 0);
    }

    public String getGroupCode() {
        return pref.getString(KEY_GROUP_CODE, "");
    }

    public void addMisErrorcode(String key, int code) {
        // Each key gets its own entry, and writing the same key again replaces its code.
        pref.edit().putInt(PREFIX_MIS_ERROR + key, code).apply();
    }

    public int getMisOrganizationId() {
        return pref.getInt(KEY_MIS_ORGANIZATION_ID, 0);
    }

    public void putMisOrganizationId(int organizationId) {
        pref.edit().putInt(KEY_MIS_ORGANIZATION_ID, organizationId).apply();
    }

    public void putMisBoardId(int boardId) {
        pref.edit().putInt(KEY_MIS_BOARD_ID, boardId).apply();
    }

    public void addMisSyncDate(String date) {
        pref.edit().putString(KEY_MIS_LAST_SYNC_DATE, date).apply();
    }

    public String getMisLastSyncDate() {
        // Gives "" when no sync date was stored.
        return pref.getString(KEY_MIS_LAST_SYNC_DATE, "");
    }

    /**
     * @return the logo file name last installed for the group, or ""
     */
    public String getGroupAppLogo(String groupCode) {
        return pref.getString(PREFIX_GROUP_APP_LOGO + groupCode, "");
    }

    public void setGroupAppLogo(String groupCode, String logoFileName) {
        // A later call with the same group code overwrites the earlier file name.
        pref.edit().putString(PREFIX_GROUP_APP_LOGO + groupCode, logoFileName).apply();
    }
}
