package api2;

import account3.AccountApi;

import retrofit2.Retrofit;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ProviderFactory implements d_2<AccountApi> {
    public final h_2<Retrofit> provider;

    public ProviderFactory(h_2<Retrofit> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(h_2<Retrofit> provider) {
        return new ProviderFactory(provider);
    }

    /**
     * Static, so the service can be built without a factory instance.
     */
    public static AccountApi provideService(Retrofit retrofit) {
        return g_2.e(ApiModule.INSTANCE.createService(retrofit));
    }

    @Override
    public AccountApi get() {
        return provideService(this.provider.get());
    }
}
