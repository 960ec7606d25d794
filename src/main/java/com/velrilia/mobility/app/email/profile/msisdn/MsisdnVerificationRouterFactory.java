/*
 * Supplies the NavIcon for an MSISDNVerificationController through
 * ControllerProviders.provideRouter.
 */
package com.velrilia.mobility.app.email.profile.msisdn;

import app.navigation.verification.NavIcon;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MsisdnVerificationRouterFactory implements Factory<NavIcon> {
    public static NavIcon provideRouter(MSISDNVerificationController mSISDNVerificationController) {
        // This router needs the controller instance, and a null result throws NullPointerException
        // instead of being injected.
        return Preconditions.checkNotNullFromProvides(MSISDNVerificationController.ControllerProviders.Companion.provideRouter(mSISDNVerificationController));
    }
}
