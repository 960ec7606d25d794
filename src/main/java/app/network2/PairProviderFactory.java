package app.network2;

import pu.A_2;
import pu.c_2;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class PairProviderFactory implements d_2<A_2> {

    public final h_2<A_2> firstProvider;

    public final h_2<c_2> secondProvider;

    public PairProviderFactory(h_2<A_2> first, h_2<c_2> second) {
        this.firstProvider = first;
        this.secondProvider = second;
    }

    @Override
    public A_2 get() {
        // Both providers are read on every get, first then second, and provideOkHttpClient
        // receives them in that order.
        A_2 first = this.firstProvider.get();
        c_2 second = this.secondProvider.get();
        return provide(first, second);
    }

    public static PairProviderFactory create(h_2<A_2> first, h_2<c_2> second) {
        return new PairProviderFactory(first, second);
    }

    public static A_2 provide(A_2 first, c_2 second) {
        A_2 instance = NetworkModule.instance.provideOkHttpClient(first, second);
        return g_2.e(instance);
    }
}
