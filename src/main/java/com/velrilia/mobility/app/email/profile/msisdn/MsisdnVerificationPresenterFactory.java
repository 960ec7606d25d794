/*
 * Supplies the ProfileNavPresenter for an MSISDNVerificationController from its
 * ControllerProviders companion.
 */
package com.velrilia.mobility.app.email.profile.msisdn;

import verification.ProfileNavPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MsisdnVerificationPresenterFactory implements Factory<ProfileNavPresenter> {
    public static ProfileNavPresenter providePresenter(MSISDNVerificationController mSISDNVerificationController) {
        // providePresenter is called again on each invocation, and a null return makes
        // checkNotNullFromProvides throw NullPointerException.
        return Preconditions.checkNotNullFromProvides(MSISDNVerificationController.ControllerProviders.Companion.providePresenter(mSISDNVerificationController));
    }
}
