/*
 * Supplies a no-argument Kotlin callback that returns Unit for a SignupMsisdnMigrationController,
 * taken from its BackHandler companion's provideFlow.
 */
package com.velrilia.mobility.app.email.signup.migration.msisdn;

import kotlin.Unit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignupMsisdnMigrationPresenterFactory implements Factory<kotlin.jvm.functions.Function0<Unit>> {
    public static kotlin.jvm.functions.Function0<Unit> provideFlow(SignupMsisdnMigrationController signupMsisdnMigrationController) {
        // A null callback throws NullPointerException rather than being injected.
        return Preconditions.checkNotNullFromProvides(SignupMsisdnMigrationController.BackHandler.Companion.provideFlow(signupMsisdnMigrationController));
    }
}
