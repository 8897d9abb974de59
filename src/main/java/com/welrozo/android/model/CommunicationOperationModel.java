/*
 * Carries one sync reply as four plain fields: the changed communications, their media, the
 * resources who sent them, and the time of this sync. The lists stay null until their setters are
 * called. The getters return the stored lists themselves, so changing a returned list changes this
 * model.
 */
package com.welrozo.android.model;

import com.welrozo.android.model.communication.CompositeCommunication;
import com.welrozo.android.model.communication.CompositeMediaModel;
import java.util.ArrayList;

/**
 * The server's reply to a communication sync: what changed since the last sync, and the time of this one.
 */
public class CommunicationOperationModel {

    private ArrayList<CompositeCommunication> compositeCommunications;
    private ArrayList<CompositeMediaModel> compositeMediaModelList;
    private ArrayList<CompositeResourceModel> compositeResourceModelList;
    /**
     * Held as text; nothing in this class parses or checks it.
     */
    private String lastSyncTime;

    public ArrayList<CompositeCommunication> getCompositeCommunications() {
        return compositeCommunications;
    }

    public void setCompositeCommunications(ArrayList<CompositeCommunication> compositeCommunications) {
        this.compositeCommunications = compositeCommunications;
    }

    public ArrayList<CompositeMediaModel> getCompositeMediaModelList() {
        return compositeMediaModelList;
    }

    public void setCompositeMediaModelList(ArrayList<CompositeMediaModel> compositeMediaModelList) {
        this.compositeMediaModelList = compositeMediaModelList;
    }

    public ArrayList<CompositeResourceModel> getCompositeResourceModelList() {
        return compositeResourceModelList;
    }

    public void setCompositeResourceModelList(ArrayList<CompositeResourceModel> compositeResourceModelList) {
        this.compositeResourceModelList = compositeResourceModelList;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
