package com.welrozo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in parent's session, kept in SharedPreferences.
 */
public class SessionManager {

    private static final String PREF_NAME = "Session";
    private static final String KEY_COMMUNICATION_UPDATE = "communicationUpdate";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Set when a database upgrade changed the communication tables.
     */
    public void setCommunicationUpdate(boolean updated) {
        pref.edit().putBoolean(KEY_COMMUNICATION_UPDATE, updated).apply();
    }
}
