/*
 * Builds an AccountApi by taking a Retrofit from the injected provider and passing it to
 * ApiModule.INSTANCE.createService. Nothing is cached, so each get() pulls a Retrofit and calls
 * the module again.
 */
package api2;

import account3.AccountApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ProviderFactory implements Factory<AccountApi> {
    public final Provider<Retrofit> provider;

    public ProviderFactory(Provider<Retrofit> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(Provider<Retrofit> provider) {
        return new ProviderFactory(provider);
    }

    /**
     * Callers that already hold a Retrofit can use this and skip the provider. A null result from
     * the module fails with Dagger's provides-null exception instead of being returned.
     */
    public static AccountApi provideService(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.createService(retrofit));
    }

    @Override
    public AccountApi get() {
        return provideService(this.provider.get());
    }
}
