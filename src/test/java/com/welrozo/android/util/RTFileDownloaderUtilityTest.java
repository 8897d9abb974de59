/*
 * Drives RTFileDownloaderUtility from a DashboardActivity against documents served by
 * SchoolApiServer. It checks where each file lands under ParentConect/Files and what the view
 * intent that opens it carries. It also covers a repeated download, two quick taps, a missing
 * document, an unknown extension and a device without a network.
 */
package com.welrozo.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.welrozo.android.TestSupport;
import com.welrozo.android.activity.DashboardActivity;
import com.welrozo.android.standin.SchoolApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RTFileDownloaderUtilityTest {

    private Activity activity;
    private SchoolApiServer server;
    /**
     * The external-storage folder where the tests expect downloaded files, found by file name.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "ParentConect/Files");

    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent awaitOpened() throws InterruptedException {
        // A lambda cannot assign a local variable, so a one-element array carries the intent out
        // of the polling condition.
        Intent[] opened = new Intent[1];
        TestSupport.await(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return opened[0];
    }

    @Test
    public void downloadsAndOpensTheFileThenOffersANewCopy() throws Exception {
        server.addDocument("notes.pdf", new byte[]{1, 2});
        new RTFileDownloaderUtility(activity).startDownload(server.documentUrl() + "notes.pdf");
        Intent open = awaitOpened();
        File file = new File(folder, "notes.pdf");
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The intent's data points at the saved file, so this checks both where the file was
        // written and what gets opened.
        assertEquals(file.getPath(), open.getData().getPath());
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(file.toPath()));

        // Serving three new bytes under the same name makes the second download distinguishable
        // from the first.
        server.addDocument("notes.pdf", new byte[]{3, 4, 5});
        new RTFileDownloaderUtility(activity).startDownload(server.documentUrl() + "notes.pdf");
        // A file that already exists brings up a confirmation dialog instead of a download. Only
        // the positive button fetches the new copy.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to download new copy of file?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitOpened();
        assertArrayEquals(new byte[]{3, 4, 5}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aSecondTapWhileDownloadingOpensTheFileOnce() throws Exception {
        server.addDocument("notes.pdf", new byte[]{1, 2});
        // both taps come before the first download has run
        List<Runnable> downloads = new ArrayList<>();
        // Sending AsyncTask work to this list holds both downloads until the test runs them
        // together, so the second tap comes before the first file exists.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        new RTFileDownloaderUtility(activity).startDownload(server.documentUrl() + "notes.pdf");
        new RTFileDownloaderUtility(activity).startDownload(server.documentUrl() + "notes.pdf");
        downloads.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadIsReportedAndNothingIsOpened() throws Exception {
        new RTFileDownloaderUtility(activity).startDownload(server.documentUrl() + "missing.pdf");
        TestSupport.await(() -> ShadowToast.showedToast("Download failed"));
        // A missing document must neither open anything nor leave a partial file behind.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!new File(folder, "missing.pdf").exists());
    }

    @Test
    public void unknownExtensionOpensWithoutAType() throws Exception {
        server.addDocument("data.xyz", new byte[]{1});
        new RTFileDownloaderUtility(activity).startDownload(server.documentUrl() + "data.xyz");
        Intent open = awaitOpened();
        // An extension with no known MIME type leaves the intent's type null, while the file is
        // still saved.
        assertNull(open.getType());
        assertTrue(new File(folder, "data.xyz").exists());
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() throws Exception {
        // A null active network is how Robolectric makes the device look offline. The utility must
        // report "network unreachable" and write no file.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        server.addDocument("notes.pdf", new byte[]{1, 2});
        new RTFileDownloaderUtility(activity).startDownload(server.documentUrl() + "notes.pdf");
        TestSupport.await(() -> ShadowToast.showedToast("network unreachable"));
        assertTrue(!new File(folder, "notes.pdf").exists());
    }
}
