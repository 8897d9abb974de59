package com.welrozo.android;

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

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
