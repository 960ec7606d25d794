/*
 * Static setters that write a Tracker and an EventCartStore straight into an
 * EventProductsFragment's fields, replacing any earlier value without checks.
 */
package app.binding5;

import app.tracking.Tracker;

public final class FieldBinder {
    public static void setTarget(EventProductsFragment target,
            Tracker analyticsTracker) {
        target.analyticsTracker = analyticsTracker;
    }

    public static void setWindow(EventProductsFragment target,
            EventCartStore viewModel) {
        target.viewModel = viewModel;
    }
}
