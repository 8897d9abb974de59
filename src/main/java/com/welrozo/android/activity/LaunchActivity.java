package com.welrozo.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrozo.android.util.RTSessionManager;

/**
 * The launcher's entry: opens the teacher dashboard for a signed-in teacher, else the parent
 * dashboard, and finishes.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a teacher id above 0 opens the teacher dashboard. 0 or less opens the parent one.
        boolean teacher = new RTSessionManager(this).getTeacherId() > 0;
        startActivity(new Intent(this, teacher ? TeacherDashboardActivity.class : DashboardActivity.class));
        // Finishing keeps this screen off the back stack, so Back from the dashboard doesn't land
        // here.
        finish();
    }
}
