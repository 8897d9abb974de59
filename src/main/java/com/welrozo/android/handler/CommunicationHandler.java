/*
 * Wraps a caller-supplied SQLite database with the reads and writes of the parent side. It covers
 * communications per student with their media, the teachers stored as resources, the smileys given
 * to them, and the students' subscriptions and subject mappings, app settings and group details.
 * Reads hand cursors to RowMapper to build model objects. Writes build rows with RowMapper.values
 * from the column lists below and insert with CONFLICT_REPLACE. Deletes use the absolute value of
 * each id, so a negative id removes the matching row. addCommunications reads each stored row
 * first so its viewed_on survives the replace.
 */
package com.welrozo.android.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.AppSettingModel;
import com.welrozo.android.model.CompositeResourceModel;
import com.welrozo.android.model.Student;
import com.welrozo.android.model.StudentSubscription;
import com.welrozo.android.model.communication.CompositeCommunication;
import com.welrozo.android.model.communication.CompositeMediaModel;
import com.welrozo.android.model.communication.TeacherSmiley;
import com.welrozo.android.outputbean.GroupDetailOB;
import com.welrozo.android.outputbean.StudentSubjectMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL of the parent's communications: the communications of each student with their media, the
 * teachers who send them, the smileys given to those teachers, and the parent's students.
 */
public class CommunicationHandler {

    /**
     * These column lists are given to RowMapper.values when a row is written: communication here,
     * then media, resource and smiley below.
     */
    private static final String[] COMMUNICATION = {"communication_id", "student_id", "head", "communication_type",
            "communication_type_id", "communication_name", "subject", "subject_id", "details", "note", "status",
            "response_status", "viewed_on", "from_date", "to_date", "updated_date", "due_date", "publish_on", "latitude",
            "longitude", "web_url", "school_id", "created_by"};
    private static final String[] MEDIA = {"media_id", "communication_id", "file_name", "file_path", "size"};
    private static final String[] RESOURCE = {"resource_id", "resource_name", "resource_role", "thum_image_url"};
    private static final String[] SMILEY = {"resource_id", "activity_id", "school_id", "parent_id", "activity_type",
            "smiley_count", "unique_id", "device_id", "note", "status", "smiley_date", "sync_status"};

    private final SQLiteDatabase mDatabase;

