/*
 * Holds one report as four strings, with a getter and setter each and no logic.
 */
package com.welrozo.android.model.misreports;

/**
 * One MIS daily report: its type, date, the server's operation status and the report's data.
 */
public class MISDailyReportOB {

    /**
     * All four values, including the date and the operation status, are plain text. Nothing here
     * parses the date, checks the status or reads the report data.
     */
    private String reportType;
    private String date;
    private String operationStatus;
    private String reportData;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public String getReportData() {
        return reportData;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }
}
