// Stand-in for the beta-testing SDK's bundled crash reporter type CrashReportData: the fields of one crash.
package com.testflightapp.acra.collector;

import java.util.EnumMap;

import com.testflightapp.acra.ReportField;

public class CrashReportData extends EnumMap<ReportField, String> {
    public CrashReportData() {
        super(ReportField.class);
    }

    public String getProperty(ReportField field) {
        return get(field);
    }
}
