package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry serves: the two
 * members that the app calls. register answers with a registration id made from the sender ids
 * and the app's package, as a push service would hand out one id per app and sender.
 */
public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("no sender id");
        }
        // This builds the id with no network call, unlike Play services, which asks Google's
        // servers for it.
        return "reg-" + String.join("-", senderIds) + "-" + context.getPackageName();
    }
}
