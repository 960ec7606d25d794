package com.velrilia.mobility.app.email.signup.migration.msisdn;

import kotlin.Unit;

public final class SignupMsisdnMigrationPresenterFactory implements sr.d_2<kotlin.jvm.functions.Function0<Unit>> {
    /**
     * The flow comes from the controller's BackHandler companion, not a module, via g_2.e.
     */
    public static kotlin.jvm.functions.Function0<Unit> provideFlow(SignupMsisdnMigrationController signupMsisdnMigrationController) {
        return sr.g_2.e(SignupMsisdnMigrationController.BackHandler.Companion.provideFlow(signupMsisdnMigrationController));
    }
}
