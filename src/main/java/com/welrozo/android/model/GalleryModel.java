/*
 * Holds one gallery record as six mutable fields behind plain getters and setters. There is no
 * constructor, so each field keeps Java's default of 0 or null until its setter runs. No setter
 * checks its argument, and no field is tied to another, so callers decide which values are valid.
 */
package com.welrozo.android.model;

/**
 * An album of the school: its type is "Private" or "Public" once shared, its approval "APR" (sent to students) or
 * "DAPR" (sent for approval).
 */
public class GalleryModel {

    /**
     * Unlike the int organization and user ids, this is a long, so an int id widens into it freely
     * but reading it back into an int needs an explicit cast.
     */
    private long galleryId;
    private int organizationId;
    private String galleryName;
    private String galleryType;
    private String approval;
    private int updatedBy;

    public long getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(long galleryId) {
        this.galleryId = galleryId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
    }

    public String getGalleryType() {
        return galleryType;
    }

    public void setGalleryType(String galleryType) {
        this.galleryType = galleryType;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }
}
