package app.inject.components;

import com.squareup.moshi.Moshi;

import sr.d_2;
import sr.g_2;

public final class ConfigServiceFactory implements d_2<Moshi> {

    /**
     * The holder class delays creating the shared factory until create() first loads it.
     */
    public static final class ConfigServiceHolder {
        public static final ConfigServiceFactory INSTANCE = new ConfigServiceFactory();
    }

    public static ConfigServiceFactory create() {
        return ConfigServiceHolder.INSTANCE;
    }

    public static Moshi provideConfigService() {
        return g_2.e(NetworkModule.INSTANCE.createMoshi());
    }

    @Override
    public Moshi get() {
        return provideConfigService();
    }
}
