package com.welrozo.android.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's communications to parents: each student's (by admission number)
 * communications, their media and the teachers who send them, each stamped with the change that
 * made it, so a sync gets what changed since the last one; and the smileys that parents give.
 * Every method is synchronized on the store.
 */
public class CommunicationStore {

    private final Map<String, String> parents = new LinkedHashMap<>();
    private final List<Map<String, Object>> communications = new ArrayList<>();
    private final List<Map<String, Object>> media = new ArrayList<>();
    private final List<Map<String, Object>> resources = new ArrayList<>();
    private final List<Map<String, Object>> smileys = new ArrayList<>();
    private int change;

    public synchronized void addParent(String userName, String password) {
        parents.put(userName, password);
    }

    /**
     * A communication for the student with that admission number; the fields are CompositeCommunication's
     * (communicationId, studentId, head, communicationTypeId, communicationName, subject, fromDate...).
     */
    public synchronized void addCommunication(int studentAdmitId, Map<String, Object> communication) {
        Map<String, Object> row = new LinkedHashMap<>(communication);
        row.put("studentAdmitId", studentAdmitId);
        row.put("change", ++change);
        communications.add(row);
    }

    public synchronized void addMedia(int mediaId, int communicationId, String fileName, String filePath, long size) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("mediaId", mediaId);
        row.put("communicationId", communicationId);
        row.put("fileName", fileName);
        row.put("filePath", filePath);
        row.put("size", size);
        row.put("change", ++change);
        media.add(row);
    }

    public synchronized void addResource(int resourceId, String name, String role, String thumImageUrl) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("resourceId", resourceId);
        row.put("resourceName", name);
        row.put("resourceRole", role);
        row.put("thumImageUrl", thumImageUrl);
        row.put("change", ++change);
        resources.add(row);
    }

    public synchronized List<Map<String, Object>> smileys() {
        return new ArrayList<>(smileys);
    }

    synchronized void addSmileys(List<Map<String, Object>> given) {
        smileys.addAll(given);
    }

    public synchronized boolean isHomework(int communicationId) {
        for (Map<String, Object> c : communications) {
            if (c.get("communicationId").equals(communicationId) && "HOMEWORK".equals(c.get("head"))) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean knows(String userName, String password) {
        return password != null && password.equals(parents.get(userName));
    }

    /**
     * What changed for the student since lastSyncTime ("" for everything), and the time of this sync.
     */
    public synchronized Map<String, Object> changesSince(int studentAdmitId, String lastSyncTime) {
        int since = lastSyncTime == null || lastSyncTime.isEmpty() ? 0 : Integer.parseInt(lastSyncTime);
        List<Map<String, Object>> sent = new ArrayList<>();
        List<Integer> sentIds = new ArrayList<>();
        for (Map<String, Object> c : communications) {
            if (c.get("studentAdmitId").equals(studentAdmitId) && (Integer) c.get("change") > since) {
                sent.add(strip(c, "studentAdmitId"));
                sentIds.add((Integer) c.get("communicationId"));
            }
        }
        List<Map<String, Object>> sentMedia = new ArrayList<>();
        for (Map<String, Object> m : media) {
            if (sentIds.contains(m.get("communicationId")) || (Integer) m.get("change") > since
                    && ownCommunication(studentAdmitId, (Integer) m.get("communicationId"))) {
                sentMedia.add(strip(m));
            }
        }
        List<Map<String, Object>> sentResources = new ArrayList<>();
        for (Map<String, Object> r : resources) {
            if ((Integer) r.get("change") > since) {
                sentResources.add(strip(r));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("compositeCommunications", sent);
        reply.put("compositeMediaModelList", sentMedia);
        reply.put("compositeResourceModelList", sentResources);
        reply.put("lastSyncTime", String.valueOf(change));
        return reply;
    }

    private boolean ownCommunication(int studentAdmitId, int communicationId) {
        for (Map<String, Object> c : communications) {
            if (c.get("studentAdmitId").equals(studentAdmitId) && c.get("communicationId").equals(communicationId)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> strip(Map<String, Object> row, String... more) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        copy.remove("change");
        for (String key : more) {
            copy.remove(key);
        }
        return copy;
    }
}
