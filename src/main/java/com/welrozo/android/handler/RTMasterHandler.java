/*
 * Reads the school's master tables. Each method runs one query, turns its numbers into text
 * arguments through RowMapper.args, and lets RowMapper build the models from the cursor and close
 * it. Single lookups return the first matching row or null. List lookups return every match,
 * sorted by a name, a start time or a roll number, and an empty list when none match.
 */
package com.welrozo.android.handler;

import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.Board;
import com.welrozo.android.model.ClassModel;
import com.welrozo.android.model.ClassSubject;
import com.welrozo.android.model.Division;
import com.welrozo.android.model.Organization;
import com.welrozo.android.model.RTStudent;
import com.welrozo.android.model.TeacherTimeTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The SQL of the school's masters that the sync brings: timetables, classes, divisions, class
 * subjects, students and their subjects.
 */
public class RTMasterHandler {

    private final SQLiteDatabase mDatabase;

    public RTMasterHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    /**
     * Matches on both the period's id and the organization, so a timetable row of another
     * organization with the same id is not returned.
     */
    public TeacherTimeTable getTeacherTimeTable(int timeTableId, int orgId) {
        return RowMapper.first(mDatabase.query("teacher_time_table", null, "time_table_id = ? AND organization_id = ?",
                RowMapper.args(timeTableId, orgId), null, null, null), TeacherTimeTable.class);
    }

    /**
     * Returns one teacher's periods of one day in one division, earliest start first; dayId is
     * compared with period_day.
     */
    public ArrayList<TeacherTimeTable> getTimeTables(int teacherId, int orgId, int divisionId, int dayId) {
        return RowMapper.list(mDatabase.query("teacher_time_table", null,
                "teacher_id = ? AND organization_id = ? AND division_id = ? AND period_day = ?",
                RowMapper.args(teacherId, orgId, divisionId, dayId), null, null, "period_start_time"), TeacherTimeTable.class);
    }

    public ClassModel getClassById(int classId) {
        return RowMapper.first(mDatabase.query("class_master", null, "class_id = ?", RowMapper.args(classId), null, null, null),
                ClassModel.class);
    }

    public Division getDivisionById(int divisionId) {
        return RowMapper.first(mDatabase.query("division", null, "division_id = ?", RowMapper.args(divisionId), null, null, null),
                Division.class);
    }

    public ClassSubject getClassSubjectById(int classSubjectId) {
        return RowMapper.first(mDatabase.query("class_subject", null, "class_subject_id = ?", RowMapper.args(classSubjectId),
                null, null, null), ClassSubject.class);
    }

    public ArrayList<RTStudent> getStudentsByDivision(int classId, int divisionId) {
        return RowMapper.list(mDatabase.query("student", null, "class_id = ? AND division_id = ?",
                RowMapper.args(classId, divisionId), null, null, "roll_no"), RTStudent.class);
    }

    /**
     * @return the students of the division enrolled in any of the class subjects
     */
    public ArrayList<RTStudent> getStudentsBySubjects(int classId, int divisionId, String[] classSubjectIds) {
        // Builds one "?" per subject id, joined by commas: three ids give "?,?,?".
        String marks = String.join(",", Collections.nCopies(classSubjectIds.length, "?"));
        // The arguments must follow the placeholders in order, class and division first and then
        // the subject ids. For ids {"4","7","9"} they are classId, divisionId, "4", "7", "9".
        ArrayList<String> args = new ArrayList<>(Arrays.asList(RowMapper.args(classId, divisionId)));
        args.addAll(Arrays.asList(classSubjectIds));
        // The IN subquery keeps a student once even when they are enrolled in several of the
        // subjects, because the outer query reads each student row at most once.
        return RowMapper.list(mDatabase.rawQuery("SELECT * FROM student WHERE class_id = ? AND division_id = ? AND student_id IN "
                + "(SELECT student_id FROM student_subject WHERE class_subject_id IN (" + marks + ")) ORDER BY roll_no",
                args.toArray(new String[0])), RTStudent.class);
    }

    public ArrayList<Board> getBoards(int orgId) {
        return RowMapper.list(mDatabase.query("board", null, "organization_id = ?", RowMapper.args(orgId), null, null, "board_name"), Board.class);
    }

    /**
     * boardId is matched against school_board_id, the column that fills Board's schoolBoardId.
     */
    public Board getBoardById(int boardId) {
        return RowMapper.first(mDatabase.query("board", null, "school_board_id = ?", RowMapper.args(boardId), null, null, null), Board.class);
    }

    public ArrayList<ClassModel> getClassesByBoard(int boardId) {
        return RowMapper.list(mDatabase.query("class_master", null, "board_id = ?", RowMapper.args(boardId), null, null, "class_name"),
                ClassModel.class);
    }

    /**
     * Filters on the class's own organization_id, not on its board.
     */
    public ArrayList<ClassModel> getClassesByOrg(int orgId) {
        return RowMapper.list(mDatabase.query("class_master", null, "organization_id = ?", RowMapper.args(orgId), null, null, "class_name"),
                ClassModel.class);
    }

    public ArrayList<Division> getDivisionsByClass(int classId) {
        return RowMapper.list(mDatabase.query("division", null, "class_id = ?", RowMapper.args(classId), null, null, "division_name"),
                Division.class);
    }

    public Organization getOrganizationById(int organizationId) {
        return RowMapper.first(mDatabase.query("organization", null, "organization_id = ?", RowMapper.args(organizationId), null, null, null),
                Organization.class);
    }
}
