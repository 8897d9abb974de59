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

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the communication that the parent has open
     */
    public int getCommunicationId() {
        return pref.getInt(KEY_COMMUNICATION_ID, 0);
    }

    public int getStudentId() {
        return pref.getInt(KEY_STUDENT_ID, 0);
    }

    /**
     * @return the student's response to the open communication
     */
    public int getCommunication_ResponseId() {
        return pref.getInt(KEY_COMMUNICATION_RESPONSE_ID, 0);
    }

    /**
     * Set when a database upgrade changed the communication tables.
     */
    public void setCommunicationUpdate(boolean updated) {
        pref.edit().putBoolean(KEY_COMMUNICATION_UPDATE, updated).apply();
    }
}
