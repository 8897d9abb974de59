/*
 * Holds one share record: which gallery, organization, class, division and student it covers, its
 * two status strings, and who created and last updated it and when. Every field is set only
 * through its setter and starts at 0 or null, so an unset class, division or student id reads as
 * 0. The times are plain strings, never parsed here, so their format is whatever the caller
 * stores.
 */
package com.welrozo.android.model;

/**
 * An album shared with one student, or with the whole school (class, division and student 0); syncStatus "U"
 * until the sync has sent it.
 */
public class MediaShareModel {

    private int groupId;
    private int organizationId;
    /**
     * Long, matching GalleryModel's galleryId, so a gallery's id can be copied here without a
     * cast.
     */
    private long galleryId;
    private int classId;
    private int divisionId;
    private int studentId;
    private String status;
    private String syncStatus;
    private int createdBy;
    /**
     * The created and updated values are independent of each other. Setting one leaves the others
     * untouched, so a caller recording an update sets both updatedBy and updatedTime itself.
     */
    private String createdTime;
    private int updatedBy;
    private String updatedTime;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public long getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(long galleryId) {
        this.galleryId = galleryId;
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

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
