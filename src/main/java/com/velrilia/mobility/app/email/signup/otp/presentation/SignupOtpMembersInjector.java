/*
 * Static setters that write a Tracker, a ConfirmationNavigator, a view component factory and a
 * SignUpViewModel into a SignupOtpController's fields. Each is one unchecked assignment, and a
 * repeated call replaces the earlier value.
 */
package com.velrilia.mobility.app.email.signup.otp.presentation;

import app.tracking.Tracker;

import mg.ConfirmationNavigator;

import app.otp8.SignUpViewModel;

public final class SignupOtpMembersInjector {
    public static void injectDependency(SignupOtpController controller, Tracker navigator) {
        controller.tracker = navigator;
    }

    public static void injectListener(SignupOtpController controller, ConfirmationNavigator confirmationNavigation) {
        controller.confirmationNavigation = confirmationNavigation;
    }

    /**
     * Callers pass the SignupOtpViewComponent.Factory to injectViewState, while the
     * SignUpViewModel goes through injectRouter.
     */
    public static void injectViewState(SignupOtpController controller, SignupOtpViewComponent.Factory viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectRouter(SignupOtpController controller, SignUpViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}
