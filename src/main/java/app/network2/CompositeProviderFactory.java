package app.network2;

import fv.t_2;

import pu.A_2;
import pu.w;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class CompositeProviderFactory implements d_2<t_2> {

    public final h_2<A_2> firstProvider;

    public final h_2<w> secondProvider;

    /**
     * Written fully qualified because fv.t_2 is already imported under the same simple name. The
     * return type t_2 and this third input are different classes.
     */
    public final h_2<sd.t_2> thirdProvider;

    public CompositeProviderFactory(
            h_2<A_2> first,
            h_2<w> second,
            h_2<sd.t_2> third
    ) {
        this.firstProvider = first;
        this.secondProvider = second;
        this.thirdProvider = third;
    }

    @Override
    public t_2 get() {
        // All three providers are read on each get, in declaration order, and passed to
        // provideRetrofit by position.
        A_2 first = this.firstProvider.get();
        w second = this.secondProvider.get();
        sd.t_2 third = this.thirdProvider.get();
        return provide(first, second, third);
    }

    public static CompositeProviderFactory create(
            h_2<A_2> first,
            h_2<w> second,
            h_2<sd.t_2> third
    ) {
        return new CompositeProviderFactory(first, second, third);
    }

    public static t_2 provide(A_2 first, w second, sd.t_2 third) {
        t_2 instance = NetworkModule.instance.provideRetrofit(first, second, third);
        return g_2.e(instance);
    }
}
