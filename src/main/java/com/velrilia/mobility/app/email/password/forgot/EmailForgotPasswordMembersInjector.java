package com.velrilia.mobility.app.email.password.forgot;

import app.screen2.ResetPasswordStore;

import app.tracking.Tracker;

/**
 * No coordinator is injected for this screen, and the Tracker lands in the tracker field. Values
 * are stored without checks.
 */
public final class EmailForgotPasswordMembersInjector {
    public static void injectDependency(EmailForgotPasswordController controller, Tracker navigator) {
        controller.tracker = navigator;
    }

    public static void injectListener(EmailForgotPasswordController controller, EmailForgotPasswordViewComponent.Builder viewComponentFactory) {
        controller.viewComponentFactory = viewComponentFactory;
    }

    public static void injectViewState(EmailForgotPasswordController controller, ResetPasswordStore viewModel) {
        controller.viewModel = viewModel;
    }
}
