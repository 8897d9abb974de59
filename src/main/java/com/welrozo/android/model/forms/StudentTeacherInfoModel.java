/*
 * Collects one person's form entries as text before saving, with a getter and setter per field and
 * no logic. Unlike the saved student and teacher models, it carries no ids, times or device
 * fields, and it is not Serializable. Every field is a String that stays null until set.
 */
package com.welrozo.android.model.forms;

/**
 * The values collected by the student or teacher form before they are saved.
 */
public class StudentTeacherInfoModel {

    /**
     * The name is kept in three separate parts, and nothing here joins them.
     */
    private String firstName;
    private String middleName;
    private String lastName;
    private String address;
    /**
     * qualification appears in TeacherInfoModel, while rollNo and motherName appear in
     * StudentInfoModel. This one class carries both sets, so fields the current form does not fill
     * simply stay null.
     */
    private String qualification;
    private String rollNo;
    private String motherName;
    private String dob;
    private String mobile1;
    /**
     * TeacherInfoModel has a single mobile field, so only one of these two numbers has a place
     * there.
     */
    private String mobile2;
    private String aadhar;
    private String gender;
    private String religion;
    private String bloodGroup;
    private String caste;
    /**
     * hasWhatsApp is text, not a boolean, so it holds whatever the form writes; nothing here
     * parses it.
     */
    private String hasWhatsApp;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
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

    public String getAadhar() {
        return aadhar;
    }

    public void setAadhar(String aadhar) {
        this.aadhar = aadhar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getHasWhatsApp() {
        return hasWhatsApp;
    }

    public void setHasWhatsApp(String hasWhatsApp) {
        this.hasWhatsApp = hasWhatsApp;
    }
}
