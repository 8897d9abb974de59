/*
 * Posts the push registration id, together with the session's teacher id, to the app server as a
 * URL-encoded form. It returns the server's reply text, trimmed. A non-200 status gives an empty
 * string, and so does any exception, which is also logged.
 */
package com.welrozo.android.sync;

import android.content.Context;

import com.gyangangaacademy.R;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTSessionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Shares the push registration id with the school's app server.
 */
public class ShareExternalServer {

    private static final String TAG = "ShareExternalServer";
    private final Context mContext;

    public ShareExternalServer(Context context) {
        this.mContext = context;
    }

    /**
     * @return the server's registration status (APP_SERVER_REG_ID_STATUS_SUCCESS when it stored
     * the id), or "" when the server could not be reached or refused
     */
    public String shareRegIdWithAppServer(String regId) {
        try {
            // The school.api.url system property, when set, replaces the base URL from resources.
            // The path is appended directly, so the base must end with a slash.
            String base = System.getProperty("school.api.url", mContext.getString(R.string.url));
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "gcm/registerDevice").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Only regId is URL-encoded; teacherId is appended as the session returns it.
            String body = "regId=" + URLEncoder.encode(regId, "UTF-8")
                    + "&teacherId=" + new RTSessionManager(mContext).getTeacherId();
            // The body is written and the stream closed before getResponseCode, which is what
            // completes the request and waits for the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                // Reads 1024-byte chunks until read returns -1 at the end of the stream; a read of
                // 0 would also end the loop.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    reply.write(buffer, 0, n);
                }
            }
            // The reply is decoded as UTF-8 and trimmed, so surrounding whitespace or a trailing
            // newline from the server does not break a comparison with the success status.
            return reply.toString("UTF-8").trim();
        } catch (Exception e) {
            Log.e(TAG, "Sharing the registration id failed", e);
            return "";
        }
    }
}
