package com.velrilia.mobility.app.email.password.forgot.otp;

import sr.g_2;

public final class EmailOtpPasswordCodeFactory implements sr.d_2<String> {
    /**
     * The code string comes from the controller's ControllerModule, passed through g_2.e.
     */
    public static String provideCode(EmailOtpPasswordController emailOtpPasswordController) {
        return g_2.e(EmailOtpPasswordController.ControllerModule.Companion.provideCode(emailOtpPasswordController));
    }
}
