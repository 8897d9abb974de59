/*
 * Builds one homework row from the session's class, division and subject plus the typed text, and
 * stores it locally before any network work. onCreate fixes the date once, so the saved row
 * carries the same date the screen shows. save checks the text, stores the row, raises the list
 * screen's reload flag, starts the sync and closes, in that order.
 */
package com.welrozo.android.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gyangangaacademy.R;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.model.RTHomework;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTDateUtility;

/**
 * The teacher's new homework for the session's class, division and subject: its text and its date
 * (the DATE extra, today when absent). Save stores it unsynced and starts the sync, which sends it.
 */
public class RTHomeworkActivity extends RTBaseActivity {

    /**
     * Set once in onCreate from the DATE extra, or today's DDMM date when the extra is absent, so
     * save never stores a null date.
     */
    private String homeworkDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt_homework);
        setTitle(R.string.add_homework);
        homeworkDate = getIntent().getStringExtra("DATE");
        if (homeworkDate == null) {
            homeworkDate = RTDateUtility.getCurrentDateInDDMMFormat();
        }
        ((TextView) findViewById(R.id.classNameTxtView)).setText(sessionManager.getClassName() + " (" + sessionManager.getDivName() + ")");
        ((TextView) findViewById(R.id.textview_student_attendance_subject_names)).setText(sessionManager.getSubjectName());
        ((TextView) findViewById(R.id.date)).setText(homeworkDate);
        ((TextView) findViewById(R.id.day)).setText(getIntent().getStringExtra("DAY"));
        findViewById(R.id.button_homework_save).setOnClickListener(v -> save());
    }

    private void save() {
        // The text is trimmed, so text made only of spaces counts as empty and nothing is stored.
        String description = ((EditText) findViewById(R.id.edittext_homework_description)).getText().toString().trim();
        if (description.isEmpty()) {
            Toast.makeText(this, R.string.homework_required, Toast.LENGTH_SHORT).show();
            return;
        }
        RTHomework homework = new RTHomework();
        homework.setClassId(sessionManager.getClassId());
        homework.setDivisionId(sessionManager.getDivisionId());
        homework.setSubjectId(sessionManager.getSubjectId());
        homework.setHomeworkDate(homeworkDate);
        homework.setDescription(description);
        // The row is stored with the unsynced mark "U"; the sync started below is what sends it.
        homework.setIsSync("U");
        // When the insert fails, the screen stays open with the typed text kept, and neither the
        // reload flag nor the sync is touched.
        try {
            centralDelegate.insertHomework(homework);
        } catch (BusinessException e) {
            Log.e(TAG, "Homework not saved", e);
            Toast.makeText(this, R.string.plz_try_again, Toast.LENGTH_SHORT).show();
            return;
        }
        // the homework list reloads on 2 when it comes back to the front
        sessionManager.setChangedImagePreviewFlagId(2);
        // The sync starts only after the insert, so the new row is already in the database for it
        // to send.
        startSync();
        Toast.makeText(this, R.string.homework_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void refreshView() {
    }
}
