/*
 * Static setters that write a ConfirmationNavigator, a view component factory and a
 * ChangeEmailOtpViewModel into a ChangeEmailOtpPasswordController's fields. No Tracker is injected
 * for this screen.
 */
package com.velrilia.mobility.app.email.profile.otp;

import app.confirmation.ui.ChangeEmailOtpViewModel;

import mg.ConfirmationNavigator;

public final class ChangeEmailOtpMembersInjector {
    public static void injectDependency(ChangeEmailOtpPasswordController controller, ConfirmationNavigator navigator) {
        // The navigator argument is stored as confirmationNavigation without any check.
        controller.confirmationNavigation = navigator;
    }

    public static void injectListener(ChangeEmailOtpPasswordController controller, ChangeEmailOtpViewComponent.Factory viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectViewState(ChangeEmailOtpPasswordController controller, ChangeEmailOtpViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}
