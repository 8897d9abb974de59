/*
 * Pairs one student id with one subject name.
 */
package com.welrozo.android.outputbean;

/**
 * A subject that a student takes.
 */
public class StudentSubjectMapping {

    /**
     * A student with several subjects needs one object per subject. studentId reads 0 until set.
     */
    private int studentId;
    private String subjectName;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
