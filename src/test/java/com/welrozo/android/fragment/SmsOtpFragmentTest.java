/*
 * Shows SmsOtpFragment as a dialog over DashboardActivity and drives its countdown with
 * Robolectric's paused main looper. It checks that txt_time counts down, that txt_resend becomes
 * clickable only once the count has ended, and that a resend starts the count again.
 */
package com.welrozo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyangangaacademy.R;
import com.welrozo.android.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsOtpFragmentTest {

    @Test
    public void countsDownThenResendRestartsTheCount() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        AppCompatActivity activity = controller.get();
        SmsOtpFragment otp = new SmsOtpFragment();
        otp.show(activity.getSupportFragmentManager(), "otp");
        // Idling runs the pending fragment transaction, so getDialog returns the shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = otp.getDialog().findViewById(R.id.txt_time);
        TextView resend = otp.getDialog().findViewById(R.id.txt_resend);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(time.getText().toString().startsWith("00:"));
        // The time reads as "00:ss". Ten seconds into a count of about a minute, the seconds lie
        // between 48 and 50, a window that allows for one tick more or less.
        int left = Integer.parseInt(time.getText().toString().substring(3));
        assertTrue(left >= 48 && left <= 50);
        assertFalse(resend.isClickable());

        // the app goes to the background and back during the count
        controller.pause().stop().restart().start().resume();
        // 55 more seconds take the total past a minute even across the pause and resume, so the
        // count has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertTrue(resend.isClickable());

        resend.performClick();
        assertEquals("OTP Resend", ShadowToast.getTextOfLatestToast());
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Integer.parseInt(time.getText().toString().substring(3)) >= 57);
    }
}
