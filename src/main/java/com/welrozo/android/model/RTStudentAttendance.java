/*
 * Holds one attendance record as 29 mutable fields with plain getters and setters and no
 * constructor. The fields cover the organization, class, division, user, teacher, subject and
 * period ids, the date and period times, the present, absent and late student lists, location,
 * notes, audit values and sync fields. No setter checks or converts its argument, and no field is
 * derived from another. Keeping the three student lists and the period fields consistent is
 * therefore the caller's job. Unset ints read as 0 and unset strings as null.
 */
package com.welrozo.android.model;

/**
 * One attendance record of a class and division on a date (and period): the present, absent and late students as
 * comma-separated ids, and isSync "U" until the sync has sent it.
 */
public class RTStudentAttendance {

    private int studentAttendanceId;
    private int organizationId;
    private int classId;
    private int divisionId;
    private String attendanceDate;
    /**
     * Each list is a single String, not a collection, and nothing here splits, sorts or
     * de-duplicates it. The three lists are not checked against each other: for example, present
     * set to "4,7" and absent set to "7" are both accepted as given.
     */
    private String presentStudentIds;
    private String absentStudentIds;
    private String lateStudentIds;
    private String isSync;
    /**
     * syncDate is set independently of isSync, so changing one leaves the other as it was.
     */
    private String syncDate;
    private int userId;
    private String status;
    private String notes;
    /**
     * Coordinates are Strings, so they keep whatever text and precision the caller gives; any
     * arithmetic on them needs a parse first.
     */
    private String latitude;
    private String longitude;
    /**
     * field1 and field2 carry no meaning within this class, which only stores and returns them.
     */
    private String field1;
    private String field2;
    private int createdBy;
    private String createdTime;
    private int updatedBy;
    private String updatedTime;
    /**
     * The period values are kept apart from the date. A periodId of 0 is also what an unset field
     * reads, so the two cases look the same.
     */
    private int periodId;
    /**
     * Start and end times are separate unparsed Strings; nothing here checks their format or that
     * the start comes before the end.
     */
    private String periodStartTime;
    private String periodEndTime;
    /**
     * teacherId stands apart from userId, createdBy and updatedBy, and each is set on its own.
     */
    private int teacherId;
    private int subjectId;
    /**
     * subjectName is stored next to subjectId rather than looked up from it, so the two can differ
     * when only one is set.
     */
    private String subjectName;
    private String attendanceType;
    private String periodName;

    public int getStudentAttendanceId() {
        return studentAttendanceId;
    }

    public void setStudentAttendanceId(int studentAttendanceId) {
        this.studentAttendanceId = studentAttendanceId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getPresentStudentIds() {
        return presentStudentIds;
    }

    public void setPresentStudentIds(String presentStudentIds) {
        this.presentStudentIds = presentStudentIds;
    }

    public String getAbsentStudentIds() {
        return absentStudentIds;
    }

    public void setAbsentStudentIds(String absentStudentIds) {
        this.absentStudentIds = absentStudentIds;
    }

    public String getLateStudentIds() {
        return lateStudentIds;
    }

    public void setLateStudentIds(String lateStudentIds) {
        this.lateStudentIds = lateStudentIds;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public String getPeriodStartTime() {
        return periodStartTime;
    }

    public void setPeriodStartTime(String periodStartTime) {
        this.periodStartTime = periodStartTime;
    }

    public String getPeriodEndTime() {
        return periodEndTime;
    }

    public void setPeriodEndTime(String periodEndTime) {
        this.periodEndTime = periodEndTime;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }
}
