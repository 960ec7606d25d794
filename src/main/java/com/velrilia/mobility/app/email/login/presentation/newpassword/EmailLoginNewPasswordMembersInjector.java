/*
 * Static setters that write four dependencies straight into an EmailLoginNewPasswordController's
 * fields, one per call. None checks for null and they may run in any order, while calling one
 * twice replaces the earlier value.
 */
package com.velrilia.mobility.app.email.login.presentation.newpassword;

import app.login2.SignInStore;

import mg.ConfirmationNavigator;

import app.tracking.Tracker;

public final class EmailLoginNewPasswordMembersInjector {
    public static void injectDependency(EmailLoginNewPasswordController controller, Tracker navigator) {
        // The Tracker is stored in tracker, and this direct assignment compiles only while the
        // field is not private.
        controller.tracker = navigator;
    }

    public static void injectCoordinator(EmailLoginNewPasswordController controller, ConfirmationNavigator confirmationNavigation) {
        controller.confirmationNavigation = confirmationNavigation;
    }

    public static void injectListener(EmailLoginNewPasswordController controller, ViewComponent.Builder viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectViewState(EmailLoginNewPasswordController controller, SignInStore viewModel) {
        controller.viewModel = viewModel;
    }
}
