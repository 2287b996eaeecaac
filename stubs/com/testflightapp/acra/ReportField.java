// Stand-in for the beta-testing SDK's bundled crash reporter type ReportField: the fields of a crash report.
package com.testflightapp.acra;

public enum ReportField {
    STACK_TRACE, THREAD_DETAILS
}
