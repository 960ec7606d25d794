/*
 * Dagger factory that turns the Retrofit supplied by its provider into an OtpService through the
 * shared ApiFactory, throwing if the service is null. Each get fetches the Retrofit anew and calls
 * createService again.
 */
package net.ellazo;

import app.otp5.OtpService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ProviderFactory implements Factory<OtpService> {
    public final Provider<Retrofit> provider;

    public ProviderFactory(Provider<Retrofit> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(Provider<Retrofit> provider) {
        return new ProviderFactory(provider);
    }

    public static OtpService provide(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(ApiFactory.instance.createService(retrofit));
    }

    @Override
    public OtpService get() {
        return provide(this.provider.get());
    }
}
