/*
 * Supplies an OkHttpClient for Dagger from another OkHttpClient and a Cache, both taken from
 * providers on each get call. provide hands the pair to NetworkModule.INSTANCE.provideOkHttpClient
 * and throws NullPointerException if the result is null.
 */
package app.network2;

import okhttp3.OkHttpClient;
import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PairProviderFactory implements Factory<OkHttpClient> {

    public final Provider<OkHttpClient> firstProvider;

    public final Provider<Cache> secondProvider;

    public PairProviderFactory(Provider<OkHttpClient> first, Provider<Cache> second) {
        this.firstProvider = first;
        this.secondProvider = second;
    }

    @Override
    public OkHttpClient get() {
        // If firstProvider were this same factory, get would call itself without end, so the input
        // client must come from a different binding.
        OkHttpClient first = this.firstProvider.get();
        Cache second = this.secondProvider.get();
        return provide(first, second);
    }

    public static PairProviderFactory create(Provider<OkHttpClient> first, Provider<Cache> second) {
        return new PairProviderFactory(first, second);
    }

    public static OkHttpClient provide(OkHttpClient first, Cache second) {
        OkHttpClient instance = NetworkModule.INSTANCE.provideOkHttpClient(first, second);
        return Preconditions.checkNotNullFromProvides(instance);
    }
}
