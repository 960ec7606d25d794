package com.velrilia.mobility.app.email.profile.msisdn;

import verification.ProfileNavPresenter;

public final class MsisdnVerificationPresenterFactory implements sr.d_2<ProfileNavPresenter> {
    /**
     * Returns ControllerProviders' presenter for this controller. Signup migration OTP uses the
     * same ProfileNavPresenter type.
     */
    public static ProfileNavPresenter providePresenter(MSISDNVerificationController mSISDNVerificationController) {
        return sr.g_2.e(MSISDNVerificationController.ControllerProviders.Companion.providePresenter(mSISDNVerificationController));
    }
}
