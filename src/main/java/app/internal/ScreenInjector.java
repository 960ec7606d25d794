package app.internal;

import app.tracking.Tracker;
import navigation.NavigationHost;

public final class ScreenInjector {
    /**
     * Each method sets one field on RenteRaListResponse directly. Run them before the controller
     * uses those fields.
     */
    public static void injectTracker(MoreFragment controller, Tracker tracker) {
        controller.analyticsTracker = tracker;
    }

    public static void injectNavigation(MoreFragment controller, NavigationHost navigationHost) {
        controller.navigation = navigationHost;
    }

    public static void injectLabel(MoreFragment controller, String label) {
        controller.versionName = label;
    }

    /**
     * The viewModel field receives a MoreViewModel.
     */
    public static void injectViewModel(MoreFragment controller, MoreViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}
