/*
 * Holds a group code and its document download URL as two strings, with a getter and setter each.
 */
package com.welrozo.android.outputbean;

/**
 * A school group: the base URL of its documents.
 */
public class GroupDetailOB {

    private String groupCode;
    /**
     * The URL is stored exactly as given; nothing here checks its form.
     */
    private String downloadDocumentUrl;

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getDownloadDocumentUrl() {
        return downloadDocumentUrl;
    }

    public void setDownloadDocumentUrl(String downloadDocumentUrl) {
        this.downloadDocumentUrl = downloadDocumentUrl;
    }
}
