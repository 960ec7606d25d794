/*
 * Supplies the ProfileNavPresenter for a SignupOtpMigrationController from its Module companion's
 * providePresenter.
 */
package com.velrilia.mobility.app.email.signup.migration.otp;

import verification.ProfileNavPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignupOtpMigrationPresenterFactory implements Factory<ProfileNavPresenter> {
    public static ProfileNavPresenter providePresenter(SignupOtpMigrationController signupOtpMigrationController) {
        // providePresenter runs on every call, and a null result throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(SignupOtpMigrationController.Module.Companion.providePresenter(signupOtpMigrationController));
    }
}
