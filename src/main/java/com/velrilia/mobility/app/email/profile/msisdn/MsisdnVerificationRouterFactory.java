package com.velrilia.mobility.app.email.profile.msisdn;

import app.navigation.verification.NavIcon;

public final class MsisdnVerificationRouterFactory implements sr.d_2<NavIcon> {
    /**
     * Needs the controller, unlike SignupOtpMigrationRouterFactory, whose NavIcon is built without
     * one.
     */
    public static NavIcon provideRouter(MSISDNVerificationController mSISDNVerificationController) {
        return sr.g_2.e(MSISDNVerificationController.ControllerProviders.Companion.provideRouter(mSISDNVerificationController));
    }
}
