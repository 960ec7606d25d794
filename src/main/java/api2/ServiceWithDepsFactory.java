package api2;

import fv.t_2;

import pu.A_2;
import pu.w;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class ServiceWithDepsFactory implements d_2<t_2> {
    public final h_2<A_2> firstProvider;
    public final h_2<w> secondProvider;
    public final h_2<sd.t_2> thirdProvider;

    /**
     * Provider order must match provideService: client, then baseUrl, then moshiInstance.
     */
    public ServiceWithDepsFactory(h_2<A_2> qualifier, h_2<w> qualifier2, h_2<sd.t_2> qualifier3) {
        this.firstProvider = qualifier;
        this.secondProvider = qualifier2;
        this.thirdProvider = qualifier3;
    }

    public static ServiceWithDepsFactory create(h_2<A_2> qualifier, h_2<w> qualifier2, h_2<sd.t_2> qualifier3) {
        return new ServiceWithDepsFactory(qualifier, qualifier2, qualifier3);
    }

    public static t_2 provideService(A_2 client, w baseUrl, sd.t_2 moshiInstance) {
        return g_2.e(ApiModule.INSTANCE.provideRetrofit(client, baseUrl, moshiInstance));
    }

    @Override
    public t_2 get() {
        // Providers are queried left to right on every call, and nothing is cached here.
        return provideService(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
