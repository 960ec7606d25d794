package com.velrilia.mobility.app.email.profile.change;

import app.agreement.keys.EnterEmailViewModel;

import app.tracking.Tracker;

/**
 * Sets three fields directly, without checks, so they must stay package-visible. injectDependency
 * stores the Tracker in tracker.
 */
public final class EnterEmailMembersInjector {
    public static void injectDependency(EnterEmailController controller, Tracker navigator) {
        controller.tracker = navigator;
    }

    public static void injectListener(EnterEmailController controller, EnterEmailViewComponent.Builder viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectViewState(EnterEmailController controller, EnterEmailViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}
