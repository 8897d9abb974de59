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
        return context.getSharedPreferences("RTSession", Context.MODE_PRIVATE);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
