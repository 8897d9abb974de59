/*
 * Holds one student's ids, roll number, name, gender and photo behind plain getters and setters.
 * The photo is kept both as a string and as an Android Bitmap, and the two fields are independent.
 * Setting one does not fill or change the other, so the caller keeps them in step.
 */
package com.welrozo.android.model;

import android.graphics.Bitmap;

/**
 * A student of a division; studentImageUrl names the photo in the unzipped image folder.
 */
public class RTStudent {

    private int studentId;
    /**
     * A separate int from studentId, with no link between the two here; a caller must use the one
     * that its lookup expects.
     */
    private int studentAdmitId;
    private int classId;
    private int divisionId;
    private int rollNo;
    private String studentName;
    private String gender;
    private String studentImageUrl;
    /**
     * The setter keeps the given Bitmap reference and the getter returns it as is, with no copy.
     * This object therefore holds on to the bitmap until the field is reset or the object is
     * dropped.
     */
    private Bitmap studentImageBitmap;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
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

    public int getRollNo() {
        return rollNo;
    }

    public void setRollNo(int rollNo) {
        this.rollNo = rollNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStudentImageUrl() {
        return studentImageUrl;
    }

    public void setStudentImageUrl(String studentImageUrl) {
        this.studentImageUrl = studentImageUrl;
    }

    public Bitmap getStudentImageBitmap() {
        return studentImageBitmap;
    }

    public void setStudentImageBitmap(Bitmap studentImageBitmap) {
        this.studentImageBitmap = studentImageBitmap;
    }
}
