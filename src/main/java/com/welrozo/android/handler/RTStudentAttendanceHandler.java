package com.welrozo.android.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.RTStudentAttendance;

import java.util.ArrayList;

/**
 * The SQL of the student_attendance table.
 */
public class RTStudentAttendanceHandler {

    /**
     * student_attendance_id is not in this list; insertOrUpdate uses it only in the WHERE clause.
     */
    private static final String[] COLUMNS = {"organization_id", "class_id", "division_id", "attendance_date",
            "present_student_ids", "absent_student_ids", "late_student_ids", "is_sync", "sync_date", "user_id", "status",
            "notes", "latitude", "longitude", "field1", "field2", "created_by", "created_time", "updated_by",
            "updated_time", "period_id", "period_start_time", "period_end_time", "teacher_id", "subject_id",
            "subject_name", "attendance_type", "period_name"};

    private final SQLiteDatabase mDatabase;

    public RTStudentAttendanceHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    public ArrayList<RTStudentAttendance> getUnsyncedStudentAttendanceList() {
        // Rows not yet synced, lowest student_attendance_id first.
        return RowMapper.list(mDatabase.query("student_attendance", null, "is_sync = ?", new String[]{"U"},
                null, null, "student_attendance_id"), RTStudentAttendance.class);
    }

    /**
     * @param periodId the timetable period of a lecture-wise record; 0 finds the day-wise record of
     *                 that day, whichever period it was taken in
     * @return the record of the class and division on that date, or null
     */
    public RTStudentAttendance getStudentAttendance(int classId, int divisionId, String date, int periodId) {
        // For example, periodId 0 gives "attendance_type <> ?" bound to "Lecture Wise", while
        // periodId 5 gives "period_id = ?" bound to "5". Rows whose attendance_type is NULL never
        // pass the <> test.
        String where = "class_id = ? AND division_id = ? AND attendance_date = ? AND "
                + (periodId == 0 ? "attendance_type <> ?" : "period_id = ?");
        String last = periodId == 0 ? "Lecture Wise" : String.valueOf(periodId);
        // Highest id first, so if duplicates exist the newest record is returned.
        return RowMapper.first(mDatabase.query("student_attendance", null, where,
                new String[]{String.valueOf(classId), String.valueOf(divisionId), date, last}, null, null,
                "student_attendance_id DESC"), RTStudentAttendance.class);
    }

    /**
     * Updates the record when it has an id, or else the record of the same date, class, division and
     * period when there is one; otherwise inserts it.
     */
    public boolean insertOrUpdate(RTStudentAttendance attendance) {
        // An id of 0 means the record is not stored yet. Reusing the id of an existing record
        // keeps the same slot from being stored twice.
        if (attendance.getStudentAttendanceId() == 0) {
            RTStudentAttendance taken = getStudentAttendance(attendance.getClassId(), attendance.getDivisionId(),
                    attendance.getAttendanceDate(), attendance.getPeriodId());
            if (taken != null) {
                // The caller's object keeps the found id after this method returns.
                attendance.setStudentAttendanceId(taken.getStudentAttendanceId());
            }
        }
        ContentValues values = RowMapper.values(attendance, COLUMNS);
        // If the id is set but its row no longer exists, the update changes nothing, returns false
        // and nothing is inserted.
        if (attendance.getStudentAttendanceId() > 0) {
            return mDatabase.update("student_attendance", values, "student_attendance_id = ?",
                    new String[]{String.valueOf(attendance.getStudentAttendanceId())}) > 0;
        }
        // insert returns -1 on failure, so this returns false in that case.
        return mDatabase.insert("student_attendance", null, values) > 0;
    }

    /**
     * All rows get the same syncDate. Each is updated on its own, with no transaction here.
     */
    public void markSynced(ArrayList<RTStudentAttendance> list, String syncDate) {
        for (RTStudentAttendance attendance : list) {
            ContentValues values = new ContentValues();
            values.put("is_sync", "S");
            values.put("sync_date", syncDate);
            mDatabase.update("student_attendance", values, "student_attendance_id = ?",
                    new String[]{String.valueOf(attendance.getStudentAttendanceId())});
        }
    }
}
