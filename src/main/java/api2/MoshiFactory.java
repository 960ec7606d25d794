/*
 * Supplies the Moshi built by ApiModule.INSTANCE through Dagger's Factory interface. One shared
 * factory object serves every caller. Each get() calls the module again, since this factory caches
 * nothing.
 */
package api2;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {

    /**
     * The holder class delays creating INSTANCE until create() first reads it, which follows from
     * JVM class-initialization rules.
     */
    public static final class InstanceHolder {
        public static final MoshiFactory INSTANCE = new MoshiFactory();
    }

    public static MoshiFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Moshi provideMoshi() {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideMoshi());
    }

    @Override
    public Moshi get() {
        return provideMoshi();
    }
}
