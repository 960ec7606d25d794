package app.network2;

import okhttp3.OkHttpClient;
import okhttp3.Cache;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class PairProviderFactory implements d_2<OkHttpClient> {

    public final h_2<OkHttpClient> firstProvider;

    public final h_2<Cache> secondProvider;

    public PairProviderFactory(h_2<OkHttpClient> first, h_2<Cache> second) {
        this.firstProvider = first;
        this.secondProvider = second;
    }

    @Override
    public OkHttpClient get() {
        // Both providers are read on every get, first then second, and provideOkHttpClient
        // receives them in that order.
        OkHttpClient first = this.firstProvider.get();
        Cache second = this.secondProvider.get();
        return provide(first, second);
    }

    public static PairProviderFactory create(h_2<OkHttpClient> first, h_2<Cache> second) {
        return new PairProviderFactory(first, second);
    }

    public static OkHttpClient provide(OkHttpClient first, Cache second) {
        OkHttpClient instance = NetworkModule.INSTANCE.provideOkHttpClient(first, second);
        return g_2.e(instance);
    }
}
