/*
 * Holds an organization's int id and name behind plain accessors without checks; an unset id reads
 * as 0, which cannot be told apart from an id set to 0.
 */
package com.welrozo.android.model;

/**
 * An organisation (school) that the teacher follows up.
 */
public class Organization {

    private int organizationId;
    private String organizationName;

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
