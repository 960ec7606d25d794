/*
 * Static helpers that write a Tracker into the presenter field and a ReportProblemStorage into the
 * reportProblemStorage field of a ReportProblemPromoTourPagerController.
 */
package app.inject;

import report.ReportProblemStorage;

import app.tracking.Tracker;

public final class ServiceSetters {
    public static void setPresenter(ReportProblemPromoTourPagerController instance, Tracker dependency) {
        instance.presenter = dependency;
    }

    public static void setReportProblemStorage(ReportProblemPromoTourPagerController instance, ReportProblemStorage dependency) {
        instance.reportProblemStorage = dependency;
    }
}
