/*
 * Stores what a teacher shares and the students it goes to. Notices and SMS have one row per
 * student in student_notice or student_sms, an SMS is tied to its groups through sms_group_link,
 * and an album is shared through media_share rows. The add methods write rows from the models'
 * getters through RowMapper, and the notice and SMS rows are marked "U". The get methods map rows
 * back through RowMapper. Deletes remove rows one student at a time, or every share of an album at
 * once.
 */
package com.welrozo.android.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.GalleryModel;
import com.welrozo.android.model.MediaShareModel;
import com.welrozo.android.model.NoticeModel;
import com.welrozo.android.model.StudentNoticeModel;
import com.welrozo.android.model.smsfeature.SmsGroup;
import com.welrozo.android.model.smsfeature.SmsNewModel;
import com.welrozo.android.model.smsfeature.StudentSmsNewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL of what a teacher shares: notices, SMS (with their groups) and albums, each with the rows
 * of the students it goes to. A share row is kept once a student: sharing again replaces it.
 */
public class RTShareHandler {

    /**
     * These are the columns addStudentNotices writes. Each needs a getter on StudentNoticeModel,
     * or RowMapper.values throws IllegalStateException.
     */
    private static final String[] STUDENT_NOTICE = {"notice_id", "student_admit_id", "class_id", "division_id", "status",
            "created_by", "created_time", "updated_by", "updated_time", "is_sync"};
    private static final String[] STUDENT_SMS = {"sms_id", "student_admit_id", "student_id", "class_id", "division_id",
            "status", "created_by", "created_date", "updated_by", "updated_date", "is_sync"};
    /**
     * media_share_id is not listed, so stored shares never take their id from the model.
     */
    private static final String[] MEDIA_SHARE = {"group_id", "organization_id", "gallery_id", "class_id", "division_id",
            "student_id", "status", "sync_status", "created_by", "created_time", "updated_by", "updated_time"};

    private final SQLiteDatabase mDatabase;

    public RTShareHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    public NoticeModel getNotice(int noticeId) {
        return RowMapper.first(mDatabase.query("notice", null, "notice_id = ?", RowMapper.args(noticeId), null, null, null), NoticeModel.class);
    }

    public List<StudentNoticeModel> getStudentNotices(int noticeId) {
        return RowMapper.list(mDatabase.query("student_notice", null, "notice_id = ?", RowMapper.args(noticeId), null, null, null),
                StudentNoticeModel.class);
    }

    /**
     * Deletes by the notice and student pair, so each model removes every row of that student for
     * that notice.
     */
    public void deleteStudentNotices(List<StudentNoticeModel> rows) {
        for (StudentNoticeModel row : rows) {
            mDatabase.delete("student_notice", "notice_id = ? AND student_admit_id = ?", RowMapper.args(row.getNoticeId(), row.getStudentAdmitId()));
        }
    }

