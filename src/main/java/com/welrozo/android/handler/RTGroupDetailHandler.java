package com.welrozo.android.handler;

import android.content.Context;
import android.database.Cursor;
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
        String groupCode = new RTSessionManager(mContext).getGroupCode();
        try (Cursor c = mDatabase.query("group_app_setting", null, "group_code = ?", new String[]{groupCode}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            GroupAppSettingNew group = new GroupAppSettingNew();
            group.setGroupCode(c.getString(c.getColumnIndexOrThrow("group_code")));
            group.setGroupLogo(c.getString(c.getColumnIndexOrThrow("group_logo")));
            group.setDocumentUrl(c.getString(c.getColumnIndexOrThrow("document_url")));
            group.setSchoolName(c.getString(c.getColumnIndexOrThrow("school_name")));
            group.setSchoolId(c.getString(c.getColumnIndexOrThrow("school_id")));
            return group;
        }
    }
}
