/*
 * Chains three spinners: the organisation's boards load at create time, picking a board loads its
 * classes, and picking a class loads its divisions. Each list is kept in the same order as its
 * spinner's entries, so a spinner position indexes straight into its list. The OK button checks
 * that a division is chosen, writes the id and name of all three picks to the session and returns
 * RESULT_OK.
 */
package com.welrozo.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.gyangangaacademy.R;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.model.Board;
import com.welrozo.android.model.ClassModel;
import com.welrozo.android.model.Division;
import com.welrozo.android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a board, one of its classes and one of that class's divisions, keeps them in the session and
 * returns RESULT_OK.
 */
public class SelectionActivity extends RTBaseActivity {

    private Spinner mBoards;
    private Spinner mClasses;
    private Spinner mDivisions;
    /**
     * The lists start empty, so show and select work even when a read fails; each is replaced
     * whole when its level is reloaded.
     */
    private List<Board> mBoardList = new ArrayList<>();
    private List<ClassModel> mClassList = new ArrayList<>();
    private List<Division> mDivisionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        mBoards = findViewById(R.id.spinner_selection_board);
        mClasses = findViewById(R.id.spinner_selection_class);
        mDivisions = findViewById(R.id.spinner_selection_division);
        // If the boards can't be read, the list stays empty and the board spinner shows no
        // entries.
        try {
            mBoardList = centralDelegate.getAllBoardListByOrgId(sessionManager.getOrgnizationId());
        } catch (BusinessException e) {
            Log.e(TAG, "Boards not read", e);
        }
        show(mBoards, mBoardList);
        // Picking a board replaces the class list and the class spinner's entries; if that read
        // fails, the previous class list is kept and shown again.
        mBoards.setOnItemSelectedListener(new Selected(() -> {
            try {
                mClassList = centralDelegate.getClassByBoardId(mBoardList.get(mBoards.getSelectedItemPosition()).getSchoolBoardId());
            } catch (BusinessException e) {
                Log.e(TAG, "Classes not read", e);
            }
            show(mClasses, mClassList);
        }));
        // Divisions are reloaded only from this listener, using the class at the class spinner's
        // current position.
        mClasses.setOnItemSelectedListener(new Selected(() -> {
            try {
                mDivisionList = centralDelegate.getDivisionByClassId(mClassList.get(mClasses.getSelectedItemPosition()).getClassId());
            } catch (BusinessException e) {
                Log.e(TAG, "Divisions not read", e);
            }
            show(mDivisions, mDivisionList);
        }));
        findViewById(R.id.button_selection_ok).setOnClickListener(v -> select());
    }

    /**
     * Turns each item into its display name, keeping the list order; anything that is neither a
     * Board nor a ClassModel is cast to Division, so only these three types may be passed.
     */
    private void show(Spinner spinner, List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof Board ? ((Board) item).getBoardName()
                    : item instanceof ClassModel ? ((ClassModel) item).getClassName() : ((Division) item).getDivisionName());
        }
        // simple_spinner_item draws the closed spinner, and the dropdown resource draws the open
        // list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void select() {
        // An empty spinner reports position -1 (INVALID_POSITION), so the check covers both "no
        // divisions" and a position outside the list; in either case a toast is shown and the
        // screen stays.
        int division = mDivisions.getSelectedItemPosition();
        if (division < 0 || division >= mDivisionList.size()) {
            Toast.makeText(this, R.string.select_class_division, Toast.LENGTH_SHORT).show();
            return;
        }
        // The board and class are read at their spinners' current positions, in the same order the
        // lists were loaded.
        Board board = mBoardList.get(mBoards.getSelectedItemPosition());
        ClassModel classModel = mClassList.get(mClasses.getSelectedItemPosition());
        Division div = mDivisionList.get(division);
        sessionManager.setClassSelection(board.getSchoolBoardId(), board.getBoardName(), classModel.getClassId(),
                classModel.getClassName(), div.getDivisionId(), div.getDivisionName());
        // RESULT_OK is set only here; leaving by Back keeps the activity's default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void refreshView() {
    }

    /**
     * Adapts a Runnable to the spinner listener. The position argument is ignored because each
     * action reads the spinner's current position itself, and onNothingSelected does nothing.
     */
    private static final class Selected implements AdapterView.OnItemSelectedListener {
        private final Runnable mAction;

        Selected(Runnable action) {
            mAction = action;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mAction.run();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
