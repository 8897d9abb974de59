package com.welrozo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in teacher's session, kept in SharedPreferences.
 */
public class RTSessionManager {

    private static final String PREF_NAME = "RTSession";
    private static final String KEY_TEACHER_ID = "teacherId";
    private static final String KEY_ORGANIZATION_ID = "organizationId";
    private static final String KEY_BOARD_ID = "boardId";
    private static final String KEY_GROUP_CODE = "groupCode";
    private static final String KEY_MIS_ORGANIZATION_ID = "misOrganizationId";
    private static final String KEY_MIS_BOARD_ID = "misBoardId";
    private static final String KEY_MIS_LAST_SYNC_DATE = "misLastSyncDate";
    private static final String PREFIX_MIS_ERROR = "misError_";
    private static final String PREFIX_GROUP_APP_LOGO = "groupAppLogo_";

    private final SharedPreferences pref;

    public RTSessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getTeacherId() {
        return pref.getInt(KEY_TEACHER_ID, 0);
    }

    public int getOrgnizationId() {
        return pref.getInt(KEY_ORGANIZATION_ID, 0);
    }

    public int getBoardId() {
        return pref.getInt(KEY_BOARD_ID, 0);
    }

    public String getGroupCode() {
        return pref.getString(KEY_GROUP_CODE, "");
    }

    public void addMisErrorcode(String key, int code) {
        pref.edit().putInt(PREFIX_MIS_ERROR + key, code).apply();
    }

    public int getMisOrganizationId() {
        return pref.getInt(KEY_MIS_ORGANIZATION_ID, 0);
    }

    public void putMisOrganizationId(int organizationId) {
        pref.edit().putInt(KEY_MIS_ORGANIZATION_ID, organizationId).apply();
    }

    public void putMisBoardId(int boardId) {
        pref.edit().putInt(KEY_MIS_BOARD_ID, boardId).apply();
    }

    public void addMisSyncDate(String date) {
        pref.edit().putString(KEY_MIS_LAST_SYNC_DATE, date).apply();
    }

    public String getMisLastSyncDate() {
        return pref.getString(KEY_MIS_LAST_SYNC_DATE, "");
    }

    /**
     * @return the logo file name last installed for the group, or ""
     */
    public String getGroupAppLogo(String groupCode) {
        return pref.getString(PREFIX_GROUP_APP_LOGO + groupCode, "");
    }

    public void setGroupAppLogo(String groupCode, String logoFileName) {
        pref.edit().putString(PREFIX_GROUP_APP_LOGO + groupCode, logoFileName).apply();
    }
}
