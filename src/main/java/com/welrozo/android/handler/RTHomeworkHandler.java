package com.welrozo.android.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.RTHomework;

import java.util.ArrayList;

/**
 * The SQL of the homework table.
 */
public class RTHomeworkHandler {

    private final SQLiteDatabase mDatabase;

    public RTHomeworkHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    public ArrayList<RTHomework> getUnsyncedHomeworkList() {
        ArrayList<RTHomework> list = new ArrayList<>();
        Cursor c = mDatabase.query("homework", null, "is_sync = ?", new String[]{"U"}, null, null, "homework_id");
        try {
            while (c.moveToNext()) {
                RTHomework h = new RTHomework();
                h.setHomeworkId(c.getInt(c.getColumnIndexOrThrow("homework_id")));
                h.setClassId(c.getInt(c.getColumnIndexOrThrow("class_id")));
                h.setDivisionId(c.getInt(c.getColumnIndexOrThrow("division_id")));
                h.setSubjectId(c.getInt(c.getColumnIndexOrThrow("subject_id")));
                h.setHomeworkDate(c.getString(c.getColumnIndexOrThrow("homework_date")));
                h.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
                h.setIsSync(c.getString(c.getColumnIndexOrThrow("is_sync")));
                list.add(h);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void markSynced(ArrayList<RTHomework> list) {
        ContentValues values = new ContentValues();
        values.put("is_sync", "S");
        for (RTHomework homework : list) {
            mDatabase.update("homework", values, "homework_id = ?", new String[]{String.valueOf(homework.getHomeworkId())});
        }
    }
}
