/*
 * Static setters each write one dependency directly into its own field of a given
 * IntroTourPagerController. They store null arguments as given, need no call order, and a repeated
 * call overwrites the earlier value.
 */
package app.tour3;

import com.velrilia.mobility.app.tour.intro.IntroTourPagerController;

import app.location.AppUpdateFlow;

import app.ui6.AppVersionTracker;

import app.tracking.Tracker;

public final class IntroTourPagerInjector {

    /**
     * setEventBus, setTourState and setTourPresenter write the same three fields that
     * VersionTourPagerInjector writes on VersionTourPagerController.
     */
    public static void setEventBus(IntroTourPagerController instance, Tracker eventBus) {
        instance.analyticsTracker = eventBus;
    }

    public static void setTourState(IntroTourPagerController instance,
            AppVersionTracker tourState) {
        instance.appVersionTracker = tourState;
    }

    public static void setTourNavigator(IntroTourPagerController instance,
            IntroTourCompletionChecker tourNavigator) {
        instance.introTour = tourNavigator;
    }

    public static void setTourAnalytics(IntroTourPagerController instance,
            AppUpdateFlow tourAnalytics) {
        instance.locationSettingsManager = tourAnalytics;
    }

    public static void setTourPresenter(IntroTourPagerController instance,
            TourProvider tourPresenter) {
        instance.versionTourManager = tourPresenter;
    }
}
