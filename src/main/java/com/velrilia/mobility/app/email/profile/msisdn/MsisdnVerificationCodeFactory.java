/*
 * Supplies the String that ControllerProviders.provideCode returns for an
 * MSISDNVerificationController.
 */
package com.velrilia.mobility.app.email.profile.msisdn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MsisdnVerificationCodeFactory implements Factory<String> {
    public static String provideCode(MSISDNVerificationController mSISDNVerificationController) {
        // A null code throws NullPointerException here rather than reaching injection.
        return Preconditions.checkNotNullFromProvides(MSISDNVerificationController.ControllerProviders.Companion.provideCode(mSISDNVerificationController));
    }
}
