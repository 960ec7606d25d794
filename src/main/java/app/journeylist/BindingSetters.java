/*
 * Static setters store a Tracker, a JourneyListComponent builder and a JourneyListViewModel
 * directly into fields of a given JourneyListFragment, without null checks and in any order.
 */
package app.journeylist;

import app.tracking.Tracker;

public final class BindingSetters {

    public static void setEventBus(JourneyListFragment instance, Tracker eventBus) {
        instance.analyticsTracker = eventBus;
    }

    public static void setPresenter(JourneyListFragment instance,
            JourneyListComponent.JourneyListComponentBuilder presenter) {
        instance.viewComponentFactory = presenter;
    }

    public static void setRouterAlt(JourneyListFragment instance, JourneyListViewModel routerAlt) {
        instance.viewModel = routerAlt;
    }
}
