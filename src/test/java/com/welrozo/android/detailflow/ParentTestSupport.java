/*
 * Test fixtures for the parent screens. signInParent writes a parent session to SharedPreferences
 * and links student 21 to that parent in the app's SQLite tables. seedServer gives
 * SchoolApiServer's CommunicationStore the same parent login and three communications filed under
 * admission number 901. The user name, password, admission number and teacher id 71 appear on both
 * sides, so they must be changed together.
 */
package com.welrozo.android.detailflow;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.standin.CommunicationStore;
import com.welrozo.android.standin.SchoolApiServer;
import com.welrozo.android.util.RTConnectionManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parent tests' input: a signed-in parent (5, "parent1") of student 21 (admission number 901,
 * takes Maths), and what the school's server holds for that student.
 */
final class ParentTestSupport {

    private ParentTestSupport() {
    }

    static void signInParent(Context context) {
        // commit, unlike apply, writes synchronously, so the session is in place before any
        // activity the test starts reads it.
        context.getSharedPreferences("Session", Context.MODE_PRIVATE).edit().putInt("studentId", 21)
                .putString("studentName", "Asha Rao").putInt("parentId", 5).putInt("groupId", 9)
                .putString("loggedInUserName", "parent1").putString("password", "secret")
                .putString("organizationName", "Gyan Ganga").commit();
        SQLiteDatabase db = new RTConnectionManager(context).openConnection();
        db.execSQL("INSERT INTO parent_student (student_id, parent_id, student_name) VALUES (21, 5, 'Asha Rao')");
        // This row ties admission number 901, the key that seedServer files every communication
        // under, to student 21.
        db.execSQL("INSERT INTO student_subscription (member_subscription_id, student_id) VALUES (901, 21)");
        // The student takes Maths and English but not Science, which is what separates homework
        // 300 from homework 302 in seedServer.
        db.execSQL("INSERT INTO student_subject_mapping (student_id, subject_name) VALUES (21, 'Maths'), (21, 'English')");
    }

    /**
     * Builds one communication as addCommunication takes it. studentId is fixed at 21 and head is
     * copied into communicationType. details derive from the name, so "Fractions" gives "Fractions
     * details". createdBy 71 is the teacher that seedServer adds as a resource.
     */
    static Map<String, Object> communication(int id, int typeId, String head, String name, String subject) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("communicationId", id);
        c.put("studentId", 21);
        c.put("communicationTypeId", typeId);
        c.put("head", head);
        c.put("communicationType", head);
        c.put("communicationName", name);
        c.put("subject", subject);
        c.put("details", name + " details");
        c.put("status", "ACTIVE");
        c.put("fromDate", "2026-12-10 09:00:00");
        c.put("toDate", "2026-12-20 13:00:00");
        c.put("updatedDate", "2026-12-10 09:00:00");
        c.put("dueDate", "2099-12-31 18:00:00");
        c.put("publishOn", "10-12-2026");
        c.put("latitude", "");
        c.put("longitude", "");
        c.put("schoolId", 31);
        c.put("createdBy", 71);
        return c;
    }

    /** An event, a Maths homework and a Science homework (a subject the student doesn't take), and their teacher. */
    static CommunicationStore seedServer(SchoolApiServer server) {
        CommunicationStore store = server.communicationStore();
        // The login matches the user name and password that signInParent stores. Type ids 1 and 3
        // go with the heads EVENT and HOMEWORK.
        store.addParent("parent1", "secret");
        store.addCommunication(901, communication(700, 1, "EVENT", "Sports Day", ""));
        store.addCommunication(901, communication(300, 3, "HOMEWORK", "Fractions", "Maths"));
        store.addCommunication(901, communication(302, 3, "HOMEWORK", "Plants", "Science"));
        store.addResource(71, "Mrs Iyer", "Class teacher", "");
        return store;
    }
}
