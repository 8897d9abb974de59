/*
 * Holds one attachment's ids, file name, file path and size behind plain getters and setters, with
 * no checks on any of them.
 */
package com.welrozo.android.model.communication;

/**
 * A file attached to a communication; filePath is where it is downloaded from.
 */
public class CompositeMediaModel {

    private int mediaId;
    /**
     * A plain int copy of the parent's id; nothing links this object to a CompositeCommunication's
     * list, so the two can disagree.
     */
    private int communicationId;
    private String fileName;
    private String filePath;
    /**
     * A long, so sizes above the int limit of 2,147,483,647 fit; no unit is fixed here.
     */
    private long size;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(int communicationId) {
        this.communicationId = communicationId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
