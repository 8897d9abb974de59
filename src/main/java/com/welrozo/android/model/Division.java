/*
 * Holds one division row that RTMasterHandler reads through RowMapper. Each column fills the
 * setter of the same name, so division_name goes into setDivisionName.
 */
package com.welrozo.android.model;

/**
 * A division of a class; its attendance type is "Lecture Wise" or "Day Wise".
 */
public class Division {

    private int divisionId;
    private int classId;
    private String divisionName;
    /**
     * Held as the stored text; nothing here checks it against the two types.
     */
    private String attendanceType;

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }
}
