/*
 * Supplies the SignupOtpNavigation for a SignupOtpController from its Module companion.
 */
package com.velrilia.mobility.app.email.signup.otp.presentation;

import signupotp.SignupOtpNavigation;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SignupOtpPresenterFactory implements Factory<SignupOtpNavigation> {
    /**
     * Returns the Module's SignupOtpNavigation for this controller, passed through Preconditions.checkNotNullFromProvides.
     */
    public static SignupOtpNavigation providePresenter(SignupOtpController signupOtpController) {
        // provideNavigation is called anew on each invocation, and a null result makes
        // checkNotNullFromProvides throw NullPointerException.
        return Preconditions.checkNotNullFromProvides(SignupOtpController.Module.Companion.provideNavigation(signupOtpController));
    }
}
