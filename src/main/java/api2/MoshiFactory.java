package api2;

import com.squareup.moshi.Moshi;

import sr.d_2;
import sr.g_2;

public final class MoshiFactory implements d_2<Moshi> {

    /**
     * The holder class delays creating the shared instance until create() first touches it.
     */
    public static final class InstanceHolder {
        public static final MoshiFactory INSTANCE = new MoshiFactory();
    }

    public static MoshiFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Moshi provideMoshi() {
        return g_2.e(ApiModule.INSTANCE.provideMoshi());
    }

    @Override
    public Moshi get() {
        return provideMoshi();
    }
}
