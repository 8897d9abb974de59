/*
 * Holds one homework entry behind plain getters and setters with no checks: its id, the class,
 * division and subject it belongs to, its date and text, and a sync flag.
 */
package com.welrozo.android.model;

/**
 * A homework stored on the device; isSync is "U" until the sync has sent it.
 */
public class RTHomework {

    private int homeworkId;
    private int classId;
    private int divisionId;
    private int subjectId;
    /**
     * Kept as an unparsed String; nothing here checks its format, so a malformed date is stored
     * exactly as given.
     */
    private String homeworkDate;
    private String description;
    /**
     * A String rather than a boolean, so it can hold any text, and an unset flag reads as null,
     * not as false.
     */
    private String isSync;

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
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

    public String getHomeworkDate() {
        return homeworkDate;
    }

    public void setHomeworkDate(String homeworkDate) {
        this.homeworkDate = homeworkDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }
}
