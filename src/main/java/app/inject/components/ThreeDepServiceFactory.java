package app.inject.components;

import fv.t_2;

import pu.A_2;
import pu.w;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ThreeDepServiceFactory implements d_2<t_2> {
    public final h_2<A_2> firstProvider;
    public final h_2<w> secondProvider;
    public final h_2<sd.t_2> thirdProvider;

    /**
     * Provider order must match provideThreeDepService: client, then baseUrl, then moshi.
     */
    public ThreeDepServiceFactory(h_2<A_2> qualifier, h_2<w> qualifier2, h_2<sd.t_2> qualifier3) {
        this.firstProvider = qualifier;
        this.secondProvider = qualifier2;
        this.thirdProvider = qualifier3;
    }

    public static ThreeDepServiceFactory create(h_2<A_2> qualifier, h_2<w> qualifier2, h_2<sd.t_2> qualifier3) {
        return new ThreeDepServiceFactory(qualifier, qualifier2, qualifier3);
    }

    public static t_2 provideThreeDepService(A_2 client, w baseUrl, sd.t_2 moshi) {
        return g_2.e(NetworkModule.INSTANCE.createRetrofit(client, baseUrl, moshi));
    }

    @Override
    public t_2 get() {
        // Providers are queried left to right on every call, and nothing is cached in this
        // factory.
        return provideThreeDepService(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
