/*
 * Checks that RTGroupAppLogoUtility compares the logo named in the group_app_setting row with the
 * logo RTSessionManager stores for the group code. Only when they differ does it download the logo
 * from document_url, record the new name and replace the launcher shortcut through broadcasts.
 * setUp serves logo_v2.png, gives the teacher session group code GGA and stores the matching
 * setting row.
 */
package com.welrozo.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.welrozo.android.TestSupport;
import com.welrozo.android.activity.LaunchActivity;
import com.welrozo.android.standin.SchoolApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RTGroupAppLogoUtilityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private SchoolApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
        server.addDocument("logo_v2.png", new byte[]{9, 8, 7});
        TestSupport.teacherSession(context).edit().putString("groupCode", "GGA").commit();
        // The row's document_url is the test server's, so the logo is fetched from the document
        // that setUp added.
        new RTConnectionManager(context).openConnection().execSQL(
                "INSERT INTO group_app_setting (group_code, group_logo, document_url, school_name, school_id) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"GGA", "logo_v2.png", server.documentUrl(), "Gyan Ganga", "5"});
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestSupport.resetDatabase();
    }

    @Test
    public void changedLogoIsDownloadedStoredAndTheShortcutReplaced() throws Exception {
        // Storing an older name makes the setting's logo count as changed.
        new RTSessionManager(context).setGroupAppLogo("GGA", "logo_v1.png");
        RTGroupAppLogoUtility.downloadGroupAppLogo(context);
        // The test treats the session holding the new name as the end of the download.
        TestSupport.await(() -> new RTSessionManager(context).getGroupAppLogo("GGA").equals("logo_v2.png"));

        assertTrue(new File(Environment.getExternalStorageDirectory(), ".TeacherApp/Logo/logo_v2.png").exists());
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        // The old shortcut is removed first and the new one installed second, with the school name
        // as its label and LaunchActivity as its target.
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", broadcasts.get(0).getAction());
        Intent install = broadcasts.get(1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Gyan Ganga", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LaunchActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void unchangedLogoDoesNothing() throws Exception {
        new RTSessionManager(context).setGroupAppLogo("GGA", "logo_v2.png");
        RTGroupAppLogoUtility.downloadGroupAppLogo(context);
        // There is nothing to await here, so a short sleep gives any download the chance to show
        // up before the test checks that no broadcast or toast came.
        Thread.sleep(300);
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
        assertTrue(ShadowToast.shownToastCount() == 0);
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() throws Exception {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RTGroupAppLogoUtility.downloadGroupAppLogo(context);
        // Without a network the toast comes at once, with no waiting, and no logo name is recorded
        // for GGA.
        assertTrue(ShadowToast.showedToast("network unreachable"));
        assertEquals("", new RTSessionManager(context).getGroupAppLogo("GGA"));
    }
}
