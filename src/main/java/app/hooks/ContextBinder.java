/*
 * Static setters that inject four dependencies into a TransitSecurityController by assigning its
 * fields directly: a Tracker, a NavigationHost, a Guava Optional of DorronoService and a
 * TransitSecurityViewModel. Each method only assigns, with no null check, so a later call replaces
 * the earlier value.
 */
package app.hooks;

import navigation.NavigationHost;

import app.dorrono.DorronoService;
import app.tracking.Tracker;

import com.google.common.base.Optional;

public final class ContextBinder {
    public static void setClient(TransitSecurityController target,
            Tracker analyticsTracker) {
        target.analyticsTracker = analyticsTracker;
    }

    public static void setPreferences(TransitSecurityController target,
            NavigationHost navigation) {
        target.navigation = navigation;
    }

    public static void setCallback(TransitSecurityController target,
            Optional<DorronoService> optionalDorronoService) {
        target.optionalDorronoService = optionalDorronoService;
    }

    public static void setConfig(TransitSecurityController target,
            TransitSecurityViewModel viewModel) {
        target.viewModel = viewModel;
    }
}
