/*
 * Supplies a Moshi from NetworkModule.INSTANCE.createMoshi() through Dagger's Factory interface.
 * ComponentImpl uses it as the third input of its Retrofit chain. One shared factory object
 * exists, and each get() calls the module again.
 */
package app.inject.components;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigServiceFactory implements Factory<Moshi> {

    public static final class ConfigServiceHolder {
        public static final ConfigServiceFactory INSTANCE = new ConfigServiceFactory();
    }

    public static ConfigServiceFactory create() {
        return ConfigServiceHolder.INSTANCE;
    }

    /**
     * A null from createMoshi() fails here through Dagger's provides-null check.
     */
    public static Moshi provideConfigService() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createMoshi());
    }

    @Override
    public Moshi get() {
        return provideConfigService();
    }
}
