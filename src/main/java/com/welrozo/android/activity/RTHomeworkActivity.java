package com.welrozo.android.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The teacher's new-homework screen; it takes the DATE and DAY extras and has no behaviour of its own.
 */
public class RTHomeworkActivity extends AppCompatActivity {
}
