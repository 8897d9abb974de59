/*
 * Holds one SMS group's id, organization id and name, with a getter and setter for each.
 */
package com.welrozo.android.model.smsfeature;

/**
 * A group of people that an SMS can go to.
 */
public class SmsGroup {

    /**
     * Both ids are ints that read 0 until set, so 0 cannot be told apart from an unset id.
     */
    private int groupId;
    private int organizationId;
    private String groupName;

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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
