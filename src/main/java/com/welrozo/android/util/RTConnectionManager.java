/*
 * Hands out the app database's writable handle through ApplicationDatabaseManager, using the
 * application context.
 */
package com.welrozo.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.db.ApplicationDatabaseManager;

/**
 * Opens the app's one database.
 */
public class RTConnectionManager {

    private final Context mContext;

    public RTConnectionManager(Context context) {
        // Keeping the application context avoids holding on to a screen that may be destroyed.
        this.mContext = context.getApplicationContext();
    }

    public SQLiteDatabase openConnection() {
        return ApplicationDatabaseManager.getInstance(mContext).getWritableDatabase();
    }
}
