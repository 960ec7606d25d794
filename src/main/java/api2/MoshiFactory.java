package api2;

import app.reflect.t_2;

import sr.d_2;
import sr.g_2;

public final class MoshiFactory implements d_2<t_2> {

    /**
     * The holder class delays creating the shared instance until create() first touches it.
     */
    public static final class InstanceHolder {
        public static final MoshiFactory INSTANCE = new MoshiFactory();
    }

    public static MoshiFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static t_2 provideMoshi() {
        return g_2.e(ApiModule.INSTANCE.provideMoshi());
    }

    @Override
    public t_2 get() {
        return provideMoshi();
    }
}
