package app.internal;

import app.tracking.Tracker;
import navigation.NavigationHost;

public final class ScreenInjector {
    /**
     * Each method sets one field on RenteRaListResponse directly. Run them before the controller
     * uses those fields.
     */
    public static void injectTracker(RenteRaListResponse controller, Tracker tracker) {
        controller.tracker = tracker;
    }

    public static void injectNavigation(RenteRaListResponse controller, NavigationHost navigationHost) {
        controller.navigation = navigationHost;
    }

    public static void injectLabel(RenteRaListResponse controller, String label) {
        controller.label = label;
    }

    /**
     * The viewModel field receives a MoreViewModel.
     */
    public static void injectViewModel(RenteRaListResponse controller, MoreViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}
