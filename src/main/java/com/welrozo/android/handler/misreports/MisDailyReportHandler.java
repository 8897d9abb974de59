/*
 * Stores the MIS daily reports that arrive in a CompositeMISReports and reads them back by date.
 * addMisDailyReportDetails passes each of the five lists to add, which inserts one row per report.
 * getDailyReportsList rebuilds the reports of one date in mis_daily_report_id order, and
 * deleteAllMisDetails empties the table.
 */
package com.welrozo.android.handler.misreports;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrozo.android.model.misreports.CompositeMISReports;
import com.welrozo.android.model.misreports.MISDailyReportOB;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL of the mis_daily_report table.
 */
public class MisDailyReportHandler {

    private final SQLiteDatabase mDatabase;

    public MisDailyReportHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    /**
     * Stores every report of the five lists.
     *
     * @return for each list in turn, its blank code (102 student attendance, 103 staff attendance,
     * 104 strength, 105 fees collection, 106 activity logs) when it holds no report, else ""
     */
    public String[] addMisDailyReportDetails(CompositeMISReports reports) {
        // The array keeps the order of the five lists: with only the staff attendance list empty,
        // it is {"", "103", "", "", ""}.
        return new String[]{
                add(reports.getTodaysStudentAttendanceReportList(), "102"),
                add(reports.getTodaysStaffAttendanceReportList(), "103"),
                add(reports.getStudentStrengthReportList(), "104"),
                add(reports.getFeesSummaryReportList(), "105"),
                add(reports.getActivityLogReportList(), "106")};
    }

    private String add(List<MISDailyReportOB> list, String blankCode) {
        // A null list is treated like an empty one and stores nothing.
        if (list == null || list.isEmpty()) {
            return blankCode;
        }
        for (MISDailyReportOB report : list) {
            ContentValues values = new ContentValues();
            values.put("report_type", report.getReportType());
            values.put("report_date", report.getDate());
            values.put("operation_status", report.getOperationStatus());
            values.put("report_data", report.getReportData());
            // insertOrThrow throws SQLException on a failing row, which ends the call before the
            // later reports and lists are stored.
            mDatabase.insertOrThrow("mis_daily_report", null, values);
        }
        return "";
    }

    public ArrayList<MISDailyReportOB> getDailyReportsList(String strDate) {
        ArrayList<MISDailyReportOB> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a column is missing and
        // getColumnIndexOrThrow throws.
        try (Cursor c = mDatabase.query("mis_daily_report", null, "report_date = ?", new String[]{strDate}, null, null, "mis_daily_report_id")) {
            while (c.moveToNext()) {
                MISDailyReportOB report = new MISDailyReportOB();
                report.setReportType(c.getString(c.getColumnIndexOrThrow("report_type")));
                report.setDate(c.getString(c.getColumnIndexOrThrow("report_date")));
                report.setOperationStatus(c.getString(c.getColumnIndexOrThrow("operation_status")));
                report.setReportData(c.getString(c.getColumnIndexOrThrow("report_data")));
                list.add(report);
            }
        }
        return list;
    }

    public boolean deleteAllMisDetails() {
        mDatabase.delete("mis_daily_report", null, null);
        // Returns true whatever number of rows was deleted.
        return true;
    }
}
