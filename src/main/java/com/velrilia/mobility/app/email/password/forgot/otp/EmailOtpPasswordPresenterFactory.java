package com.velrilia.mobility.app.email.password.forgot.otp;

import passwordotp.OtpNavigation;

import sr.g_2;

public final class EmailOtpPasswordPresenterFactory implements sr.d_2<OtpNavigation> {
    /**
     * Named providePresenter, but it returns the module's provideNavigation result, an
     * OtpNavigation.
     */
    public static OtpNavigation providePresenter(EmailOtpPasswordController emailOtpPasswordController) {
        return g_2.e(EmailOtpPasswordController.ControllerModule.Companion.provideNavigation(emailOtpPasswordController));
    }
}
