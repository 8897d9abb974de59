package com.welrozo.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyangangaacademy.R;
import com.welrozo.android.detailflow.CommunicationListActivity;

/**
 * The parent's home screen: a button for each kind of communication.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Each button passes its TYPE_ID, from 1 for events to 5 for calendar, and
        // CommunicationListActivity reads that extra to pick which communications to list.
        openList(R.id.button_dashboard_events, 1);
        openList(R.id.button_dashboard_notices, 2);
        openList(R.id.button_dashboard_homework, 3);
        openList(R.id.button_dashboard_notifications, 4);
        openList(R.id.button_dashboard_calendar, 5);
    }

    /**
     * The button opens the list of one kind of communication (TYPE_ID 1 events to 5 calendar).
     */
    private void openList(int button, int typeId) {
        // Every list opens with COMMUNICATION_ID and studentAdmitId 0 and both flags false.
        findViewById(button).setOnClickListener(v -> startActivity(new Intent(this, CommunicationListActivity.class)
                .putExtra("TYPE_ID", typeId)
                .putExtra("COMMUNICATION_ID", 0)
                .putExtra("IsAlreadyLaunched", false)
                .putExtra("IsPullToRefreshRunning", false)
                .putExtra("studentAdmitId", 0)));
    }
}
