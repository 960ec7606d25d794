package com.velrilia.mobility.app.email.signup.migration.otp;

import app.navigation.verification.NavIcon;

import sr.d_2;
import sr.g_2;

public final class SignupOtpMigrationRouterFactory implements d_2<NavIcon> {
    /**
     * Takes no controller: the NavIcon here does not depend on any controller instance.
     */
    public static NavIcon provideRouter() {
        return g_2.e(SignupOtpMigrationController.Module.Companion.provideRouter());
    }
}
