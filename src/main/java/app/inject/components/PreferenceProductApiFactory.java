/*
 * Turns a Retrofit, pulled from the injected provider, into a PreferenceProductApi through
 * NetworkModule.INSTANCE.createApi. In ComponentImpl it sits between the Retrofit factory and the
 * DoubleCheck-wrapped service provider. Its get() therefore runs only when that service is first
 * resolved.
 */
package app.inject.components;

import app.preferences.api.PreferenceProductApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PreferenceProductApiFactory implements Factory<PreferenceProductApi> {
    public final Provider<Retrofit> serviceProvider;

    public PreferenceProductApiFactory(Provider<Retrofit> qualifier) {
        this.serviceProvider = qualifier;
    }

    public static PreferenceProductApiFactory create(Provider<Retrofit> qualifier) {
        return new PreferenceProductApiFactory(qualifier);
    }

    /**
     * Static entry for callers that already hold a Retrofit. A null module result is rejected with
     * Dagger's provides-null exception.
     */
    public static PreferenceProductApi providePreferenceProductApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createApi(retrofit));
    }

    @Override
    public PreferenceProductApi get() {
        return providePreferenceProductApi(this.serviceProvider.get());
    }
}
