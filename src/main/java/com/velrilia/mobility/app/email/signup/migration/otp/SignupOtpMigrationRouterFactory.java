/*
 * Supplies a NavIcon from SignupOtpMigrationController.Module without any controller argument, so
 * the result is not tied to a particular controller instance.
 */
package com.velrilia.mobility.app.email.signup.migration.otp;

import app.navigation.verification.NavIcon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignupOtpMigrationRouterFactory implements Factory<NavIcon> {
    public static NavIcon provideRouter() {
        return Preconditions.checkNotNullFromProvides(SignupOtpMigrationController.Module.Companion.provideRouter());
    }
}
