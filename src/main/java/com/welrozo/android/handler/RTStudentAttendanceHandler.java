package com.welrozo.android.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.RTStudentAttendance;

import java.util.ArrayList;

/**
 * The SQL of the student_attendance table.
 */
public class RTStudentAttendanceHandler {

    private final SQLiteDatabase mDatabase;

    public RTStudentAttendanceHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    public ArrayList<RTStudentAttendance> getUnsyncedStudentAttendanceList() {
        return query("is_sync = ?", new String[]{"U"});
    }

    public void markSynced(ArrayList<RTStudentAttendance> list, String syncDate) {
        for (RTStudentAttendance attendance : list) {
            ContentValues values = new ContentValues();
            values.put("is_sync", "S");
            values.put("sync_date", syncDate);
            mDatabase.update("student_attendance", values, "student_attendance_id = ?",
                    new String[]{String.valueOf(attendance.getStudentAttendanceId())});
        }
    }

    private ArrayList<RTStudentAttendance> query(String selection, String[] args) {
        ArrayList<RTStudentAttendance> list = new ArrayList<>();
        Cursor c = mDatabase.query("student_attendance", null, selection, args, null, null, "student_attendance_id");
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static RTStudentAttendance fromCursor(Cursor c) {
        RTStudentAttendance a = new RTStudentAttendance();
        a.setStudentAttendanceId(c.getInt(c.getColumnIndexOrThrow("student_attendance_id")));
        a.setOrganizationId(c.getInt(c.getColumnIndexOrThrow("organization_id")));
        a.setClassId(c.getInt(c.getColumnIndexOrThrow("class_id")));
        a.setDivisionId(c.getInt(c.getColumnIndexOrThrow("division_id")));
        a.setAttendanceDate(c.getString(c.getColumnIndexOrThrow("attendance_date")));
        a.setPresentStudentIds(c.getString(c.getColumnIndexOrThrow("present_student_ids")));
        a.setAbsentStudentIds(c.getString(c.getColumnIndexOrThrow("absent_student_ids")));
        a.setLateStudentIds(c.getString(c.getColumnIndexOrThrow("late_student_ids")));
        a.setIsSync(c.getString(c.getColumnIndexOrThrow("is_sync")));
        a.setSyncDate(c.getString(c.getColumnIndexOrThrow("sync_date")));
        a.setUserId(c.getInt(c.getColumnIndexOrThrow("user_id")));
        a.setStatus(c.getString(c.getColumnIndexOrThrow("status")));
        a.setNotes(c.getString(c.getColumnIndexOrThrow("notes")));
        a.setLatitude(c.getString(c.getColumnIndexOrThrow("latitude")));
        a.setLongitude(c.getString(c.getColumnIndexOrThrow("longitude")));
        a.setField1(c.getString(c.getColumnIndexOrThrow("field1")));
        a.setField2(c.getString(c.getColumnIndexOrThrow("field2")));
        a.setCreatedBy(c.getInt(c.getColumnIndexOrThrow("created_by")));
        a.setCreatedTime(c.getString(c.getColumnIndexOrThrow("created_time")));
        a.setUpdatedBy(c.getInt(c.getColumnIndexOrThrow("updated_by")));
        a.setUpdatedTime(c.getString(c.getColumnIndexOrThrow("updated_time")));
        a.setPeriodId(c.getInt(c.getColumnIndexOrThrow("period_id")));
        a.setPeriodStartTime(c.getString(c.getColumnIndexOrThrow("period_start_time")));
        a.setPeriodEndTime(c.getString(c.getColumnIndexOrThrow("period_end_time")));
        a.setTeacherId(c.getInt(c.getColumnIndexOrThrow("teacher_id")));
        a.setSubjectId(c.getInt(c.getColumnIndexOrThrow("subject_id")));
        a.setSubjectName(c.getString(c.getColumnIndexOrThrow("subject_name")));
        a.setAttendanceType(c.getString(c.getColumnIndexOrThrow("attendance_type")));
        a.setPeriodName(c.getString(c.getColumnIndexOrThrow("period_name")));
        return a;
    }
}
