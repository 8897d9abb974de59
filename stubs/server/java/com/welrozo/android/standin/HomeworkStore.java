package com.welrozo.android.standin;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's homework: the homework given to a division, its students, their responses
 * (status SUBMITTED, ACCEPTED or REJECTED) and each response's media (status ACTIVE or REJECTED).
 * A homework that the teacher's app uploads is given here and sent to its division's students.
 * Every method is synchronized on the store.
 */
public class HomeworkStore {

    private final List<Map<String, Object>> homework = new ArrayList<>();
    private final List<Map<String, Object>> students = new ArrayList<>();
    private final List<Map<String, Object>> responses = new ArrayList<>();
    private final Map<Integer, String> subjects = new LinkedHashMap<>();
    private int nextId = 1000;

    public synchronized void addHomework(int communicationId, String name, int classId, int divisionId, int subjectId,
                                         String subjectName, long fromDate, Long dueDate) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("communicationId", communicationId);
        h.put("communicationName", name);
        h.put("classId", classId);
        h.put("divisionId", divisionId);
        h.put("subjectId", subjectId);
        h.put("subjectName", subjectName);
        h.put("fromDate", fromDate);
        h.put("dueDate", dueDate);
        homework.add(h);
    }

    public synchronized void addSubject(int subjectId, String name) {
        subjects.put(subjectId, name);
    }

    /** A student, by id, and the admission number under which the student's parents get communications. */
    public synchronized void addStudent(int studentId, String name, int classId, int divisionId, int admissionNumber) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("studentAdmitId", studentId);
        s.put("admissionNumber", admissionNumber);
        s.put("studentName", name);
        s.put("classId", classId);
        s.put("divisionId", divisionId);
        students.add(s);
    }

    /**
     * A student's response to a homework, with the media at these URLs.
     *
     * @return its communicationResponseId
     */
    public synchronized int addResponse(int communicationId, int studentId, String notes, List<String> mediaPaths) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("communicationResponseId", ++nextId);
        r.put("communicationId", communicationId);
        r.put("studentAdmitId", studentId);
        r.put("studentName", studentName(studentId));
        r.put("status", "SUBMITTED");
        r.put("notes", notes);
        r.put("createdDate", System.currentTimeMillis());
        List<Map<String, Object>> media = new ArrayList<>();
        for (String path : mediaPaths) {
            media.add(media(path));
        }
        Map<String, Object> gallery = new LinkedHashMap<>();
        gallery.put("mediaList", media);
        r.put("galaryObj", gallery);
        responses.add(r);
        return (Integer) r.get("communicationResponseId");
    }

    private Map<String, Object> media(String path) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mediaId", ++nextId);
        m.put("mediaPath", path);
        m.put("status", "ACTIVE");
        return m;
    }

    private String studentName(int studentId) {
        for (Map<String, Object> s : students) {
            if (s.get("studentAdmitId").equals(studentId)) {
                return (String) s.get("studentName");
            }
        }
        return null;
    }

    private Map<String, Object> homework(int communicationId) {
        for (Map<String, Object> h : homework) {
            if (h.get("communicationId").equals(communicationId)) {
                return h;
            }
        }
        return null;
    }

    public synchronized Map<String, Object> response(int communicationResponseId) {
        for (Map<String, Object> r : responses) {
            if (r.get("communicationResponseId").equals(communicationResponseId)) {
                return r;
            }
        }
        return null;
    }

    public synchronized Map<String, Object> response(int communicationId, int studentId) {
        for (Map<String, Object> r : responses) {
            if (r.get("communicationId").equals(communicationId) && r.get("studentAdmitId").equals(studentId)) {
                return r;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> mediaOf(Map<String, Object> response) {
        return (List<Map<String, Object>>) ((Map<String, Object>) response.get("galaryObj")).get("mediaList");
    }

    /** The homework of a division's subject, with how many students have responded. */
    public synchronized List<Map<String, Object>> communicationList(int classId, int divisionId, int subjectId, int first, int max) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> h : homework) {
            if (h.get("classId").equals(classId) && h.get("divisionId").equals(divisionId)
                    && (subjectId == 0 || h.get("subjectId").equals(subjectId))) {
                Map<String, Object> row = new LinkedHashMap<>(h);
                row.put("studentcount", divisionStudents(classId, divisionId).size());
                int submitted = 0;
                for (Map<String, Object> r : responses) {
                    submitted += r.get("communicationId").equals(h.get("communicationId")) ? 1 : 0;
                }
                row.put("studentsubmitted", submitted);
                list.add(row);
            }
        }
        return list.subList(Math.min(first, list.size()), Math.min(first + max, list.size()));
    }

    private List<Map<String, Object>> divisionStudents(int classId, int divisionId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : students) {
            if (s.get("classId").equals(classId) && s.get("divisionId").equals(divisionId)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Every student of the division: the response of those who answered, else the student alone. */
    public synchronized List<Map<String, Object>> submittedStudentList(int classId, int divisionId, int communicationId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : divisionStudents(classId, divisionId)) {
            Map<String, Object> r = response(communicationId, (Integer) s.get("studentAdmitId"));
            Map<String, Object> row = new LinkedHashMap<>(r != null ? r : s);
            row.put("communicationId", communicationId);
            list.add(row);
        }
        return list;
    }

    /** Accepts and rejects whole responses; unknown ids are refused. */
    public synchronized boolean acceptReject(List<Integer> acceptIds, List<Integer> rejectIds) {
        for (Integer id : acceptIds) {
            if (response(id) == null) {
                return false;
            }
        }
        for (Integer id : rejectIds) {
            if (response(id) == null) {
                return false;
            }
        }
        acceptIds.forEach(id -> response(id).put("status", "ACCEPTED"));
        rejectIds.forEach(id -> response(id).put("status", "REJECTED"));
        return true;
    }

    /** Marks one medium of a response wrong, which rejects the response. */
    public synchronized boolean rejectMedia(int communicationResponseId, int mediaId) {
        Map<String, Object> r = response(communicationResponseId);
        if (r == null) {
            return false;
        }
        for (Map<String, Object> m : mediaOf(r)) {
            if (m.get("mediaId").equals(mediaId)) {
                m.put("status", "REJECTED");
                r.put("status", "REJECTED");
                return true;
            }
        }
        return false;
    }

    /** Puts a new file in place of a rejected medium; the response is submitted again. */
    public synchronized boolean resubmit(int communicationResponseId, int mediaId, String newPath) {
        Map<String, Object> r = response(communicationResponseId);
        if (r == null) {
            return false;
        }
        for (Map<String, Object> m : mediaOf(r)) {
            if (m.get("mediaId").equals(mediaId)) {
                m.put("mediaPath", newPath);
                m.put("status", "ACTIVE");
                r.put("status", "SUBMITTED");
                return true;
            }
        }
        return false;
    }

    public synchronized boolean deleteMedia(int communicationId, int mediaId) {
        for (Map<String, Object> r : responses) {
            if (r.get("communicationId").equals(communicationId) && mediaOf(r).removeIf(m -> m.get("mediaId").equals(mediaId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives a homework that the teacher's app uploaded (an RTHomework: classId, divisionId, subjectId,
     * homeworkDate dd-MM-yyyy, description) under a new communicationId; the end of its date is its last date
     * of submission.
     *
     * @return the HOMEWORK communication that each student of the division gets, by admission number
     */
    public synchronized Map<Integer, Map<String, Object>> addUploaded(Map<String, Object> uploaded) {
        int classId = (Integer) uploaded.get("classId");
        int divisionId = (Integer) uploaded.get("divisionId");
        int subjectId = (Integer) uploaded.get("subjectId");
        String description = (String) uploaded.get("description");
        LocalDate date = LocalDate.parse((String) uploaded.get("homeworkDate"), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        int id = ++nextId;
        long from = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        addHomework(id, description, classId, divisionId, subjectId, subjects.get(subjectId), from, from + 86399000L);
        Map<Integer, Map<String, Object>> sent = new LinkedHashMap<>();
        for (Map<String, Object> s : divisionStudents(classId, divisionId)) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("communicationId", id);
            c.put("studentId", s.get("studentAdmitId"));
            c.put("communicationTypeId", 3);
            c.put("head", "HOMEWORK");
            c.put("communicationType", "HOMEWORK");
            c.put("communicationName", description);
            c.put("details", description);
            c.put("subject", subjects.get(subjectId));
            c.put("subjectId", subjectId);
            c.put("status", "ACTIVE");
            c.put("fromDate", date + " 00:00:00");
            c.put("updatedDate", date + " 00:00:00");
            c.put("toDate", "");
            c.put("dueDate", date + " 23:59:59");
            c.put("publishOn", uploaded.get("homeworkDate"));
            sent.put((Integer) s.get("admissionNumber"), c);
        }
        return sent;
    }

    public synchronized boolean hasHomework(int communicationId) {
        return homework(communicationId) != null;
    }
}
