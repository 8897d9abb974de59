/*
 * Keeps the student and teacher info forms as JSON rows. Jackson writes each record into the data
 * column, and its mobile number is copied to its own column. The record's class picks the table.
 * update re-reads the stored record by local id and copies its creation fields into the edited one
 * before writing. getById reads a row back into the given class.
 */
package com.welrozo.android.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welrozo.android.model.forms.StudentInfoModel;
import com.welrozo.android.model.forms.TeacherInfoModel;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The SQL of the forms_student_info and forms_teacher_info tables: each row holds a form's record as
 * JSON, and is_sync "U" until the sync has sent it.
 */
public class RTFormsHandler {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String[] CREATION_FIELDS = {"createdBy", "createdTime", "uniqueId"};
    private final SQLiteDatabase mDatabase;

    public RTFormsHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    private static String table(Class<?> type) {
        // Any class other than StudentInfoModel maps to the teacher table.
        return type == StudentInfoModel.class ? "forms_student_info" : "forms_teacher_info";
    }

    private static ContentValues values(Object record) throws IOException {
        ContentValues values = new ContentValues();
        // Every write, updates included, sets is_sync to U, so an edited record is sent again.
        values.put("is_sync", "U");
        values.put("data", MAPPER.writeValueAsString(record));
        // The mobile column lets getTeacherMobiles read numbers without parsing JSON. A record
        // that is neither model throws ClassCastException here.
        values.put("mobile", record instanceof StudentInfoModel ? ((StudentInfoModel) record).getMobile1()
                : ((TeacherInfoModel) record).getMobile());
        return values;
    }

    public void add(ArrayList<?> records) throws IOException {
        for (Object record : records) {
            // insertOrThrow throws SQLException on failure. No transaction is used, so records
            // inserted earlier in the list stay.
            mDatabase.insertOrThrow(table(record.getClass()), null, values(record));
        }
    }

    /**
     * Writes the edited records; each keeps the creation fields that the stored record has.
     */
    public void update(ArrayList<?> records, int localId) throws IOException {
        for (Object record : records) {
            ObjectNode edited = MAPPER.valueToTree(record);
            // The stored row is read through the record's own class, so a student record is looked
            // up only in the student table.
            Object stored = getById(record.getClass(), localId);
            if (stored != null) {
                JsonNode created = MAPPER.valueToTree(stored);
                // The stored value always replaces the edited one. A field absent from the stored
                // JSON makes set store a JSON null.
                for (String field : CREATION_FIELDS) {
                    edited.set(field, created.get(field));
                }
            }
            // The edited tree is turned back into the record class so that values() can cast it
            // and read its mobile.
            mDatabase.update(table(record.getClass()), values(MAPPER.treeToValue(edited, record.getClass())), "local_id = ?",
                    new String[]{String.valueOf(localId)});
        }
    }

    public <T> T getById(Class<T> type, int localId) throws IOException {
        try (Cursor c = mDatabase.query(table(type), new String[]{"data"}, "local_id = ?", new String[]{String.valueOf(localId)},
                null, null, null)) {
            // Only the first matching row is read; no row gives null.
            return c.moveToFirst() ? MAPPER.readValue(c.getString(0), type) : null;
        }
    }

    public ArrayList<String> getTeacherMobiles() {
        ArrayList<String> mobiles = new ArrayList<>();
        // Returns every teacher row's mobile in query order, with null for a NULL column.
        try (Cursor c = mDatabase.query("forms_teacher_info", new String[]{"mobile"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                mobiles.add(c.getString(0));
            }
        }
        return mobiles;
    }
}
