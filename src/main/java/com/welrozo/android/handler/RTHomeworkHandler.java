/*
 * Keeps homework written on the device until it is sent. insert stores a row,
 * getUnsyncedHomeworkList reads the rows whose is_sync is "U" in homework_id order, and markSynced
 * turns each sent row to "S" so the next read skips it.
 */
package com.welrozo.android.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.RTHomework;

import java.util.ArrayList;

/**
 * The SQL of the homework table.
 */
public class RTHomeworkHandler {

    private final SQLiteDatabase mDatabase;

    /**
     * homework_id is not in this list, so insert never writes the model's id.
     */
    private static final String[] HOMEWORK = {"class_id", "division_id", "subject_id", "homework_date", "description", "is_sync"};

    public RTHomeworkHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    public void insert(RTHomework homework) {
        mDatabase.insertOrThrow("homework", null, RowMapper.values(homework, HOMEWORK));
    }

    public ArrayList<RTHomework> getUnsyncedHomeworkList() {
        return RowMapper.list(mDatabase.query("homework", null, "is_sync = ?", new String[]{"U"}, null, null, "homework_id"),
                RTHomework.class);
    }

    /**
     * One update per row, matched by id; an empty list changes nothing.
     */
    public void markSynced(ArrayList<RTHomework> list) {
        ContentValues values = new ContentValues();
        values.put("is_sync", "S");
        for (RTHomework homework : list) {
            mDatabase.update("homework", values, "homework_id = ?", new String[]{String.valueOf(homework.getHomeworkId())});
        }
    }
}
