package com.welrozo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in teacher's session, kept in SharedPreferences.
 */
public class RTSessionManager {

    private static final String PREF_NAME = "RTSession";
    private static final String KEY_TEACHER_ID = "teacherId";

    private final SharedPreferences pref;

    public RTSessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getTeacherId() {
        return pref.getInt(KEY_TEACHER_ID, 0);
    }

    public void setTeacherId(int teacherId) {
        pref.edit().putInt(KEY_TEACHER_ID, teacherId).apply();
    }
}
