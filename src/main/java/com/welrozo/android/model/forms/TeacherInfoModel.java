/*
 * Holds one teacher's form values plus the ids, times and device fields of the saved record, with
 * a getter and setter per field and no logic. It is Serializable, and every field is a String or
 * an int. Strings stay null and ints stay 0 until set, and no setter checks its value.
 */
package com.welrozo.android.model.forms;

import java.io.Serializable;

/**
 * A teacher added or edited on the device through the teacher form.
 */
public class TeacherInfoModel implements Serializable {

    /**
     * The name is kept in three separate parts, and nothing here joins them or requires the middle
     * part.
     */
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * The date of birth is text and no format is enforced, so a reader must parse it in the format
     * the writer used.
     */
    private String dob;
    /**
     * There is one mobile number here, where StudentInfoModel keeps two.
     */
    private String mobile;
    private String aadhar;
    private String address;
    private String caste;
    private String religion;
    private String bloodGroup;
    private String gender;
    /**
     * hasWhatsApp is text rather than a boolean, and nothing here parses it or limits its values.
     */
    private String hasWhatsApp;
    private String qualification;
    /**
     * Device and unique ids are only stored here; this class does not generate them.
     */
    private String deviceId;
    private String uniqueId;
    /**
     * Creation and update times are kept as text, so comparing them depends on the string format
     * used.
     */
    private String createdTime;
    private String updatedTime;
    /**
     * There are only group and school ids; unlike StudentInfoModel there is no board, class or
     * division. Every id reads 0 until set, so 0 cannot be told apart from an unset id.
     */
    private int groupId;
    private int schoolId;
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

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAadhar() {
        return aadhar;
    }

    public void setAadhar(String aadhar) {
        this.aadhar = aadhar;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHasWhatsApp() {
        return hasWhatsApp;
    }

    public void setHasWhatsApp(String hasWhatsApp) {
        this.hasWhatsApp = hasWhatsApp;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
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

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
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
