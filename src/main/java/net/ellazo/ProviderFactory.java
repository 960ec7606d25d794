package net.ellazo;

import app.otp5.OtpService;

import retrofit2.Retrofit;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ProviderFactory implements d_2<OtpService> {
    public final h_2<Retrofit> provider;

    public ProviderFactory(h_2<Retrofit> provider) {
        this.provider = provider;
    }

    public static ProviderFactory create(h_2<Retrofit> provider) {
        return new ProviderFactory(provider);
    }

    public static OtpService provide(Retrofit retrofit) {
        return g_2.e(ApiFactory.instance.createService(retrofit));
    }

    /**
     * Reads the provider again on every call and passes the result to the static provide. Nothing
     * is cached here.
     */
    @Override
    public OtpService get() {
        return provide(this.provider.get());
    }
}
