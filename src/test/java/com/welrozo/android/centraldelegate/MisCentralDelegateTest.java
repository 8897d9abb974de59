/*
 * Exercises MisCentralDelegate against the app's SQLite database and the shared-preferences
 * session. One test hands it a CompositeMISReports with some lists blank. It checks the per-list
 * codes the delegate returns and the session values it writes, then reads reports back by date and
 * deletes them all. The other test seeds two settings tables by SQL and reads them through the
 * delegate. Each test ends with TestSupport.resetDatabase, so rows from one test never reach the
 * next.
 */
package com.welrozo.android.centraldelegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrozo.android.TestSupport;
import com.welrozo.android.centraldelegate.misreports.MisCentralDelegate;
import com.welrozo.android.model.misreports.CompositeMISReports;
import com.welrozo.android.model.misreports.MISDailyReportOB;
import com.welrozo.android.util.RTConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MisCentralDelegateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    /**
     * Builds a report with empty JSON data. Only type, status and date vary, and those are all the
     * assertions look at.
     */
    private static MISDailyReportOB report(String type, String status, String date) {
        MISDailyReportOB report = new MISDailyReportOB();
        report.setReportType(type);
        report.setOperationStatus(status);
        report.setDate(date);
        report.setReportData("{}");
        return report;
    }

    @Test
    public void storesReportsWithTheirCodesReadsThemByDateAndDeletesThem() throws Exception {
        SharedPreferences session = TestSupport.teacherSession(context);
        // addMisDailyReports copies these two values into misOrganizationId and misBoardId, as the
        // asserts further down check.
        session.edit().putInt("organizationId", 31).putInt("boardId", 2).commit();
        CompositeMISReports reports = new CompositeMISReports();
        // the first list's first report failed, so the date comes from the strength list
        reports.setTodaysStudentAttendanceReportList(Arrays.asList(report("studentAttendance", "FAIL", "11-12-2026")));
        // An empty staff list counts as blank: it gives code 103 in slot 1 and writes the
        // misError_staffAttendanceBlank key. No activity-log list is set at all, which gives 106
        // in slot 4.
        reports.setTodaysStaffAttendanceReportList(new ArrayList<>());
        reports.setStudentStrengthReportList(Arrays.asList(report("strength", "SUCCESS", "12-12-2026")));
        reports.setFeesSummaryReportList(Arrays.asList(report("fees", "SUCCESS", "12-12-2026")));

        MisCentralDelegate delegate = new MisCentralDelegate(context);
        // There are five slots, one per list. The failed student report still leaves slot 0 as an
        // empty string and writes no error key, so a failed report is not treated as a blank list.
        assertArrayEquals(new String[]{"", "103", "", "", "106"}, delegate.addMisDailyReports(reports));
        assertEquals(103, session.getInt("misError_staffAttendanceBlank", 0));
        assertEquals(106, session.getInt("misError_activityLogsBlank", 0));
        assertTrue(!session.contains("misError_studentAttendanceBlank"));
        assertEquals("12-12-2026", session.getString("misLastSyncDate", ""));
        assertEquals(31, session.getInt("misOrganizationId", 0));
        assertEquals(2, session.getInt("misBoardId", 0));

        // The strength and fees reports share a date, so that date returns two rows. The failed
        // student report is still stored under its own date.
        assertEquals(2, delegate.getDailyReportsList("12-12-2026").size());
        assertEquals("studentAttendance", delegate.getDailyReportsList("11-12-2026").get(0).getReportType());
        // deleteAllMisDetails reports success with true and leaves no rows behind.
        assertTrue(delegate.deleteAllMisDetails());
        assertTrue(delegate.getDailyReportsList("12-12-2026").isEmpty());
    }

    @Test
    public void listsAppSettingsAndReadsTheSessionsGroup() throws Exception {
        android.database.sqlite.SQLiteDatabase db = new RTConnectionManager(context).openConnection();
        // The rows go straight in by SQL, so the delegate's reads are tested apart from any of its
        // own writers.
        db.execSQL("INSERT INTO app_setting (setting_key, setting_value) VALUES ('smsEnabled', 'Y'), ('albumEnabled', 'N')");
        db.execSQL("INSERT INTO group_app_setting (group_code, group_logo, document_url, school_name, school_id) VALUES ('GGA', 'l.png', 'u/', 'Gyan Ganga', '5')");
        // getGroupDetailByGroupCode takes no argument: it finds the group by the code kept in the
        // session, so that code has to be set before the call.
        TestSupport.teacherSession(context).edit().putString("groupCode", "GGA").commit();

        MisCentralDelegate delegate = new MisCentralDelegate(context);
        assertEquals(2, delegate.getAllAppSettings().size());
        assertEquals("Gyan Ganga", delegate.getGroupDetailByGroupCode().getSchoolName());
    }
}
