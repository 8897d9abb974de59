/*
 * Holds one timetable slot behind plain getters and setters: the organization, teacher, class,
 * division and subject ids, the day, the class, subject and period names, and start and end times.
 * No setter checks or derives anything. Names are stored beside ids rather than looked up, so they
 * match only if the caller sets both.
 */
package com.welrozo.android.model;

/**
 * One period of a teacher's timetable: class, division, subject, day (0 Sunday to 6) and start and end
 * times ("HH:mm").
 */
public class TeacherTimeTable {

    private int timeTableId;
    private int organizationId;
    private int teacherId;
    private int classId;
    private int divisionId;
    private int subjectId;
    /**
     * An int with no range check, so any value is accepted. An unset day reads as 0, the same as a
     * day set to 0.
     */
    private int periodDay;
    private String className;
    private String subjectName;
    private String periodName;
    /**
     * Start and end are separate unparsed Strings. When both are zero-padded "HH:mm", such as
     * "09:30" and "10:15", their text order matches time order, but an unpadded "9:30" would sort
     * after "10:15" as text.
     */
    private String periodStartTime;
    private String periodEndTime;

    public int getTimeTableId() {
        return timeTableId;
    }

    public void setTimeTableId(int timeTableId) {
        this.timeTableId = timeTableId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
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

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getPeriodDay() {
        return periodDay;
    }

    public void setPeriodDay(int periodDay) {
        this.periodDay = periodDay;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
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
}
