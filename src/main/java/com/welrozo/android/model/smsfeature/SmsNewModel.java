/*
 * Holds one SMS message with its id, its organization id and the list of SmsGroup entries it goes
 * to, through plain getters and setters.
 */
package com.welrozo.android.model.smsfeature;

import java.util.List;

/**
 * An SMS of the school, with the groups it goes to.
 */
public class SmsNewModel {

    private int smsId;
    /**
     * The message and each of its groups carry their own organizationId, and nothing here checks
     * that they match.
     */
    private int organizationId;
    private String message;
    /**
     * groups is stored and returned as the same list reference, and it stays null until set.
     */
    private List<SmsGroup> groups;

    public int getSmsId() {
        return smsId;
    }

    public void setSmsId(int smsId) {
        this.smsId = smsId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SmsGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<SmsGroup> groups) {
        this.groups = groups;
    }
}
