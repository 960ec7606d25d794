package com.velrilia.mobility.app.email.signup.otp.presentation;

import sr.g_2;

public final class SignupOtpCodeFactory implements sr.d_2<String> {
    /**
     * The code string for this controller comes from Module's provideCode, via g_2.e.
     */
    public static String provideCode(SignupOtpController signupOtpController) {
        return g_2.e(SignupOtpController.Module.Companion.provideCode(signupOtpController));
    }
}
