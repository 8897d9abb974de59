package com.welrozo.android.standin;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the school's REST server, which can't be had here: a small HTTP server on 127.0.0.1
 * (an ephemeral port) with only the endpoints that the app calls, keeping its data in memory. A run
 * or a test starts it, seeds it through these methods and reads back what the app sent; start()
 * points the app at it through the school.api.url system property.
 */
public class SchoolApiServer {

    public static final String BASE_PATH = "/api/";

    private final HttpServer server;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Set<String> refused = Collections.synchronizedSet(new HashSet<>());

    private final List<Map<String, Object>> attendance = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, Object>> devices = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> images = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Map<String, Object>> students = Collections.synchronizedList(new ArrayList<>());
    private final HomeworkStore homeworkStore = new HomeworkStore();
    private final CommunicationStore communicationStore = new CommunicationStore();
    private final List<String> registrations = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> documents = Collections.synchronizedMap(new LinkedHashMap<>());

    private SchoolApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE_PATH, this::handle);
    }

    public static SchoolApiServer start() throws IOException {
        SchoolApiServer api = new SchoolApiServer();
        api.server.start();
        System.setProperty("school.api.url", api.url());
        return api;
    }

    public void stop() {
        System.clearProperty("school.api.url");
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /** The endpoint (a path below the base) answers 500 from now on. */
    public void refuse(String path) {
        refused.add(path);
    }

    public void addImage(String fileName, byte[] data) {
        images.put(fileName, data);
    }

    /** A student of the organisation, as the sibling check finds it. */
    public void addStudent(int orgId, String mobile, String firstName, String lastName, String fatherName) {
        Map<String, Object> student = new LinkedHashMap<>();
        student.put("orgId", orgId);
        student.put("mobile", mobile);
        student.put("firstName", firstName);
        student.put("lastName", lastName);
        student.put("fatherName", fatherName);
        students.add(student);
    }

    /** The homework given (also what the sync uploads), the students who answer it and their responses. */
    public HomeworkStore homeworkStore() {
        return homeworkStore;
    }

    /** The communications to parents and the smileys they give. */
    public CommunicationStore communicationStore() {
        return communicationStore;
    }

    /** A file that the server serves at documentUrl() + name. */
    public void addDocument(String name, byte[] data) {
        documents.put(name, data);
    }

    public String documentUrl() {
        return url() + "documents/";
    }

    /** The push registration ids shared with the server, in the order they came. */
    public List<String> registrations() {
        return registrations;
    }

    public List<Map<String, Object>> attendance() {
        return attendance;
    }

    public List<Map<String, Object>> devices() {
        return devices;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        try {
            if (refused.contains(path)) {
                send(exchange, 500, "{\"status\":\"FAIL\"}".getBytes());
                return;
            }
            switch (path) {
                case "sync/studentAttendance":
                    attendance.addAll(readList(exchange));
                    ok(exchange);
                    break;
                case "sync/homework":
                    for (Map<String, Object> uploaded : readList(exchange)) {
                        homeworkStore.addUploaded(uploaded).forEach(communicationStore::addCommunication);
                    }
                    ok(exchange);
                    break;
                case "sync/deviceDetails":
                    devices.add(mapper.readValue(exchange.getRequestBody(), new TypeReference<Map<String, Object>>() { }));
                    ok(exchange);
                    break;
                case "sync/studentTeacherImages":
                    send(exchange, 200, zipImages());
                    break;
                case "student/siblingInfo":
                    send(exchange, 200, mapper.writeValueAsBytes(siblings(query(exchange))));
                    break;
                case "communicationResponse/communicationList": {
                    Map<String, String> q = query(exchange);
                    json(exchange, homeworkStore.communicationList(num(q, "classId"), num(q, "divId"), num(q, "subjectId"),
                            num(q, "firstResult"), num(q, "maxResults")));
                    break;
                }
                case "communicationResponse/summittedStudentList": {
                    Map<String, String> q = query(exchange);
                    json(exchange, homeworkStore.submittedStudentList(num(q, "classId"), num(q, "divId"), num(q, "communicationId")));
                    break;
                }
                case "communicationResponse/communicationResponseAcceptAllRejectAll":
                    reply(exchange, homeworkStore.acceptReject(ids(exchange, "acceptIds"), ids(exchange, "rejectIds")), null);
                    break;
                case "communicationResponse/rejectHomework": {
                    Map<String, String> q = query(exchange);
                    reply(exchange, homeworkStore.rejectMedia(num(q, "commResponseId"), num(q, "mediaIds")), null);
                    break;
                }
                case "communicationResponse/HomeWork":
                    json(exchange, homeworkStore.response(num(query(exchange), "communicationResponseId")));
                    break;
                case "communicationResponse/submitedHomeWork": {
                    Map<String, String> q = query(exchange);
                    Map<String, Object> response = homeworkStore.response(num(q, "communicationId"), num(q, "studentId"));
                    json(exchange, response != null ? response : notSubmitted(num(q, "communicationId")));
                    break;
                }
                case "communicationResponse/reSubmitStudentHomeWork": {
                    List<Part> parts = multipart(exchange);
                    Part file = part(parts, "data");
                    reply(exchange, homeworkStore.resubmit(Integer.parseInt(part(parts, "commResponseId").text()),
                            Integer.parseInt(part(parts, "mediaIds").text()), store(file)), null);
                    break;
                }
                case "communicationResponse/saveHomeWork": {
                    List<Part> parts = multipart(exchange);
                    int communicationId = Integer.parseInt(part(parts, "communicationId").text());
                    List<String> paths = new ArrayList<>();
                    for (Part file : parts) {
                        if (file.fileName != null) {
                            paths.add(store(file));
                        }
                    }
                    boolean known = homeworkStore.hasHomework(communicationId) || communicationStore.isHomework(communicationId);
                    int id = known ? homeworkStore.addResponse(communicationId, Integer.parseInt(part(parts, "studentId").text()),
                            part(parts, "noteWithHomework").text(), paths) : 0;
                    reply(exchange, known, known ? homeworkStore.response(id) : null);
                    break;
                }
                case "communicationResponse/deleteSubmitStudentHomeWork": {
                    Map<String, String> q = query(exchange);
                    reply(exchange, homeworkStore.deleteMedia(num(q, "communicationId"), num(q, "mediaIds")), null);
                    break;
                }
                case "communication/getSpecificCommunications": {
                    Map<String, String> f = form(exchange);
                    if (communicationStore.knows(f.get("userName"), f.get("password"))) {
                        json(exchange, communicationStore.changesSince(Integer.parseInt(f.get("studentAdmitId")), f.get("lastSyncTime")));
                    } else {
                        send(exchange, 401, new byte[0]);
                    }
                    break;
                }
                case "communication/teacherSmileys":
                    communicationStore.addSmileys(readList(exchange));
                    ok(exchange);
                    break;
                case "gcm/registerDevice":
                    registrations.add(form(exchange).get("regId"));
                    send(exchange, 200, "SUCCESS".getBytes());
                    break;
                default:
                    byte[] document = path.startsWith("documents/") ? documents.get(path.substring("documents/".length())) : null;
                    send(exchange, document == null ? 404 : 200, document == null ? new byte[0] : document);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes());
        }
    }

    private void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : mapper.writeValueAsBytes(body));
    }

    /** What the server answers for a homework that the student has not submitted. */
    private static Map<String, Object> notSubmitted(int communicationId) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("communicationId", communicationId);
        response.put("communicationResponseId", 0);
        response.put("status", "NOT_SUBMITTED");
        return response;
    }

    /** The server's usual reply: status SUCCESS or FAIL, a message and the result. */
    private void reply(HttpExchange exchange, boolean success, Object result) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", success ? "SUCCESS" : "FAIL");
        reply.put("message", success ? "Updated successfully" : "Not found");
        reply.put("result", result);
        json(exchange, reply);
    }

    private static int num(Map<String, String> query, String name) {
        String value = query.get(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /** Every value of a repeated query parameter. */
    private static List<Integer> ids(HttpExchange exchange, String name) throws IOException {
        List<Integer> ids = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                ids.add(Integer.parseInt(URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8")));
            }
        }
        return ids;
    }

    /** One part of a multipart request. */
    static final class Part {
        String name;
        String fileName;
        byte[] data;

        /** The text of a form part, without the quotes that the JSON converter puts around it. */
        String text() {
            String text = new String(data, StandardCharsets.UTF_8).trim();
            return text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
        }
    }

    private static Part part(List<Part> parts, String name) {
        for (Part part : parts) {
            if (part.name.equals(name)) {
                return part;
            }
        }
        throw new IllegalArgumentException("missing part " + name);
    }

    private static List<Part> multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        List<Part> parts = new ArrayList<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = attribute(headers, "name");
            part.fileName = attribute(headers, "filename");
            part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded file and returns the URL that serves it back. */
    private String store(Part file) {
        String name = System.nanoTime() + "_" + file.fileName;
        documents.put(name, file.data);
        return documentUrl() + name;
    }

    /** The students of the organisation with the mobile and last name asked for, without their mobile. */
    private List<Map<String, Object>> siblings(Map<String, String> query) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (students) {
            for (Map<String, Object> student : students) {
                if (String.valueOf(student.get("orgId")).equals(query.get("orgId"))
                        && student.get("mobile").equals(query.get("mobile"))
                        && ((String) student.get("lastName")).equalsIgnoreCase(query.get("lastName"))) {
                    Map<String, Object> sibling = new LinkedHashMap<>(student);
                    sibling.remove("orgId");
                    sibling.remove("mobile");
                    found.add(sibling);
                }
            }
        }
        return found;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        return fields(query == null ? "" : query);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> fields(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private List<Map<String, Object>> readList(HttpExchange exchange) throws IOException {
        return mapper.readValue(exchange.getRequestBody(), new TypeReference<List<Map<String, Object>>>() { });
    }

    private byte[] zipImages() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            synchronized (images) {
                for (Map.Entry<String, byte[]> image : images.entrySet()) {
                    zip.putNextEntry(new ZipEntry(image.getKey()));
                    zip.write(image.getValue());
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private void ok(HttpExchange exchange) throws IOException {
        send(exchange, 200, "{\"status\":\"SUCCESS\"}".getBytes());
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
