/*
 * Static setters that write a Tracker and a SimpleControllerNavigator directly into a
 * ClosestStopResult's fields, one per call, in any order.
 */
package app.nav2;

import app.tracking.Tracker;

import navigation2.SimpleControllerNavigator;

public final class NavInjectors {
    public static void setAnalyticsTracker(ClosestStopResult result, Tracker analyticsTracker) {
        result.analyticsTracker = analyticsTracker;
    }
    public static void setNavigator(ClosestStopResult result, SimpleControllerNavigator navigator) {
        result.navigator = navigator;
    }
}
