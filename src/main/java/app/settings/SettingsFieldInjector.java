/*
 * Assigns collaborators straight into TicketsFragment fields, one static method per field. The
 * method names differ from their targets: setCurrentUser fills router, setSession fills
 * viewModelFactory and setToken fills viewModel.
 */
package app.settings;

import app.tracking.Tracker;

import navigation.NavigationHost;

public final class SettingsFieldInjector {
    public static void setCurrentUser(TicketsFragment ticketsFragment, Tracker tracker) {
        ticketsFragment.router = tracker;
    }

    public static void setSession(TicketsFragment ticketsFragment, NavigationHost session) {
        ticketsFragment.viewModelFactory = session;
    }

    public static void setToken(TicketsFragment ticketsFragment, TicketsViewModel viewModel) {
        ticketsFragment.viewModel = viewModel;
    }
}
