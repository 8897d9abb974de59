package com.welrozo.android.model;

/**
 * A student's subscription to the school's communications; its id is the student's admission number there.
 */
public class StudentSubscription {

    /**
     * Both ids start at 0, and nothing here ties memberSubscriptionId to studentId.
     */
    private int memberSubscriptionId;
    private int studentId;

    public int getMemberSubscriptionId() {
        return memberSubscriptionId;
    }

    public void setMemberSubscriptionId(int memberSubscriptionId) {
        this.memberSubscriptionId = memberSubscriptionId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
