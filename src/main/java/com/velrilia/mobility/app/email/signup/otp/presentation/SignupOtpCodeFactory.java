package com.velrilia.mobility.app.email.signup.otp.presentation;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SignupOtpCodeFactory implements Factory<String> {
    /**
     * The code string for this controller comes from Module's provideCode, via Preconditions.checkNotNullFromProvides.
     */
    public static String provideCode(SignupOtpController signupOtpController) {
        return Preconditions.checkNotNullFromProvides(SignupOtpController.Module.Companion.provideCode(signupOtpController));
    }
}
