package com.welrozo.android.model;

/**
 * A setting of the parent app; for "Domain Url" the file name is the group code.
 */
public class AppSettingModel {

    private String settingName;
    /**
     * Only for "Domain Url" does this hold the group code rather than a file name.
     */
    private String fileName;

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