    /**
     * Changes the passed models before storing them: their class, division and is_sync are
     * overwritten, and the caller sees those new values.
     */
    public void addStudentNotices(List<StudentNoticeModel> rows, int classId, int divisionId) {
        for (StudentNoticeModel row : rows) {
            row.setClassId(classId);
            row.setDivisionId(divisionId);
            row.setIsSync("U");
            // CONFLICT_REPLACE deletes a row that clashes on a unique or primary key and stores
            // this one. A second share to the same student therefore replaces the first instead of
            // failing.
            mDatabase.insertWithOnConflict("student_notice", null, RowMapper.values(row, STUDENT_NOTICE), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public SmsNewModel getSms(int smsId) {
        SmsNewModel sms = RowMapper.first(mDatabase.query("sms", null, "sms_id = ?", RowMapper.args(smsId), null, null, null), SmsNewModel.class);
        // The groups are read only for an SMS that exists; a missing SMS returns null without the
        // join query.
        if (sms != null) {
            sms.setGroups(RowMapper.list(mDatabase.rawQuery("SELECT g.* FROM sms_group g JOIN sms_group_link l ON l.group_id = g.group_id "
                    + "WHERE l.sms_id = ? ORDER BY g.group_name", RowMapper.args(smsId)), SmsGroup.class));
        }
        return sms;
    }

    public ArrayList<SmsGroup> getSmsGroups(int orgId) {
        return RowMapper.list(mDatabase.query("sms_group", null, "organization_id = ?", RowMapper.args(orgId), null, null, "group_name"),
                SmsGroup.class);
    }

    /**
     * The SMS goes to exactly these groups from now on.
     */
    public void setSmsGroups(List<SmsGroup> groups, int smsId) {
        // Clearing every link of the SMS before inserting makes the stored groups match the list
        // exactly; an empty list leaves the SMS with no group.
        mDatabase.delete("sms_group_link", "sms_id = ?", RowMapper.args(smsId));
        for (SmsGroup group : groups) {
            ContentValues values = new ContentValues();
            values.put("sms_id", smsId);
            values.put("group_id", group.getGroupId());
            mDatabase.insert("sms_group_link", null, values);
        }
    }

    public List<StudentSmsNewModel> getStudentSms(int smsId) {
        return RowMapper.list(mDatabase.query("student_sms", null, "sms_id = ?", RowMapper.args(smsId), null, null, null),
                StudentSmsNewModel.class);
    }

    public void deleteStudentSms(List<StudentSmsNewModel> rows) {
        for (StudentSmsNewModel row : rows) {
            mDatabase.delete("student_sms", "sms_id = ? AND student_admit_id = ?", RowMapper.args(row.getSmsId(), row.getStudentAdmitId()));
        }
    }

    /**
     * Unlike addStudentNotices, this also sets the SMS id on each row, so rows built without one
     * still belong to smsId.
     */
    public void addStudentSms(List<StudentSmsNewModel> rows, int smsId, int classId, int divisionId) {
        for (StudentSmsNewModel row : rows) {
            row.setSmsId(smsId);
            row.setClassId(classId);
            row.setDivisionId(divisionId);
            row.setIsSync("U");
            mDatabase.insertWithOnConflict("student_sms", null, RowMapper.values(row, STUDENT_SMS), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public ArrayList<GalleryModel> getGalleries(int orgId) {
        return RowMapper.list(mDatabase.query("gallery", null, "organization_id = ?", RowMapper.args(orgId), null, null, "gallery_name"),
                GalleryModel.class);
    }

    public GalleryModel getGallery(long galleryId) {
        return RowMapper.first(mDatabase.query("gallery", null, "gallery_id = ?", RowMapper.args(galleryId), null, null, null), GalleryModel.class);
    }

    public ArrayList<MediaShareModel> getMediaShares(long galleryId) {
        return RowMapper.list(mDatabase.query("media_share", null, "gallery_id = ?", RowMapper.args(galleryId), null, null, "media_share_id"),
                MediaShareModel.class);
    }

    public void addMediaShares(List<MediaShareModel> rows) {
        for (MediaShareModel row : rows) {
            // insertOrThrow throws SQLException on a failing row, unlike the replacing inserts
            // used for notices and SMS.
            mDatabase.insertOrThrow("media_share", null, RowMapper.values(row, MEDIA_SHARE));
        }
    }

    public void deleteMediaShares(long galleryId) {
        mDatabase.delete("media_share", "gallery_id = ?", RowMapper.args(galleryId));
    }

    public boolean updateGalleryType(long galleryId, String type, String approval, int updatedBy) {
        ContentValues values = new ContentValues();
        values.put("gallery_type", type);
        values.put("approval", approval);
        values.put("updated_by", updatedBy);
        // Returns true when at least one gallery row changed, and false when no gallery has that
        // id.
        return mDatabase.update("gallery", values, "gallery_id = ?", RowMapper.args(galleryId)) > 0;
    }
}
