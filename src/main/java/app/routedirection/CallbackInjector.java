/*
 * Injects a Tracker into the analyticsTracker field of a RouteDirectionPagerController.
 */
package app.routedirection;

import app.tracking.Tracker;

public final class CallbackInjector {
    public static void setCallback(RouteDirectionPagerController thisRef, Tracker setterDelegate) {
        thisRef.analyticsTracker = setterDelegate;
    }
}
