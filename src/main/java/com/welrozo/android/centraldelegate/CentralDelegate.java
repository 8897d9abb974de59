/*
 * Each public method passes one CommunicationHandler call to db or business. Those helpers open a
 * fresh connection, build a handler on it, run the call and turn any exception into a checked
 * exception that carries only the message. Which helper a method uses decides whether callers see
 * DbException or BusinessException. Writes return null to fit the generic Work type.
 * addCommunicationSmiley alone catches its failure and reports false instead.
 */
package com.welrozo.android.centraldelegate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.exceptions.DbException;
import com.welrozo.android.handler.CommunicationHandler;
import com.welrozo.android.model.AppSettingModel;
import com.welrozo.android.model.CompositeResourceModel;
import com.welrozo.android.model.Student;
import com.welrozo.android.model.StudentSubscription;
import com.welrozo.android.model.communication.CompositeCommunication;
import com.welrozo.android.model.communication.CompositeMediaModel;
import com.welrozo.android.model.communication.TeacherSmiley;
import com.welrozo.android.outputbean.GroupDetailOB;
import com.welrozo.android.outputbean.StudentSubjectMapping;
import com.welrozo.android.util.DateUtility;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent screens' access to the local database: each method opens a connection and calls the
 * handler that holds the SQL; failures become DbException, or BusinessException for the session's
 * reads.
 */
public class CentralDelegate {

    public static String TAG = "CentralDelegate";

    /**
     * Kept from the constructor and used by every call to open a new connection.
     */
    Context mContext = null;

    public CentralDelegate(Context context) {
        this.mContext = context;
    }

    /**
     * One handler call that may throw anything, so db and business can share one try/catch shape.
     */
    private interface Work<T> {
        T run(CommunicationHandler handler) throws Exception;
    }

    /**
     * Nothing is cached: each call builds a new RTConnectionManager, connection and handler.
     */
    private CommunicationHandler handler() {
        SQLiteDatabase db = new RTConnectionManager(mContext).openConnection();
        return new CommunicationHandler(db);
    }

    /**
     * Any exception, unchecked ones included, becomes a DbException built only from the message.
     */
    private <T> T db(Work<T> work) throws DbException {
        try {
            return work.run(handler());
        } catch (Exception e) {
            throw new DbException(e.getMessage());
        }
    }

    /**
     * Same wrapping as db, but as a BusinessException; used for the student, subscription, app
     * setting and group reads.
     */
    private <T> T business(Work<T> work) throws BusinessException {
        try {
            return work.run(handler());
        } catch (Exception e) {
            throw new BusinessException(e.getMessage());
        }
    }

    /**
     * @param head EVENT, NOTICE, HOMEWORK, NOTIFICATION or CALENDAR; null for every kind
     */
    public ArrayList<CompositeCommunication> getLiveCommunications(String head, int studentId) throws DbException {
        // Passes null as the subject, where getLiveCommunicationsBySubjects passes a subject name.
        return db(h -> h.getLiveCommunications(head, studentId, null));
    }

    public ArrayList<CompositeCommunication> getLiveCommunicationsBySubjects(String head, int studentId, String subjectName)
            throws DbException {
        return db(h -> h.getLiveCommunications(head, studentId, subjectName));
    }

    public List<StudentSubjectMapping> getAllSubjectsOfStudent(int studentId) throws DbException {
        return db(h -> h.getSubjects(studentId));
    }

    public List<StudentSubjectMapping> getSubjectsStudentMappings() throws DbException {
        // Passes null where getAllSubjectsOfStudent passes an id, so the handler's parameter is a
        // boxed type here.
        return db(h -> h.getSubjects(null));
    }

    public Student getStudentDetailsByStudentId(int studentId) throws BusinessException {
        return business(h -> h.getStudent(studentId));
    }

    public List<StudentSubscription> getMemberSubscriptionDetailsByMemberId(int studentId) throws BusinessException {
        return business(h -> h.getSubscriptions(studentId));
    }

    /**
     * @return the communication with its media, or null
     */
    public CompositeCommunication getCommunicationById(int communicationId, int studentId) throws DbException {
        return db(h -> h.getCommunication(communicationId, studentId));
    }

    /**
     * Marks the communication read today.
     */
    public boolean updateCommunicationReadStatus(int communicationId, int studentId) throws DbException {
        // The read date is today's string from DateUtility's DDMM format.
        return db(h -> h.markRead(communicationId, studentId, DateUtility.getCurrentDateInDDMMFormat()));
    }

    public ArrayList<CompositeCommunication> getAllCommunications() throws DbException {
        // A method reference fits because Work's single handler parameter becomes the receiver of
        // the handler's no-argument method.
        return db(CommunicationHandler::getAllCommunications);
    }

    public void addCommunications(ArrayList<CompositeCommunication> communications) throws DbException {
        // The null return only fits Work<T>; the value is dropped.
        db(h -> {
            h.addCommunications(communications);
            return null;
        });
    }

    public void deleteCommunicationsOnSync(ArrayList<CompositeCommunication> communications) throws DbException {
        db(h -> {
            h.deleteCommunications(communications);
            return null;
        });
    }

    public ArrayList<CompositeMediaModel> getAllCommunicationMedia() throws DbException {
        return db(CommunicationHandler::getAllMedia);
    }

    public void addCommunicationMedia(ArrayList<CompositeMediaModel> media) throws DbException {
        db(h -> {
            h.addMedia(media);
            return null;
        });
    }

    public void deleteCommunicationMediaOnSync(ArrayList<CompositeMediaModel> media) throws DbException {
        db(h -> {
            h.deleteMedia(media);
            return null;
        });
    }

    public ArrayList<CompositeResourceModel> getCommunicationResources() throws DbException {
        return db(CommunicationHandler::getResources);
    }

    public CompositeResourceModel getCommunicationResourcesById(int resourceId) throws DbException {
        return db(h -> h.getResource(resourceId));
    }

    public void addCommunicationResources(ArrayList<CompositeResourceModel> resources) throws DbException {
        db(h -> {
            h.addResources(resources);
            return null;
        });
    }

    public void deleteResourcesOnSync(ArrayList<CompositeResourceModel> resources) throws DbException {
        db(h -> {
            h.deleteResources(resources);
            return null;
        });
    }

    /**
     * @return the smileys given to the teacher for the communication, or null
     */
    public TeacherSmiley getSmileyDetailsById(int resourceId, int communicationId) throws DbException {
        return db(h -> h.getSmiley(resourceId, communicationId));
    }

    /**
     * @return true when the smiley is stored
     */
    public boolean addCommunicationSmiley(TeacherSmiley smiley) {
        try {
            // addSmiley's boolean result is passed through unchanged.
            return db(h -> h.addSmiley(smiley));
        } catch (DbException e) {
            Log.e(TAG, "Smiley not stored", e);
            return false;
        }
    }

    public AppSettingModel getAppSettingModelBySettingName(String settingName) throws BusinessException {
        return business(h -> h.getAppSetting(settingName));
    }

    public GroupDetailOB getGroupDetailByGroupCode(String groupCode) throws BusinessException {
        return business(h -> h.getGroupDetail(groupCode));
    }
}
