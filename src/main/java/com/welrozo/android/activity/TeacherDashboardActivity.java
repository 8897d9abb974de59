package com.welrozo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyangangaacademy.R;
import com.welrozo.android.centraldelegate.RTCentralDelegate;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.sync.GCMRegister;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTGroupAppLogoUtility;

import java.util.ArrayList;

/**
 * The teacher's home screen: the date it was opened for (DATE and DAY extras) and a button for
 * each teacher screen. Opening it registers the device for push and makes the school-logo shortcut.
 */
public class TeacherDashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_dashboard);
        String date = getIntent().getStringExtra("DATE");
        // Without a DATE extra, the date line keeps its layout text. DAY is shown only together
        // with DATE.
        if (date != null) {
            ((TextView) findViewById(R.id.dashboard_date)).setText(getIntent().getStringExtra("DAY") + " " + date);
        }
        findViewById(R.id.button_dashboard_attendance).setOnClickListener(
                v -> startActivity(new Intent(this, StudentAttendanceActivity.class)));
        findViewById(R.id.button_dashboard_add_student).setOnClickListener(v -> openForm(true));
        findViewById(R.id.button_dashboard_add_teacher).setOnClickListener(v -> openForm(false));
        findViewById(R.id.button_dashboard_homework).setOnClickListener(
                v -> startActivity(new Intent(this, RTCommunicationActivity.class)));
        findViewById(R.id.button_dashboard_albums).setOnClickListener(
                v -> startActivity(new Intent(this, AlbumsActivity.class)));
        // Both run on every creation of this screen, a recreation after rotation included.
        new GCMRegister(this).registerWithGcm();
        RTGroupAppLogoUtility.downloadGroupAppLogo(this);
    }

    /**
     * Opens a fresh student or teacher form; the teacher form gets the mobiles already taken.
     */
    private void openForm(boolean student) {
        // Student picks the student or the teacher form. Fresh is always true here, since these
        // buttons only start new forms.
        Intent intent = new Intent(this, StudentTeacherInfoActivity.class)
                .putExtra("Student", student)
                .putExtra("Fresh", true);
        if (!student) {
            try {
                // When the mobiles can't be read, the teacher form opens without ALL_MOBILE_DATA
                // and the failure is only logged.
                intent.putStringArrayListExtra("ALL_MOBILE_DATA", new RTCentralDelegate(this).getFormsTeacherMobiles());
            } catch (BusinessException e) {
                Log.e("TeacherDashboardActivity", "Teacher mobiles not read", e);
            }
        }
        startActivity(intent);
    }
}
