package app.signup.di;

import retrofit2.Retrofit;

import signup.SignupApi;

import sr.d_2;
import sr.g_2;

public final class ContextModuleProvider implements d_2<SignupApi> {

    /**
     * The Retrofit argument goes unchanged to provideSignupApi.
     */
    public static SignupApi create(Retrofit retrofit) {
         // The result passes through g_2.e.
         return g_2.e(SignupServicesModule.Companion.provideSignupApi(retrofit));
    }
}
