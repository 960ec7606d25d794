package com.velrilia.mobility.app.email.signup.migration.msisdn;

import st.F_2;

public final class SignupMsisdnMigrationPresenterFactory implements sr.d_2<Ht.a_2<F_2>> {
    /**
     * The flow comes from the controller's BackHandler companion, not a module, via g_2.e.
     */
    public static Ht.a_2<F_2> provideFlow(SignupMsisdnMigrationController signupMsisdnMigrationController) {
        return sr.g_2.e(SignupMsisdnMigrationController.BackHandler.Companion.provideFlow(signupMsisdnMigrationController));
    }
}
