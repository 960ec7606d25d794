package net.ellazo;

import fv.t_2;

import pu.A_2;
import pu.w;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class DualProviderFactory implements d_2<t_2> {
    public final h_2<A_2> firstProvider;
    public final h_2<w> secondProvider;

    public DualProviderFactory(h_2<A_2> firstProvider, h_2<w> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static DualProviderFactory create(h_2<A_2> firstProvider, h_2<w> secondProvider) {
        return new DualProviderFactory(firstProvider, secondProvider);
    }

    /**
     * The client and base URL reach buildRetrofit in the same order they arrive here.
     */
    public static t_2 provide(A_2 okHttpClient, w baseUrl) {
        return g_2.e(ApiFactory.instance.buildRetrofit(okHttpClient, baseUrl));
    }

    /**
     * Java evaluates arguments left to right, so firstProvider is read before secondProvider, and
     * both are read again on every call.
     */
    @Override
    public t_2 get() {
        return provide(this.firstProvider.get(), this.secondProvider.get());
    }
}
