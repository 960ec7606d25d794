/*
 * Static setters each write one dependency directly into a field of a given
 * VersionTourPagerController, without null checks and in any order. They match three
 * IntroTourPagerInjector setters and use the same field names.
 */
package app.tour3;

import com.velrilia.mobility.app.tour.intro.VersionTourPagerController;

import app.ui6.AppVersionTracker;

import app.tracking.Tracker;

public final class VersionTourPagerInjector {

    public static void setEventBus(VersionTourPagerController instance, Tracker eventBus) {
        instance.analyticsTracker = eventBus;
    }

    public static void setVersionState(VersionTourPagerController instance,
            AppVersionTracker versionState) {
        instance.appVersionTracker = versionState;
    }

    public static void setVersionPresenter(VersionTourPagerController instance,
            TourProvider versionPresenter) {
        instance.versionTourManager = versionPresenter;
    }
}
