/*
 * Obtains the OtpNavigation for an EmailOtpPasswordController from its ControllerModule
 * companion's provideNavigation.
 */
package com.velrilia.mobility.app.email.password.forgot.otp;

import passwordotp.OtpNavigation;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class EmailOtpPasswordPresenterFactory implements Factory<OtpNavigation> {
    public static OtpNavigation providePresenter(EmailOtpPasswordController emailOtpPasswordController) {
        // If provideNavigation returns null, checkNotNullFromProvides throws NullPointerException
        // instead of passing null on.
        return Preconditions.checkNotNullFromProvides(EmailOtpPasswordController.ControllerModule.Companion.provideNavigation(emailOtpPasswordController));
    }
}
