/*
 * Supplies the MediaCacheService that MediaCacheModule builds from a File and an
 * AppPlatformInterceptor, the type ConfigProviderFactory provides, after
 * Preconditions.checkNotNullFromProvides checks the result.
 */
package app.media.di;

import java.io.File;

import app.media.MediaCacheService;
import app.network.headers.AppPlatformInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PageCacheFactory implements Factory<MediaCacheService> {

    public static MediaCacheService providePageCache(File file, AppPlatformInterceptor appPlatformInterceptor) {
        return Preconditions.checkNotNullFromProvides(MediaCacheModule.Companion.provideCache(file, appPlatformInterceptor));
    }
}
