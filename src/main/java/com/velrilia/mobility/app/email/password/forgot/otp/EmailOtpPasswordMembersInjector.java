/*
 * Static setters that put a Tracker, a ConfirmationNavigator, a view component builder and an
 * AuthViewModel into an EmailOtpPasswordController's fields. Each is a plain assignment with no
 * null check, so order does not matter and a repeat call replaces the earlier value.
 */
package com.velrilia.mobility.app.email.password.forgot.otp;

import mg.ConfirmationNavigator;

import app.otp3.AuthViewModel;

import app.tracking.Tracker;

public final class EmailOtpPasswordMembersInjector {
    public static void injectDependency(EmailOtpPasswordController controller, Tracker navigator) {
        // For this controller the Tracker is written to navigator, not tracker.
        controller.navigator = navigator;
    }

    public static void injectCoordinator(EmailOtpPasswordController controller, ConfirmationNavigator confirmationNavigation) {
        controller.confirmationNavigation = confirmationNavigation;
    }

    public static void injectListener(EmailOtpPasswordController controller, EmailOtpPasswordViewComponent.Builder viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectViewState(EmailOtpPasswordController controller, AuthViewModel viewModel) {
        controller.viewModel = viewModel;
    }
}
