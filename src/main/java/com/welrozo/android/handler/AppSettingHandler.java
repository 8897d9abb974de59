package com.welrozo.android.handler;

import android.database.Cursor;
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
        ArrayList<AppSetting> list = new ArrayList<>();
        try (Cursor c = mDatabase.query("app_setting", null, null, null, null, null, "setting_key")) {
            while (c.moveToNext()) {
                AppSetting setting = new AppSetting();
                setting.setSettingKey(c.getString(c.getColumnIndexOrThrow("setting_key")));
                setting.setSettingValue(c.getString(c.getColumnIndexOrThrow("setting_value")));
                list.add(setting);
            }
        }
        return list;
    }
}
