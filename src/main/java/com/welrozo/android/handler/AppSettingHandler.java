/*
 * Reads every row of app_setting, ordered by setting_key, as AppSetting models through RowMapper,
 * from a database the caller supplies.
 */
package com.welrozo.android.handler;

import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.AppSetting;

import java.util.ArrayList;

/**
 * The SQL of the app_setting table.
 */
public class AppSettingHandler {

    private final SQLiteDatabase mDatabase;

    public AppSettingHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    public ArrayList<AppSetting> getAllAppSettings() {
        return RowMapper.list(mDatabase.query("app_setting", null, null, null, null, null, "setting_key"), AppSetting.class);
    }
}
