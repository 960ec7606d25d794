package app.media.di;

import app.network.headers.AppPlatformInterceptor;
import app.payment3.AppMetaData;

import sr.d_2;
import sr.g_2;

public final class ConfigProviderFactory implements d_2<AppPlatformInterceptor> {

    /**
     * The platform interceptor is built from AppMetaData alone, through MediaCacheModule.
     */
    public static AppPlatformInterceptor provideConfig(AppMetaData appMetaData) {
        return g_2.e(MediaCacheModule.Companion.provideAppPlatformInterceptor(appMetaData));
    }
}
