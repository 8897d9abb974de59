/*
 * Holds one smiley record: the count, the school, resource, parent and activity ids, several
 * identifying and status strings, a date, and a list of further records of the same type. Each
 * value goes in and out through a plain getter and setter with no checks, so a count outside any
 * expected range is stored as given. The list lets one instance carry a batch of others.
 */
package com.welrozo.android.model.communication;

import java.util.ArrayList;

/**
 * The smileys (1 to 5) that a parent gives the teacher of a communication; syncStatus is "UNSYNC" until the
 * server has them. A wrapper carries the records to send in teacherSmileyList.
 */
public class TeacherSmiley {

    /**
     * An int with no bounds check; 0 is both the unset value and a count that can be stored.
     */
    private int smileyCount;
    private int schoolId;
    private int resourceId;
    private int parentId;
    private int activityId;
    private String activityType;
    /**
     * uniqueId and deviceId are free-form strings that this class neither generates nor checks.
     */
    private String uniqueId;
    private String deviceId;
    private String note;
    private String status;
    private String smileyDate;
    private String syncStatus;
    /**
     * Stored and returned as the same ArrayList, not a copy, and null until set. Records inside it
     * may carry lists of their own, since nothing here stops nesting.
     */
    private ArrayList<TeacherSmiley> teacherSmileyList;

    public int getSmileyCount() {
        return smileyCount;
    }

    public void setSmileyCount(int smileyCount) {
        this.smileyCount = smileyCount;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSmileyDate() {
        return smileyDate;
    }

    public void setSmileyDate(String smileyDate) {
        this.smileyDate = smileyDate;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public ArrayList<TeacherSmiley> getTeacherSmileyList() {
        return teacherSmileyList;
    }

    public void setTeacherSmileyList(ArrayList<TeacherSmiley> teacherSmileyList) {
        this.teacherSmileyList = teacherSmileyList;
    }
}