    public CommunicationHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    /**
     * @param head    EVENT, NOTICE, HOMEWORK, NOTIFICATION or CALENDAR; null for every kind
     * @param subject the subject, or null for every subject
     * @return the student's communications that are not withdrawn, newest first
     */
    public ArrayList<CompositeCommunication> getLiveCommunications(String head, int studentId, String subject) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(studentId));
        // IFNULL makes a NULL status count as live. A plain status <> 'INACTIVE' would be NULL for
        // those rows and would drop them.
        String where = "student_id = ? AND IFNULL(status, '') <> 'INACTIVE'";
        // Each filter appends its placeholder and its argument together, so the ? marks and the
        // args stay in the same order. Example: head NOTICE and a null subject give student_id = ?
        // AND ... AND head = ?, with the args studentId then NOTICE.
        if (head != null) {
            where += " AND head = ?";
            args.add(head);
        }
        if (subject != null) {
            where += " AND subject = ?";
            args.add(subject);
        }
        // Rows are sorted newest from_date first, and ties go to the larger communication_id.
        return RowMapper.list(mDatabase.query("communication", null, where, args.toArray(new String[0]), null, null,
                "from_date DESC, communication_id DESC"), CompositeCommunication.class);
    }

    public ArrayList<CompositeCommunication> getAllCommunications() {
        // No filter is applied: every student's rows are returned, withdrawn ones included.
        return RowMapper.list(mDatabase.query("communication", null, null, null, null, null, null), CompositeCommunication.class);
    }

    /**
     * @return the communication with its media, or null
     */
    public CompositeCommunication getCommunication(int communicationId, int studentId) {
        // The communication and the student must both match, so a row stored for another student
        // is not returned.
        CompositeCommunication communication = RowMapper.first(mDatabase.query("communication", null,
                "communication_id = ? AND student_id = ?", RowMapper.args(communicationId, studentId), null, null, null), CompositeCommunication.class);
        if (communication != null) {
            // Media are loaded only when the row exists, ordered by media_id. They are matched by
            // communication id alone, not by student.
            communication.setCompositeMediaModels(RowMapper.list(mDatabase.query("communication_media", null, "communication_id = ?",
                    RowMapper.args(communicationId), null, null, "media_id"), CompositeMediaModel.class));
        }
        return communication;
    }

    public boolean markRead(int communicationId, int studentId, String viewedOn) {
        ContentValues values = new ContentValues();
        values.put("viewed_on", viewedOn);
        // Returns true when at least one row was updated; a communication that is not stored gives
        // false, not an error.
        return mDatabase.update("communication", values, "communication_id = ? AND student_id = ?", RowMapper.args(communicationId, studentId)) > 0;
    }

    /**
     * Stores the communications; one already stored is replaced, keeping whether it was read.
     */
    public void addCommunications(List<CompositeCommunication> communications) {
        for (CompositeCommunication communication : communications) {
            // The stored copy must be read before the insert, because CONFLICT_REPLACE deletes the
            // old row, and its viewed_on with it.
            CompositeCommunication stored = getCommunication(communication.getCommunicationId(), communication.getStudentId());
            // An incoming viewed_on wins; only a null one takes the stored value.
            if (stored != null && communication.getViewedOn() == null) {
                communication.setViewedOn(stored.getViewedOn());
            }
            // When neither the incoming nor the stored record has a read time, the row is stored
            // with an empty string rather than NULL.
            if (communication.getViewedOn() == null) {
                communication.setViewedOn("");
            }
            mDatabase.insertWithOnConflict("communication", null, RowMapper.values(communication, COMMUNICATION),
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * A negative id withdraws the communication with that id.
     */
    public void deleteCommunications(List<CompositeCommunication> communications) {
        for (CompositeCommunication communication : communications) {
            // Deletes by communication_id alone, so the row goes for every student that has it.
            // Example: -42 and 42 both delete communication 42.
            mDatabase.delete("communication", "communication_id = ?", RowMapper.args(Math.abs(communication.getCommunicationId())));
        }
    }

    public ArrayList<CompositeMediaModel> getAllMedia() {
        return RowMapper.list(mDatabase.query("communication_media", null, null, null, null, null, null), CompositeMediaModel.class);
    }

    public void addMedia(List<CompositeMediaModel> media) {
        for (CompositeMediaModel medium : media) {
            mDatabase.insertWithOnConflict("communication_media", null, RowMapper.values(medium, MEDIA), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * A negative communication id withdraws the media of the communication with that id.
     */
    public void deleteMedia(List<CompositeMediaModel> media) {
        for (CompositeMediaModel medium : media) {
            // Removes all media of that communication, not one medium; media_id is not used.
            mDatabase.delete("communication_media", "communication_id = ?", RowMapper.args(Math.abs(medium.getCommunicationId())));
        }
    }

    public ArrayList<CompositeResourceModel> getResources() {
        return RowMapper.list(mDatabase.query("communication_resource", null, null, null, null, null, null), CompositeResourceModel.class);
    }

    public CompositeResourceModel getResource(int resourceId) {
        return RowMapper.first(mDatabase.query("communication_resource", null, "resource_id = ?", RowMapper.args(resourceId), null, null, null),
                CompositeResourceModel.class);
    }

    public void addResources(List<CompositeResourceModel> resources) {
        for (CompositeResourceModel resource : resources) {
            mDatabase.insertWithOnConflict("communication_resource", null, RowMapper.values(resource, RESOURCE), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * A negative id withdraws the resource with that id.
     */
    public void deleteResources(List<CompositeResourceModel> resources) {
        for (CompositeResourceModel resource : resources) {
            // Example: -7 and 7 both remove resource 7.
            mDatabase.delete("communication_resource", "resource_id = ?", RowMapper.args(Math.abs(resource.getResourceId())));
        }
    }

    public TeacherSmiley getSmiley(int resourceId, int communicationId) {
        // activity_id holds the communication id, so this finds the smiley given to one teacher
        // for one communication.
        return RowMapper.first(mDatabase.query("teacher_smiley", null, "resource_id = ? AND activity_id = ?",
                RowMapper.args(resourceId, communicationId), null, null, null), TeacherSmiley.class);
    }

    /**
     * Stores the smiley; one given before for the same teacher and communication is replaced.
     */
    public boolean addSmiley(TeacherSmiley smiley) {
        // insertWithOnConflict returns -1 on failure, so false means no row was written.
        return mDatabase.insertWithOnConflict("teacher_smiley", null, RowMapper.values(smiley, SMILEY), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public Student getStudent(int studentId) {
        return RowMapper.first(mDatabase.query("parent_student", null, "student_id = ?", RowMapper.args(studentId), null, null, null), Student.class);
    }

    public List<StudentSubscription> getSubscriptions(int studentId) {
        return RowMapper.list(mDatabase.query("student_subscription", null, "student_id = ?", RowMapper.args(studentId), null, null, null),
                StudentSubscription.class);
    }

    /**
     * @param studentId the student, or null for every student
     */
    public List<StudentSubjectMapping> getSubjects(Integer studentId) {
        // The where clause and its args are both null or both set, and the result is ordered by
        // subject_name either way.
        return RowMapper.list(mDatabase.query("student_subject_mapping", null, studentId == null ? null : "student_id = ?",
                studentId == null ? null : RowMapper.args(studentId), null, null, "subject_name"), StudentSubjectMapping.class);
    }

    public AppSettingModel getAppSetting(String settingName) {
        return RowMapper.first(mDatabase.query("parent_app_setting", null, "setting_name = ?", RowMapper.args(settingName), null, null, null),
                AppSettingModel.class);
    }

    public GroupDetailOB getGroupDetail(String groupCode) {
        return RowMapper.first(mDatabase.query("group_detail", null, "group_code = ?", RowMapper.args(groupCode), null, null, null),
                GroupDetailOB.class);
    }
}
