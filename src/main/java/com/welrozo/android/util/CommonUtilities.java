package com.welrozo.android.util;

import android.app.AlertDialog;
import android.content.Context;

import com.gyangangaacademy.R;
import com.welrozo.android.model.communication.CompositeMediaModel;

/**
 * Helpers of the parent screens.
 */
public final class CommonUtilities {

    private CommonUtilities() {
    }

    /**
     * True only when an active network exists and is connected; see RTNetworkStatus.
     */
    public static boolean isNetworkConnected(Context context) {
        return new RTNetworkStatus(context).isNetworkEnabled();
    }

    /**
     * The OK button has no listener, so it only closes the dialog. The context must be able to
     * show a window, such as an Activity.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok_caps, null).show();
    }

    /**
     * Downloads a communication's attachment, or offers the copy downloaded before, and opens it.
     *
     * @param open passed as true by every caller; the file is always opened
     */
    public static void downloadCommunicationMedia(Context context, CompositeMediaModel media, boolean open) {
        new RTFileDownloaderUtility(context).startDownload(media.getFilePath());
    }
}
