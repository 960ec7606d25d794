/*
 * Assigns an OnDemandHistoryListController's tracker, router, view component factory and view
 * model from four static methods. Each method is one unchecked field write, so the order of the
 * calls does not matter and a null argument is stored unchanged.
 */
package app.history.screen;

import app.tracking.Tracker;

import navigation.NavigationHost;

public final class ScreenInjector {

    public static void setDispatcher(OnDemandHistoryListController onDemandHistoryListController, Tracker tracker) {
        onDemandHistoryListController.analyticsTracker = tracker;
    }

    public static void setNavigator(OnDemandHistoryListController onDemandHistoryListController, NavigationHost navigationHost) {
        onDemandHistoryListController.router = navigationHost;
    }

    /**
     * Stores a TapCardViewState.Loaded value in viewComponentFactory.
     */
    public static void setPresenter(OnDemandHistoryListController onDemandHistoryListController, TapCardViewState.Loaded loaded) {
        onDemandHistoryListController.viewComponentFactory = loaded;
    }

    public static void setRouter(OnDemandHistoryListController onDemandHistoryListController, OnDemandHistoryListViewModel onDemandHistoryListViewModel) {
        onDemandHistoryListController.viewModel = onDemandHistoryListViewModel;
    }
}
