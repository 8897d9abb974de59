/*
 * Holds one sender's id, name, role and photo path as plain fields. The path is stored exactly as
 * given, and no URL is joined to it here.
 */
package com.welrozo.android.model;

/**
 * A teacher (resource) who sends communications; thumImageUrl is the photo's path below the group's document URL.
 */
public class CompositeResourceModel {

    private int resourceId;
    private String resourceName;
    private String resourceRole;
    /**
     * Null until setThumImageUrl is called.
     */
    private String thumImageUrl;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceRole() {
        return resourceRole;
    }

    public void setResourceRole(String resourceRole) {
        this.resourceRole = resourceRole;
    }

    public String getThumImageUrl() {
        return thumImageUrl;
    }

    public void setThumImageUrl(String thumImageUrl) {
        this.thumImageUrl = thumImageUrl;
    }
}
