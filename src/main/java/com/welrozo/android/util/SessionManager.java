/*
 * Keeps the parent's session in the private "Session" preferences file: the ids of the open
 * communication, student, parent and group, the login names, and the state of the communication
 * sync. Reads return 0 or "" for keys never written. Writes use apply(), so reads see the new
 * value at once while it is saved to disk in the background. Last-sync times are stored per key
 * under a prefix, giving each student its own entry.
 */
package com.welrozo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in parent's session, kept in SharedPreferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "Session";
    private static final String KEY_COMMUNICATION_UPDATE = "communicationUpdate";
    private static final String KEY_COMMUNICATION_ID = "communicationId";
    private static final String KEY_STUDENT_ID = "studentId";
    private static final String KEY_COMMUNICATION_RESPONSE_ID = "communicationResponseId";
    private static final String KEY_STUDENT_NAME = "studentName";
    private static final String KEY_PARENT_ID = "parentId";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_ORGANIZATION_NAME = "organizationName";
    private static final String KEY_USER_NAME = "loggedInUserName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SYNC_STATUS = "contextSpecificSyncStatus";
    private static final String KEY_FAILED_SYNC = "communicationFailedSyncDateTime";
    private static final String KEY_PUSH_COUNTS = "pushNotificationCounts";
    /**
     * Joined with the caller's key, so key "A12" is stored as "lastSync_A12".
     */
    private static final String PREFIX_LAST_SYNC = "lastSync_";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the communication that the parent has open
     */
    public int getCommunicationId() {
        // Gives 0 when no communication id was stored.
        return pref.getInt(KEY_COMMUNICATION_ID, 0);
    }

    public void setCommunicationId(int communicationId) {
        // Replaces only the communication id; the response id lives under its own key and is left
        // as it was.
        pref.edit().putInt(KEY_COMMUNICATION_ID, communicationId).apply();
    }

    public String getStudentName() {
        return pref.getString(KEY_STUDENT_NAME, "");
    }

    public int getParentId() {
        return pref.getInt(KEY_PARENT_ID, 0);
    }

    public int getGroupId() {
        return pref.getInt(KEY_GROUP_ID, 0);
    }

    public String getOrganizationName() {
        return pref.getString(KEY_ORGANIZATION_NAME, "");
    }

    public String getLoggedInUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }

    public String getPassword() {
        return pref.getString(KEY_PASSWORD, "");
    }

    /**
     * @return the communication sync's state: 2111 running, 2112 failed, 2113 reply received,
     * 2114 done; 0 before any
     */
    public int getContextSpecificSyncStatus() {
        return pref.getInt(KEY_SYNC_STATUS, 0);
    }

    public void setContextSpecificSyncStatus(int status) {
        // Overwrites the previous state, so only the latest one is kept.
        pref.edit().putInt(KEY_SYNC_STATUS, status).apply();
    }

    public void setCommunicationFailedSyncDateTime(String message) {
        pref.edit().putString(KEY_FAILED_SYNC, message).apply();
    }

    /**
     * @return the time of the last communication sync for the key (a student's admission number),
     * or "" for none
     */
    public String getLastSyncValue(String key) {
        // The key must match the one given to setLastSyncValue; otherwise no stored time is found
        // and "" comes back.
        return pref.getString(PREFIX_LAST_SYNC + key, "");
    }

    public void setLastSyncValue(String key, String lastSyncTime) {
        pref.edit().putString(PREFIX_LAST_SYNC + key, lastSyncTime).apply();
    }

    public void clearAllPushNotificationCounts() {
        // After the key is removed, any later read of it returns the reader's default, whatever
        // type was written before.
        pref.edit().remove(KEY_PUSH_COUNTS).apply();
    }

    public void setCommunication_ResponseId(int communicationResponseId) {
        pref.edit().putInt(KEY_COMMUNICATION_RESPONSE_ID, communicationResponseId).apply();
    }

    public int getStudentId() {
        return pref.getInt(KEY_STUDENT_ID, 0);
    }

    /**
     * @return the student's response to the open communication
     */
    public int getCommunication_ResponseId() {
        // Gives 0 when no response id was stored, the same default the communication id has.
        return pref.getInt(KEY_COMMUNICATION_RESPONSE_ID, 0);
    }

    /**
     * Set when a database upgrade changed the communication tables.
     */
    public void setCommunicationUpdate(boolean updated) {
        pref.edit().putBoolean(KEY_COMMUNICATION_UPDATE, updated).apply();
    }
}
