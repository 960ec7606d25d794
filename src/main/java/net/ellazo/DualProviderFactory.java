/*
 * Dagger factory that builds a Retrofit instance from an OkHttpClient and a base HttpUrl. get
 * pulls one value from each provider and passes both to the static provide. provide delegates to
 * the shared ApiFactory and throws if it returns null.
 */
package net.ellazo;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DualProviderFactory implements Factory<Retrofit> {
    public final Provider<OkHttpClient> firstProvider;
    public final Provider<HttpUrl> secondProvider;

    public DualProviderFactory(Provider<OkHttpClient> firstProvider, Provider<HttpUrl> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static DualProviderFactory create(Provider<OkHttpClient> firstProvider, Provider<HttpUrl> secondProvider) {
        return new DualProviderFactory(firstProvider, secondProvider);
    }

    public static Retrofit provide(OkHttpClient okHttpClient, HttpUrl baseUrl) {
        return Preconditions.checkNotNullFromProvides(ApiFactory.instance.buildRetrofit(okHttpClient, baseUrl));
    }

    @Override
    public Retrofit get() {
        // Nothing here caches the result: each get reads both providers again and calls
        // buildRetrofit again.
        return provide(this.firstProvider.get(), this.secondProvider.get());
    }
}
