package com.welrozo.android.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity with no behaviour of its own; its name tags the teacher screens' logs.
 */
public class WelcomeActivity extends AppCompatActivity {
}
