/*
 * Supplies the ConfirmationNavigation for a ChangeEmailOtpPasswordController from its
 * ControllerBindings companion's provideNavigation.
 */
package com.velrilia.mobility.app.email.profile.otp;

import app.confirmation.ui.ConfirmationNavigation;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ChangeEmailOtpPresenterFactory implements Factory<ConfirmationNavigation> {
    public static ConfirmationNavigation providePresenter(ChangeEmailOtpPasswordController changeEmailOtpPasswordController) {
        // Each call asks provideNavigation again, and a null result throws NullPointerException
        // instead of being injected.
        return Preconditions.checkNotNullFromProvides(ChangeEmailOtpPasswordController.ControllerBindings.Companion.provideNavigation(changeEmailOtpPasswordController));
    }
}
