package app.network2;

import app.reflect.t_2;

import sr.d_2;
import sr.g_2;

public final class SingletonProviderFactory implements d_2<t_2> {

    /**
     * INSTANCE is created when Holder is first used, and the JVM initialises Holder once and
     * thread-safely.
     */
    public static final class Holder {
        public static final SingletonProviderFactory INSTANCE = new SingletonProviderFactory();
    }

    /**
     * Every call runs provide(), so sharing this factory does not share the provided value.
     */
    @Override
    public t_2 get() {
        return provide();
    }

    public static SingletonProviderFactory create() {
        return Holder.INSTANCE;
    }

    public static t_2 provide() {
        t_2 instance = NetworkModule.instance.provideMoshi();
        return g_2.e(instance);
    }
}
