/*
 * Checks the follow-up screen of one organisation: the list fragment, the add form opened from the
 * floating button, and back navigation between them. open() passes organisation id 8 and its name
 * as extras. add() fills and saves the form, and list() returns the ListView whose adapter the
 * tests count. Every user step is followed by idle() because fragment transactions and dialog
 * actions run from the main looper. tearDown drops the database singleton so follow-ups added in
 * one test do not appear in the next.
 */
package com.welrozo.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.gyangangaacademy.R;
import com.welrozo.android.TestSupport;
import com.welrozo.android.fragment.AddFollowupFragment;
import com.welrozo.android.fragment.FollowUpFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FollowupActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    private FollowupActivity open() {
        // The name extra becomes the activity title; id 8 selects whose follow-ups are listed and
        // stored.
        return Robolectric.buildActivity(FollowupActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowupActivity.class)
                .putExtra("KEY_ORGANISATION_ID", 8).putExtra("KEY_ORGANISATION_NAME", "Sunrise School")).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void add(FollowupActivity activity, String contact, String date, String remarks) {
        activity.findViewById(R.id.fab).performClick();
        // Commits the fragment transaction started by the button, so the form's fields exist when
        // they are looked up.
        idle();
        ((EditText) activity.findViewById(R.id.edittext_follow_up_contact)).setText(contact);
        ((EditText) activity.findViewById(R.id.edittext_follow_up_date)).setText(date);
        ((EditText) activity.findViewById(R.id.edittext_follow_up_remarks)).setText(remarks);
        activity.findViewById(R.id.button_follow_up_save).performClick();
        // After saving, the idle lets the screen return to the list, so the next add starts from
        // the list again.
        idle();
    }

    private static ListView list(FollowupActivity activity) {
        return activity.findViewById(R.id.list_follow_up);
    }

    @Test
    public void followUpsOfAnOrganisation() {
        FollowupActivity activity = open();
        assertEquals("Sunrise School", activity.getTitle().toString());
        // The database is new for each test, so the organisation starts with no follow-ups.
        assertEquals(0, list(activity).getAdapter().getCount());

        add(activity, "Mr Rao", "12-12-2026", "Wants a demo");
        add(activity, "Ms Shah", "15-12-2026", "Send the price list");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FollowUpFragment);
        assertEquals(2, list(activity).getAdapter().getCount());
        // Rows stay in the order added and read "date, two spaces, contact, newline, remarks";
        // index 1 is the second follow-up.
        assertEquals("15-12-2026  Ms Shah\nSend the price list", list(activity).getAdapter().getItem(1));

        // back on the add form asks, and YES returns to the list
        activity.findViewById(R.id.fab).performClick();
        idle();
        // Back on the form does not leave at once; it opens a question whose positive button
        // returns to the list.
        activity.onBackPressed();
        TestSupport.latestDialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FollowUpFragment);
        // Leaving the form returns to the list inside the same activity instead of closing it.
        assertFalse(activity.isFinishing());

        // back on the list closes the screen
        activity.onBackPressed();
        // On the list, back asks nothing and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNamelessIntentOpensAndARecreatedScreenKeepsTheAddForm() {
        ActivityController<FollowupActivity> controller = Robolectric.buildActivity(FollowupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowupActivity.class).putExtra("KEY_ORGANISATION_ID", 8)).setup();
        // Without the name extra the title is the empty string and the screen still opens.
        assertEquals("", controller.get().getTitle().toString());
        controller.get().findViewById(R.id.fab).performClick();
        idle();
        // Destroys and rebuilds the activity as a configuration change does; the fragment manager
        // restores the add form, not the list.
        controller.recreate();
        // controller.get() returns the new instance; the earlier reference belongs to the
        // destroyed activity.
        FollowupActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AddFollowupFragment);
        activity.onBackPressed();
        // The restored form still asks before leaving, and the positive answer returns to the
        // list.
        TestSupport.latestDialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FollowUpFragment);
    }

    @Test
    public void noOnTheExitQuestionKeepsTheForm() {
        FollowupActivity activity = open();
        activity.findViewById(R.id.fab).performClick();
        idle();
        activity.onBackPressed();
        TestSupport.latestDialogButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative answer leaves the form in place and the activity open.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AddFollowupFragment);
        assertFalse(activity.isFinishing());
    }
}
