package com.welrozo.android.handler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.GroupAppSettingNew;
import com.welrozo.android.util.RTSessionManager;

/**
 * The SQL of the group_app_setting table.
 */
public class RTGroupDetailHandler {

    private final SQLiteDatabase mDatabase;
    private final Context mContext;

    public RTGroupDetailHandler(SQLiteDatabase database, Context context) {
        this.mDatabase = database;
        this.mContext = context;
    }

    /**
     * @return the settings of the session's group, or null when none is stored
     */
    public GroupAppSettingNew getGroupDetailByGroupCode() {
        // The group code is read from the session on every call; the handler keeps no copy of it.
        String groupCode = new RTSessionManager(mContext).getGroupCode();
        // No order is given, so if several rows share the code, whichever row SQLite returns first
        // is used.
        return RowMapper.first(mDatabase.query("group_app_setting", null, "group_code = ?", new String[]{groupCode},
                null, null, null), GroupAppSettingNew.class);
    }
}
