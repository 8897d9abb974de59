/*
 * Holds one student's form values as plain fields, with a getter and setter for each and no logic
 * of its own. It is Serializable, and every field is a String or an int, so an instance can be
 * serialized whole. Nothing checks a value. Strings stay null and ints stay 0 until they are set,
 * and each setter stores whatever it is given.
 */
package com.welrozo.android.model.forms;

import java.io.Serializable;

/**
 * A student added or edited on the device through the student form.
 */
public class StudentInfoModel implements Serializable {

    /**
     * The name is kept in three separate parts, and nothing here joins them or requires the middle
     * part.
     */
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * The roll number is text, so whatever characters the form gives are kept as they are; no
     * ordering or uniqueness is checked.
     */
    private String rollNo;
    private String motherName;
    /**
     * The date of birth is text and no format is enforced, so a reader must parse it in whatever
     * format the writer used.
     */
    private String dob;
    /**
     * Two mobile numbers, both free text; either may stay null.
     */
    private String mobile1;
    private String mobile2;
    private String address;
    private String caste;
    private String religion;
    private String bloodGroup;
    private String aadhar;
    /**
     * Board, class and division each appear twice: as a display name here and as an int id below.
     * Nothing ties a name to its id, so a caller that changes one must set the other too.
     */
    private String boardName;
    private String className;
    private String divisionName;
    private String gender;
    /**
     * Device and unique ids are only stored here; this class does not generate them.
     */
    private String deviceId;
    private String uniqueId;
    /**
     * Creation and update times are kept as text rather than a date type, so comparing them
     * depends on the string format the writer used.
     */
    private String createdTime;
    private String updatedTime;
    /**
     * The int ids read 0 until set, so 0 cannot be told apart from an id that was never given.
     */
    private int groupId;
    private int boardId;
    private int schoolId;
    private int classId;
    private int divisionId;
    /**
     * createdBy and updatedBy are int ids, kept apart from the text times above.
     */
    private int createdBy;
    private int updatedBy;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getAadhar() {
        return aadhar;
    }

    public void setAadhar(String aadhar) {
        this.aadhar = aadhar;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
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

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }
}
