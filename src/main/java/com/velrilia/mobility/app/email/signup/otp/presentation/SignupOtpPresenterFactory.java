package com.velrilia.mobility.app.email.signup.otp.presentation;

import signupotp.SignupOtpNavigation;

import sr.g_2;

public final class SignupOtpPresenterFactory implements sr.d_2<SignupOtpNavigation> {
    /**
     * Returns the Module's SignupOtpNavigation for this controller, passed through g_2.e.
     */
    public static SignupOtpNavigation providePresenter(SignupOtpController signupOtpController) {
        return g_2.e(SignupOtpController.Module.Companion.provideNavigation(signupOtpController));
    }
}
