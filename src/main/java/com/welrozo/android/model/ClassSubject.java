package com.welrozo.android.model;

/**
 * A subject taught in a class; its type is "C" (compulsory), or "O" or "M" (taken by the enrolled students).
 */
public class ClassSubject {

    /**
     * The id kept in student_subject.class_subject_id and passed as text to getStudentsBySubjects.
     */
    private int classSubjectId;
    private int classId;
    private String subjectName;
    /**
     * Compared as exact text; any value other than these three has no meaning given here.
     */
    private String subjectType;

    public int getClassSubjectId() {
        return classSubjectId;
    }

    public void setClassSubjectId(int classSubjectId) {
        this.classSubjectId = classSubjectId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }
}
