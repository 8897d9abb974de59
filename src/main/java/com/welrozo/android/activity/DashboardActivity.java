package com.welrozo.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyangangaacademy.R;

/**
 * The parent's home screen: a button for each parent screen.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
    }
}
