/*
 * Drives CommunicationListActivity for a signed-in parent against a SchoolApiServer started before
 * each test, with the database reset after it. Lists are opened through the parent dashboard's
 * buttons, and each test checks one path. The paths are syncing and pull-to-refresh, recreation, a
 * sync with a zeroed subscription id, tapping a row, filtering homework by subject, sharing,
 * calendar reminders and the no-network state. Results are read from the RecyclerView rows,
 * started intents, dialogs, toasts, the session and the communication table.
 */
package com.welrozo.android.detailflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyangangaacademy.R;
import com.welrozo.android.TestSupport;
import com.welrozo.android.activity.DashboardActivity;
import com.welrozo.android.standin.CommunicationStore;
import com.welrozo.android.standin.SchoolApiServer;
import com.welrozo.android.util.RTConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunicationListActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private SchoolApiServer server;
    private CommunicationStore store;

    @Before
    public void setUp() throws Exception {
        server = SchoolApiServer.start();
        TestSupport.startLibraryProviders();
        ParentTestSupport.signInParent(context);
        store = ParentTestSupport.seedServer(server);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestSupport.resetDatabase();
    }

    /** The parent dashboard's button of a kind of communication. */
    private ActivityController<CommunicationListActivity> listController(int button) {
        // The list is started the way a user reaches it. The dashboard's button starts an intent,
        // and the list is built from that intent, so it carries the dashboard's extras.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(button).performClick();
        return Robolectric.buildActivity(CommunicationListActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
    }

    private CommunicationListActivity openList(int button) {
        return listController(button).get();
    }

    private static RecyclerView awaitRows(CommunicationListActivity list, int rows) throws InterruptedException {
        return TestSupport.awaitRows(list.getWindow().getDecorView(), R.id.communication_list, rows);
    }

    /** What a pull on the list does: the listener that the screen gave the refresh layout. */
    private static void pullToRefresh(CommunicationListActivity list) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener and offers no
        // public getter, so reflection fetches it. Renaming that field in the library would break
        // this helper.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.swipeContainer))).onRefresh();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void syncBringsTheHomeworkOfTheStudentsSubjectsAndPullToRefreshTheNew() throws Exception {
        CommunicationListActivity list = openList(R.id.button_dashboard_homework);
        RecyclerView rows = awaitRows(list, 1);
        // a homework row is titled by its subject
        assertEquals("Maths", text(rows.getChildAt(0), R.id.txt_homework_title));
        // The session's sync status is polled until it reaches 2114, and the last sync value is
        // only checked after that.
        TestSupport.await(() -> new com.welrozo.android.util.SessionManager(context).getContextSpecificSyncStatus() == 2114);
        // three communications and a teacher came: the server is at its fourth change
        assertEquals("4", new com.welrozo.android.util.SessionManager(context).getLastSyncValue("901"));

        // The new homework exists only on the server, so it can reach the list only through the
        // refresh, which must add it as a second row.
        store.addCommunication(901, ParentTestSupport.communication(303, 3, "HOMEWORK", "Essay", "English"));
        pullToRefresh(list);
        awaitRows(list, 2);
    }

    @Test
    public void aRecreatedListOpensNoDetailByItself() throws Exception {
        // recreate tears the activity down and starts it again with its saved state, as a
        // configuration change does.
        ActivityController<CommunicationListActivity> controller = listController(R.id.button_dashboard_events);
        awaitRows(controller.get(), 1);
        controller.recreate();
        awaitRows(controller.get(), 1);
        // Nothing was tapped, so any started activity would have come from the recreated list on
        // its own.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aSubscriptionWithoutAnIdEndsTheSyncAsFailed() throws Exception {
        // Zeroing every member_subscription_id before the list opens makes its sync meet a
        // subscription without an id. The status that sync ends with is asserted as 2112.
        new RTConnectionManager(context).openConnection().execSQL("UPDATE student_subscription SET member_subscription_id = 0");
        openList(R.id.button_dashboard_events);
        assertEquals(2112, new com.welrozo.android.util.SessionManager(context).getContextSpecificSyncStatus());
    }

    @Test
    public void aCommunicationOpensItsDetailAndIsMarkedRead() throws Exception {
        CommunicationListActivity list = openList(R.id.button_dashboard_events);
        RecyclerView rows = awaitRows(list, 1);
        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CommunicationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The communication id reaches the detail both as an extra and in the session.
        assertEquals(700, detail.getIntExtra("communication_id", 0));
        assertEquals(700, context.getSharedPreferences("Session", 0).getInt("communicationId", 0));
        // Opening the detail marks the row read by filling viewed_on.
        try (Cursor c = new RTConnectionManager(context).openConnection().rawQuery("SELECT viewed_on FROM communication WHERE communication_id = 700", null)) {
            c.moveToFirst();
            assertTrue(!c.getString(0).isEmpty());
        }
    }

    @Test
    public void notificationsShowTheirNameAndDateWithoutTheSubjectFilter() throws Exception {
        // Communication 720 is added to the server before the list opens, so the first sync brings
        // it in.
        store.addCommunication(901, ParentTestSupport.communication(720, 4, "NOTIFICATION", "Fees due", ""));
        CommunicationListActivity list = openList(R.id.button_dashboard_notifications);
        View row = awaitRows(list, 1).getChildAt(0);
        assertEquals("Fees due", text(row, R.id.txt_sub_name));
        assertEquals("Received Date: 10-12-2026", text(row, R.id.txt_received_date));
        // The fab, which opens the subject chooser for homework, stays hidden for notifications.
        assertEquals(View.GONE, list.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void homeworkIsFilteredBySubject() throws Exception {
        store.addCommunication(901, ParentTestSupport.communication(303, 3, "HOMEWORK", "Essay", "English"));
        CommunicationListActivity list = openList(R.id.button_dashboard_homework);
        awaitRows(list, 2);
        list.findViewById(R.id.fab).performClick();
        AlertDialog subjects = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListAdapter choices = subjects.getListView().getAdapter();
        int english = -1;
        // Finds English by its label rather than by a fixed position. If no item matches, english
        // stays -1.
        for (int i = 0; i < choices.getCount(); i++) {
            if ("English".equals(choices.getItem(i))) {
                english = i;
            }
        }
        shadowOf(subjects).clickOnItem(english);
        // Choosing English leaves a single row, the English homework.
        RecyclerView rows = awaitRows(list, 1);
        assertEquals("English", text(rows.getChildAt(0), R.id.txt_homework_title));
    }

    @Test
    public void shareACommunicationAndAddAnEventToTheCalendar() throws Exception {
        CommunicationListActivity list = openList(R.id.button_dashboard_events);
        RecyclerView rows = awaitRows(list, 1);
        rows.getChildAt(0).findViewById(R.id.txt_share).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The share goes through a chooser, and the actual share intent is the chooser's
        // EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Sports Day"));

        rows.getChildAt(0).findViewById(R.id.txt_set_reminder).performClick();
        // The reminder asks for confirmation first. The positive button leads to the calendar
        // insert, which starts once the looper runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent calendar = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Sports Day", calendar.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void aHomeworkReminderGoesInAtItsDueDate() throws Exception {
        CommunicationListActivity list = openList(R.id.button_dashboard_homework);
        RecyclerView rows = awaitRows(list, 1);
        rows.getChildAt(0).findViewById(R.id.txt_set_reminder).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reminder = shadowOf(list).getNextStartedActivity();
        assertNotNull(reminder);
        // The expected time is computed with DateUtility.getTimeStampFromDateyymmdd from the
        // due-date string rather than written as a literal.
        assertEquals(reminder.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0),
                com.welrozo.android.util.DateUtility.getTimeStampFromDateyymmdd("2099-12-31 18:00:00"));
        assertTrue(reminder.getBooleanExtra(CalendarContract.Events.HAS_ALARM, false));
    }

    @Test
    public void withoutNetworkNothingSyncsAndTheEmptyTypeSaysSo() throws Exception {
        // With no active network the list opens without syncing and shows its error layout.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CommunicationListActivity list = openList(R.id.button_dashboard_calendar);
        assertEquals(View.VISIBLE, list.findViewById(R.id.llErrorLayout).getVisibility());
        // Only the start of the error message is checked.
        assertTrue(((TextView) list.findViewById(R.id.txtErrorMessage)).getText().toString().startsWith("No "));
        pullToRefresh(list);
        // A pull without a network gives the unreachable-network toast.
        assertEquals(context.getString(R.string.network_un_reachable_message), ShadowToast.getTextOfLatestToast());
    }
}
