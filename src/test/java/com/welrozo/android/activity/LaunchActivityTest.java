/*
 * Checks where the launch screen sends the user: to the teacher dashboard when the RTSession store
 * holds a teacherId, otherwise to the parent dashboard. launch() builds the activity, asserts that
 * it has finished itself, and returns the intent it started.
 */
package com.welrozo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private Intent launch() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The launch screen finishes itself right after starting the next screen.
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void signedInTeacherGetsTheTeacherDashboard() {
        Context context = RuntimeEnvironment.getApplication();
        // Only teacherId is written, and that alone selects the teacher dashboard.
        context.getSharedPreferences("RTSession", Context.MODE_PRIVATE).edit().putInt("teacherId", 7).commit();
        assertEquals(TeacherDashboardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withoutATeacherTheParentDashboardOpens() {
        // A new application has no RTSession entries, so the parent dashboard opens.
        assertEquals(DashboardActivity.class.getName(), launch().getComponent().getClassName());
    }
}
