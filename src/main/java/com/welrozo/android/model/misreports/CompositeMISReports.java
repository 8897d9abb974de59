/*
 * Groups five lists of MISDailyReportOB, one for each report kind, behind plain getters and
 * setters. Each setter stores the list reference it is given and each getter returns that same
 * reference, so changes made through a getter show in this object. A list stays null until its
 * setter is called, so a reader must check for null as well as for an empty list.
 */
package com.welrozo.android.model.misreports;

import java.util.List;

/**
 * The server's MIS daily reports: student attendance, staff attendance, student strength, fees summary and activity log.
 */
public class CompositeMISReports {

    /**
     * All five lists share one element type. Which kind of report a list holds is known only from
     * the field it sits in, though each MISDailyReportOB also carries its own reportType.
     */
    private List<MISDailyReportOB> todaysStudentAttendanceReportList;
    private List<MISDailyReportOB> todaysStaffAttendanceReportList;
    private List<MISDailyReportOB> studentStrengthReportList;
    private List<MISDailyReportOB> feesSummaryReportList;
    private List<MISDailyReportOB> activityLogReportList;

    public List<MISDailyReportOB> getTodaysStudentAttendanceReportList() {
        return todaysStudentAttendanceReportList;
    }

    public void setTodaysStudentAttendanceReportList(List<MISDailyReportOB> todaysStudentAttendanceReportList) {
        this.todaysStudentAttendanceReportList = todaysStudentAttendanceReportList;
    }

    public List<MISDailyReportOB> getTodaysStaffAttendanceReportList() {
        return todaysStaffAttendanceReportList;
    }

    public void setTodaysStaffAttendanceReportList(List<MISDailyReportOB> todaysStaffAttendanceReportList) {
        this.todaysStaffAttendanceReportList = todaysStaffAttendanceReportList;
    }

    public List<MISDailyReportOB> getStudentStrengthReportList() {
        return studentStrengthReportList;
    }

    public void setStudentStrengthReportList(List<MISDailyReportOB> studentStrengthReportList) {
        this.studentStrengthReportList = studentStrengthReportList;
    }

    public List<MISDailyReportOB> getFeesSummaryReportList() {
        return feesSummaryReportList;
    }

    public void setFeesSummaryReportList(List<MISDailyReportOB> feesSummaryReportList) {
        this.feesSummaryReportList = feesSummaryReportList;
    }

    public List<MISDailyReportOB> getActivityLogReportList() {
        return activityLogReportList;
    }

    public void setActivityLogReportList(List<MISDailyReportOB> activityLogReportList) {
        this.activityLogReportList = activityLogReportList;
    }
}
