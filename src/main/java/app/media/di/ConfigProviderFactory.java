/*
 * Supplies the AppPlatformInterceptor that MediaCacheModule builds from an AppMetaData, and
 * returns it once Preconditions.checkNotNullFromProvides has checked it is not null.
 */
package app.media.di;

import app.network.headers.AppPlatformInterceptor;
import app.payment3.AppMetaData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProviderFactory implements Factory<AppPlatformInterceptor> {

    public static AppPlatformInterceptor provideConfig(AppMetaData appMetaData) {
        return Preconditions.checkNotNullFromProvides(MediaCacheModule.Companion.provideAppPlatformInterceptor(appMetaData));
    }
}
