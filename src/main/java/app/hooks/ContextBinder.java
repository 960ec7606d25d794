package app.hooks;

import navigation.NavigationHost;

import app.dorrono.DorronoService;
import app.tracking.Tracker;

import ha.k_2;

/**
 * Each setter assigns exactly one controller field. The method names don't say which one, so go by
 * the parameter type.
 */
public final class ContextBinder {
    public static void setClient(ChooseTransitSecurityController target,
            Tracker analyticsTracker) {
        target.analyticsTracker = analyticsTracker;
    }

    public static void setPreferences(ChooseTransitSecurityController target,
            NavigationHost navigation) {
        target.navigation = navigation;
    }

    /**
     * The service arrives wrapped in k_2 and is stored that way, not unwrapped.
     */
    public static void setCallback(ChooseTransitSecurityController target,
            k_2<DorronoService> optionalDorronoService) {
        target.optionalDorronoService = optionalDorronoService;
    }

    public static void setConfig(ChooseTransitSecurityController target,
            ChooseTransitSecurityViewModel viewModel) {
        target.viewModel = viewModel;
    }
}
