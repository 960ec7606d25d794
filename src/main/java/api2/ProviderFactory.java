package api2;

import account3.AccountApi;

import fv.t_2;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ProviderFactory implements d_2<AccountApi> {
    public final h_2<t_2> provider;

    public ProviderFactory(h_2<t_2> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(h_2<t_2> provider) {
        return new ProviderFactory(provider);
    }

    /**
     * Static, so the service can be built without a factory instance.
     */
    public static AccountApi provideService(t_2 retrofit) {
        return g_2.e(ApiModule.INSTANCE.createService(retrofit));
    }

    @Override
    public AccountApi get() {
        return provideService(this.provider.get());
    }
}
