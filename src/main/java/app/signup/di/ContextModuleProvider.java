package app.signup.di;

import fv.t_2;

import signup.SignupApi;

import sr.d_2;
import sr.g_2;

public final class ContextModuleProvider implements d_2<SignupApi> {

    /**
     * The t_2 argument goes unchanged to provideSignupApi.
     */
    public static SignupApi create(t_2 retrofit) {
         // The result passes through g_2.e.
         return g_2.e(SignupServicesModule.Companion.provideSignupApi(retrofit));
    }
}
