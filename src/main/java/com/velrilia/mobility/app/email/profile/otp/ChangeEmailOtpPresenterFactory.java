package com.velrilia.mobility.app.email.profile.otp;

import app.confirmation.ui.ConfirmationNavigation;

import sr.g_2;

public final class ChangeEmailOtpPresenterFactory implements sr.d_2<ConfirmationNavigation> {
    /**
     * Hands out a ConfirmationNavigation from ControllerBindings' provideNavigation rather than a
     * presenter type.
     */
    public static ConfirmationNavigation providePresenter(ChangeEmailOtpPasswordController changeEmailOtpPasswordController) {
        return g_2.e(ChangeEmailOtpPasswordController.ControllerBindings.Companion.provideNavigation(changeEmailOtpPasswordController));
    }
}
