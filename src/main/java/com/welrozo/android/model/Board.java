/*
 * Holds one board row. RTMasterHandler's board queries fill it through RowMapper, which feeds
 * school_board_id, organization_id and board_name into the setters of the same names.
 */
package com.welrozo.android.model;

/**
 * A board (syllabus) of the school.
 */
public class Board {

    private int schoolBoardId;
    private int organizationId;
    private String boardName;

    public int getSchoolBoardId() {
        return schoolBoardId;
    }

    public void setSchoolBoardId(int schoolBoardId) {
        this.schoolBoardId = schoolBoardId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }
}
