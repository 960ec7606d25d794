package app.signup.di;

import retrofit2.Retrofit;

import signup.SignupApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModuleProvider implements Factory<SignupApi> {

    /**
     * The Retrofit argument goes unchanged to createSignupApi.
     */
    public static SignupApi create(Retrofit retrofit) {
         // The result passes through Preconditions.checkNotNullFromProvides.
         return Preconditions.checkNotNullFromProvides(SignupServicesModule.Companion.createSignupApi(retrofit));
    }
}
