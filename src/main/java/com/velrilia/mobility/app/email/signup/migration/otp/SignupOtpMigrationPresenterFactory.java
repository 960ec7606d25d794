package com.velrilia.mobility.app.email.signup.migration.otp;

import verification.ProfileNavPresenter;

import sr.d_2;
import sr.g_2;

public final class SignupOtpMigrationPresenterFactory implements d_2<ProfileNavPresenter> {
    /**
     * Same ProfileNavPresenter type as MSISDN verification, but sourced from this controller's
     * Module companion.
     */
    public static ProfileNavPresenter providePresenter(SignupOtpMigrationController signupOtpMigrationController) {
        return g_2.e(SignupOtpMigrationController.Module.Companion.providePresenter(signupOtpMigrationController));
    }
}
