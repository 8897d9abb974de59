/*
 * Holds one communication record for a student. It stores ids for the communication, its type,
 * subject, school and creator, text for its heading, name, details, note and statuses, several
 * date strings, a location, a web link and a list of attached media. Every value goes in and out
 * through a plain getter and setter with no checks or parsing. The media list is the only field
 * that holds other model objects. It starts as null and is stored and returned as the same list.
 */
package com.welrozo.android.model.communication;

import java.util.ArrayList;

/**
 * A communication to a student: an event (type 1), notice (2), homework (3), notification (4) or calendar entry
 * (5). Dates are "yyyy-MM-dd HH:mm:ss"; viewedOn is "" until it is read. A negative id deletes it on sync.
 */
public class CompositeCommunication {

    private int communicationId;
    private int studentId;
    /**
     * communicationTypeId and the communicationType string are independent fields: setting one
     * does not update the other, so a caller sets both to keep them matching.
     */
    private int communicationTypeId;
    private int subjectId;
    private int schoolId;
    private int createdBy;
    private String head;
    private String communicationType;
    private String communicationName;
    /**
     * The subject String stands beside the int subjectId, with no link between them.
     */
    private String subject;
    private String details;
    private String note;
    private String status;
    private String responseStatus;
    /**
     * An unset viewedOn is null, which is a different value from an empty string, so a check for
     * an unread item has to handle both.
     */
    private String viewedOn;
    /**
     * fromDate, toDate, updatedDate, dueDate and publishOn are all unparsed Strings. In a
     * fixed-width, largest-unit-first form like the one named above, their text order matches
     * their time order, but nothing here checks the form.
     */
    private String fromDate;
    private String toDate;
    private String updatedDate;
    private String dueDate;
    private String publishOn;
    /**
     * Latitude and longitude are Strings stored exactly as the caller gives them; using them as
     * numbers needs a parse.
     */
    private String latitude;
    private String longitude;
    private String webUrl;
    /**
     * The setter keeps the caller's ArrayList and the getter hands back that same list, so adding
     * or removing items through either changes this object. The getter returns null until a list
     * is set.
     */
    private ArrayList<CompositeMediaModel> compositeMediaModels;

    public int getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(int communicationId) {
        this.communicationId = communicationId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getCommunicationTypeId() {
        return communicationTypeId;
    }

    public void setCommunicationTypeId(int communicationTypeId) {
        this.communicationTypeId = communicationTypeId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(String communicationType) {
        this.communicationType = communicationType;
    }

    public String getCommunicationName() {
        return communicationName;
    }

    public void setCommunicationName(String communicationName) {
        this.communicationName = communicationName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getViewedOn() {
        return viewedOn;
    }

    public void setViewedOn(String viewedOn) {
        this.viewedOn = viewedOn;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getPublishOn() {
        return publishOn;
    }

    public void setPublishOn(String publishOn) {
        this.publishOn = publishOn;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public ArrayList<CompositeMediaModel> getCompositeMediaModels() {
        return compositeMediaModels;
    }

    public void setCompositeMediaModels(ArrayList<CompositeMediaModel> compositeMediaModels) {
        this.compositeMediaModels = compositeMediaModels;
    }
}
