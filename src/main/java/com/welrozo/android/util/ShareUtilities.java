/*
 * Sends plain text to other apps through a system chooser.
 */
package com.welrozo.android.util;

import android.content.Context;
import android.content.Intent;

public final class ShareUtilities {

    private ShareUtilities() {
    }

    /**
     * Offers the text to the apps that share.
     */
    public static void shareAction(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // With a null title the system picks the chooser's title, and the chooser appears even
        // when a default app is set.
        context.startActivity(Intent.createChooser(send, null));
    }
}
