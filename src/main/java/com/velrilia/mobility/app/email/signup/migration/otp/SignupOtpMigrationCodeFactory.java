package com.velrilia.mobility.app.email.signup.migration.otp;

import sr.d_2;
import sr.g_2;

public final class SignupOtpMigrationCodeFactory implements d_2<String> {
    /**
     * The code comes from Module's provideCode for this controller, via g_2.e.
     */
    public static String provideCode(SignupOtpMigrationController signupOtpMigrationController) {
        return g_2.e(SignupOtpMigrationController.Module.Companion.provideCode(signupOtpMigrationController));
    }
}
