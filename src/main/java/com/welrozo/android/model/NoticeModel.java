/*
 * Pairs a notice's text with its int id and organization id through plain getters and setters; no
 * field is checked, so unset ids read as 0 and the text as null.
 */
package com.welrozo.android.model;

/**
 * A notice of the school that a teacher shares with students.
 */
public class NoticeModel {

    private int noticeId;
    private int organizationId;
    private String notice;

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
