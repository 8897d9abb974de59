/*
 * Carries five string settings through plain getters and setters; each starts as null and takes
 * whatever string is set, with no trimming or checking.
 */
package com.welrozo.android.model;

/**
 * The settings of the signed-in user's school group: its logo file, the base URL of its documents and its school.
 */
public class GroupAppSettingNew {

    private String groupCode;
    private String groupLogo;
    private String documentUrl;
    private String schoolName;
    /**
     * Kept as a String, unlike the int ids in the other models, so comparing it with one of those
     * ints needs a parse or a conversion first.
     */
    private String schoolId;

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
