/*
 * Registers for push messages twice: once through TeacherDashboardActivity's setup and once
 * through GCMRegister directly. It checks the registration id and the SUCCESS or FAIL status
 * stored in the gcm_prefs preferences, and the ids that SchoolApiServer received.
 */
package com.welrozo.android.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrozo.android.TestSupport;
import com.welrozo.android.activity.TeacherDashboardActivity;
import com.welrozo.android.standin.SchoolApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GCMRegisterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("gcm_prefs", Context.MODE_PRIVATE);
    private SchoolApiServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestSupport.resetDatabase();
    }

    @Test
    public void theTeacherDashboardRegistersStoresTheIdAndTheServersStatusAndResendsOnTheNextCall() throws Exception {
        Robolectric.buildActivity(TeacherDashboardActivity.class).setup();
        TestSupport.await(() -> "SUCCESS".equals(prefs.getString("app_server_reg_id_status", "")));

        String id = "reg-school-app-sender-com.gyangangaacademy";
        // The id is the one that GoogleCloudMessaging on the test classpath returns for this
        // package. It must reach the server unchanged.
        assertEquals(id, prefs.getString("registration_id", ""));
        assertEquals(Arrays.asList(id), server.registrations());

        // a stored id is valid for this version: it is shared with the server again
        new GCMRegister(context).registerWithGcm();
        // The second call adds a second registration with the same id rather than replacing the
        // first.
        TestSupport.await(() -> server.registrations().size() == 2);
        assertEquals(id, server.registrations().get(1));
    }

    @Test
    public void refusedRegistrationStoresTheFailStatus() throws Exception {
        // Refusing the endpoint makes registration fail on the server, which the app must record
        // as FAIL.
        server.refuse("gcm/registerDevice");
        new GCMRegister(context).registerWithGcm();
        TestSupport.await(() -> "FAIL".equals(prefs.getString("app_server_reg_id_status", "")));
    }
}
