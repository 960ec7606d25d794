package com.velrilia.mobility.app.email.profile.msisdn;

public final class MsisdnVerificationCodeFactory implements sr.d_2<String> {
    /**
     * Reads the code from ControllerProviders, not from a ControllerModule.
     */
    public static String provideCode(MSISDNVerificationController mSISDNVerificationController) {
        return sr.g_2.e(MSISDNVerificationController.ControllerProviders.Companion.provideCode(mSISDNVerificationController));
    }
}
