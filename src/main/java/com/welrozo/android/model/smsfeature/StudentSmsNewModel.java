/*
 * Links one SMS to one student through plain fields, with a getter and setter for each and no
 * logic.
 */
package com.welrozo.android.model.smsfeature;

/**
 * An SMS shared with one student; isSync "U" until the sync has sent it.
 */
public class StudentSmsNewModel {

    /**
     * smsId is the only field that points at the message; the message text itself is not held
     * here.
     */
    private int smsId;
    /**
     * The student is identified by both an admit id and a student id, together with class and
     * division ids. All are ints that read 0 until set.
     */
    private int studentAdmitId;
    private int studentId;
    private int classId;
    private int divisionId;
    /**
     * status is free text, and no allowed values are defined here.
     */
    private String status;
    private int createdBy;
    /**
     * Created and updated dates are kept as text, each next to the int id of the user who made the
     * change.
     */
    private String createdDate;
    private int updatedBy;
    private String updatedDate;
    /**
     * isSync is a String rather than a boolean, so a check for the unsent state must match the
     * exact text, case included. Nothing here restricts its values.
     */
    private String isSync;

    public int getSmsId() {
        return smsId;
    }

    public void setSmsId(int smsId) {
        this.smsId = smsId;
    }

    public int getStudentAdmitId() {
        return studentAdmitId;
    }

    public void setStudentAdmitId(int studentAdmitId) {
        this.studentAdmitId = studentAdmitId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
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

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }
}
