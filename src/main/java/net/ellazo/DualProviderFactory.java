package net.ellazo;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class DualProviderFactory implements d_2<Retrofit> {
    public final h_2<OkHttpClient> firstProvider;
    public final h_2<HttpUrl> secondProvider;

    public DualProviderFactory(h_2<OkHttpClient> firstProvider, h_2<HttpUrl> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static DualProviderFactory create(h_2<OkHttpClient> firstProvider, h_2<HttpUrl> secondProvider) {
        return new DualProviderFactory(firstProvider, secondProvider);
    }

    /**
     * The client and base URL reach buildRetrofit in the same order they arrive here.
     */
    public static Retrofit provide(OkHttpClient okHttpClient, HttpUrl baseUrl) {
        return g_2.e(ApiFactory.instance.buildRetrofit(okHttpClient, baseUrl));
    }

    /**
     * Java evaluates arguments left to right, so firstProvider is read before secondProvider, and
     * both are read again on every call.
     */
    @Override
    public Retrofit get() {
        return provide(this.firstProvider.get(), this.secondProvider.get());
    }
}
