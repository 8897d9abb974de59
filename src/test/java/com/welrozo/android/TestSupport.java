package com.welrozo.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrozo.android.db.ApplicationDatabaseManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the tests: each test gets a fresh application, so the database singleton is dropped
 * after it; and a wait for work that runs on the app's background threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Closes the manager held in the private static field sInstance and clears the field, so the
     * next test's fresh application opens its own database instead of one bound to the last test's
     * context. Does nothing when no test opened a database.
     */
    public static void resetDatabase() throws Exception {
        Field instance = ApplicationDatabaseManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        ApplicationDatabaseManager manager = (ApplicationDatabaseManager) instance.get(null);
        if (manager != null) {
            manager.close();
            instance.set(null, null);
        }
    }

    /** The signed-in teacher's session store, as RTSessionManager keeps it. */
    public static SharedPreferences teacherSession(Context context) {
        // The name must match the store the app reads. LaunchActivityTest writes to "RTSession" by
        // name as well.
        return context.getSharedPreferences("RTSession", Context.MODE_PRIVATE);
    }

    /**
     * The masters that the sync would bring: class 1 "V" of board 3 with division 2 "A" (attendance type as
     * given) and three students, 11 to 13 (admission numbers 111 to 113); and a signed-in teacher 7 of organisation 31 working in it.
     */
    public static void seedClass(Context context, String attendanceType) {
        // The ids must agree across tables and the session: board 3, organization 31, class 1 and
        // division 2, as the students' class_id and division_id.
        android.database.sqlite.SQLiteDatabase db = new com.welrozo.android.util.RTConnectionManager(context).openConnection();
        db.execSQL("INSERT INTO class_master (class_id, board_id, organization_id, class_name) VALUES (1, 3, 31, 'V')");
        db.execSQL("INSERT INTO division (division_id, class_id, division_name, attendance_type) VALUES (2, 1, 'A', ?)",
                new Object[]{attendanceType});
        db.execSQL("INSERT INTO student (student_id, student_admit_id, class_id, division_id, roll_no, student_name, gender) VALUES "
                + "(11, 111, 1, 2, 1, 'Asha Rao', 'Female'), (12, 112, 1, 2, 2, 'Bala Iyer', 'Male'), (13, 113, 1, 2, 3, 'Chetan Das', 'Male')");
        // commit() rather than apply() writes the values before it returns, so a screen started
        // next reads them.
        teacherSession(context).edit().putInt("teacherId", 7).putInt("organizationId", 31)
                .putInt("boardId", 3).putString("boardName", "CBSE")
                .putInt("classId", 1).putString("className", "V").putInt("divisionId", 2).putString("divName", "A").commit();
    }

    /**
     * Android creates the manifest's content providers when the app's process starts; Robolectric
     * creates them only when asked for. The libraries' providers (Picasso's, Facebook's) set the
     * libraries up, so the screens that use them need them started.
     */
    public static void startLibraryProviders() {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "com.gyangangaacademy.com.squareup.picasso");
        org.robolectric.Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class,
                "com.gyangangaacademy.FacebookInitProvider");
    }

    /** The button of the latest dialog shown, framework or AppCompat. */
    public static android.widget.Button latestDialogButton(int button) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Any dialog that is not the framework AlertDialog is taken to be AppCompat's.
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button);
    }

    /** Lays the list out on a tall screen, so that every row is a child. */
    public static androidx.recyclerview.widget.RecyclerView layOut(android.view.View root, int id) {
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(id);
        // RecyclerView builds child views only in layout, and only as many as fit. The fixed 480 x
        // 2000 size makes getChildAt reach every row. It is laid out again on each call so adapter
        // changes show.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Waits until the list shows this many rows. */
    public static androidx.recyclerview.widget.RecyclerView awaitRows(android.view.View root, int id, int rows)
            throws InterruptedException {
        await(() -> {
            androidx.recyclerview.widget.RecyclerView list = layOut(root, id);
            // Both counts are needed, because the adapter's item count can be ahead of the
            // laid-out children.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
        });
        return layOut(root, id);
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        // Searches depth first and includes the root itself, so the first match in tree order
        // wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s). It drains the main looper between polls so
     * results posted from background threads are delivered. The condition is checked before any
     * idling.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // On time out, fails the test rather than returning.
        throw new AssertionError("timed out");
    }
}
