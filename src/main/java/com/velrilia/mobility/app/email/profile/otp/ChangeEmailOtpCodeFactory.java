package com.velrilia.mobility.app.email.profile.otp;

import sr.g_2;

public final class ChangeEmailOtpCodeFactory implements sr.d_2<String> {
    /**
     * The code string is taken from the controller's ControllerBindings companion through g_2.e.
     */
    public static String provideCode(ChangeEmailOtpPasswordController changeEmailOtpPasswordController) {
        return g_2.e(ChangeEmailOtpPasswordController.ControllerBindings.Companion.provideCode(changeEmailOtpPasswordController));
    }
}
