/*
 * Supplies Moshi for Dagger from NetworkModule.INSTANCE.provideMoshi with a null check; the
 * factory has no state, so create always returns one shared instance.
 */
package app.network2;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonProviderFactory implements Factory<Moshi> {

    /**
     * INSTANCE is built when Holder is first used, on the first create call, and JVM class
     * initialization makes that happen only once.
     */
    public static final class Holder {
        public static final SingletonProviderFactory INSTANCE = new SingletonProviderFactory();
    }

    @Override
    public Moshi get() {
        return provide();
    }

    public static SingletonProviderFactory create() {
        return Holder.INSTANCE;
    }

    public static Moshi provide() {
        Moshi instance = NetworkModule.INSTANCE.provideMoshi();
        return Preconditions.checkNotNullFromProvides(instance);
    }
}
