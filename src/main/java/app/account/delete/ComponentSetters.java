/*
 * Static helpers that each write one dependency straight into a field of a
 * DeleteAccountController; setTicketNavigator stores a Tracker in the ticketNavigator field.
 */
package app.account.delete;

import app.tracking.Tracker;

import navigation.NavigationHost;

public final class ComponentSetters {
    public static void setTicketNavigator(DeleteAccountController controller, Tracker tracker) {
        controller.ticketNavigator = tracker;
    }

    public static void setNavigation(DeleteAccountController controller, NavigationHost navigation) {
        controller.navigation = navigation;
    }

    public static void setViewModel(DeleteAccountController controller, DeleteAccountViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}
