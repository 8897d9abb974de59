/*
 * Holds one notice-to-student link behind plain getters and setters with no checks. It stores the
 * notice and admission ids, class and division, a status string, audit user ids and times, and a
 * sync flag. Fields start at 0 or null and change only through their setters.
 */
package com.welrozo.android.model;

/**
 * A notice shared with one student: status ACTIVE while the student is chosen, INACTIVE once unchosen; isSync "U"
 * until the sync has sent it.
 */
public class StudentNoticeModel {

    private int noticeId;
    /**
     * Keyed by an admission id rather than a student id; RTStudent carries both, and this field
     * matches its studentAdmitId.
     */
    private int studentAdmitId;
    private int classId;
    private int divisionId;
    /**
     * Free text with no fixed set of values enforced here, so any string, including a misspelt
     * one, is stored as given.
     */
    private String status;
    private int createdBy;
    private String createdTime;
    private int updatedBy;
    private String updatedTime;
    /**
     * When unset this reads as null rather than as any flag value.
     */
    private String isSync;

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getStudentAdmitId() {
        return studentAdmitId;
    }

    public void setStudentAdmitId(int studentAdmitId) {
        this.studentAdmitId = studentAdmitId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }
}
