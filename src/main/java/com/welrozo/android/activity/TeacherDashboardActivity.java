package com.welrozo.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyangangaacademy.R;

/**
 * The teacher's home screen: the date it was opened for (DATE and DAY extras) and a button for
 * each teacher screen.
 */
public class TeacherDashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_dashboard);
        String date = getIntent().getStringExtra("DATE");
        if (date != null) {
            ((TextView) findViewById(R.id.dashboard_date)).setText(getIntent().getStringExtra("DAY") + " " + date);
        }
    }
}
