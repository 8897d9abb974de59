/*
 * Holds one class_master row that RowMapper fills from its columns: class_id, board_id,
 * organization_id and class_name reach the setters of matching names. A setter renamed away from
 * its column is skipped without error, leaving its field at the default.
 */
package com.welrozo.android.model;

/**
 * A class of the school.
 */
public class ClassModel {

    private int classId;
    private int boardId;
    private int organizationId;
    private String className;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
