/*
 * Static setters that each write one injected dependency directly into a WalletController field:
 * the tracker, navigation host, view component builder or view model. No setter reads another
 * field, so they may run in any order. None of them rejects null.
 */
package app.wallet2;

import app.tracking.Tracker;

import navigation.NavigationHost;

public final class FieldInjectors {
    public static void setAnalyticsTracker(WalletController controller, Tracker analyticsTracker) {
        controller.analyticsTracker = analyticsTracker;
    }
    public static void setNavigation(WalletController controller, NavigationHost navigation) {
        controller.navigation = navigation;
    }
    public static void setViewComponentFactory(WalletController controller, WalletViewComponent.Builder viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }
    public static void setViewModel(WalletController controller, WalletViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}
