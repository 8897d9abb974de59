/*
 * Links a student's int id to a parent's int id, with the student's name, through plain getters
 * and setters. No field is checked, so unset ids read as 0 and the name as null.
 */
package com.welrozo.android.model;

/**
 * A student of the signed-in parent.
 */
public class Student {

    private int studentId;
    private int parentId;
    private String studentName;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
