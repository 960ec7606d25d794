/*
 * Static setters that assign a Tracker, a ConfirmationNavigator, a view component builder and a
 * ResetPasswordFeature straight into an EmailChangePasswordController's fields. Each call
 * overwrites one field, none checks for null, and they may run in any order.
 */
package com.velrilia.mobility.app.email.password.change;

import account2.ResetPasswordFeature;

import mg.ConfirmationNavigator;

import app.tracking.Tracker;

public final class EmailChangePasswordMembersInjector {
    public static void injectDependency(EmailChangePasswordController controller, Tracker navigator) {
        // Because the fields are assigned from outside the controller, tracker and the other three
        // must stay non-private.
        controller.tracker = navigator;
    }

    public static void injectCoordinator(EmailChangePasswordController controller, ConfirmationNavigator confirmationNavigation) {
        controller.confirmationNavigation = confirmationNavigation;
    }

    public static void injectListener(EmailChangePasswordController controller, EmailChangePasswordViewComponent.Builder viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectViewState(EmailChangePasswordController controller, ResetPasswordFeature viewModel) {
        controller.viewModel = viewModel;
    }
}
