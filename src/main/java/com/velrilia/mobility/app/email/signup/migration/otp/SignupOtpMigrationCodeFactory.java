package com.velrilia.mobility.app.email.signup.migration.otp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignupOtpMigrationCodeFactory implements Factory<String> {
    /**
     * The code comes from Module's provideMsisdn for this controller, via Preconditions.checkNotNullFromProvides.
     */
    public static String provideCode(SignupOtpMigrationController signupOtpMigrationController) {
        return Preconditions.checkNotNullFromProvides(SignupOtpMigrationController.Module.Companion.provideMsisdn(signupOtpMigrationController));
    }
}
