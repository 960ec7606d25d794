package com.velrilia.mobility.app.email.password.forgot.otp;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class EmailOtpPasswordCodeFactory implements Factory<String> {
    /**
     * The code string comes from the controller's ControllerModule, passed through Preconditions.checkNotNullFromProvides.
     */
    public static String provideCode(EmailOtpPasswordController emailOtpPasswordController) {
        return Preconditions.checkNotNullFromProvides(EmailOtpPasswordController.ControllerModule.Companion.provideCode(emailOtpPasswordController));
    }
}
