/*
 * Holds the key and value of one app setting as two strings, with plain getters and setters.
 */
package com.welrozo.android.model;

/**
 * One app setting stored on the device.
 */
public class AppSetting {

    private String settingKey;
    private String settingValue;

    public String getSettingKey() {
        return settingKey;
    }

    public void setSettingKey(String settingKey) {
        this.settingKey = settingKey;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
