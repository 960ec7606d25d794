package app.media.di;

import java.io.File;

import app.media.MediaCacheService;
import app.network.headers.AppPlatformInterceptor;

import sr.d_2;
import sr.g_2;

public final class PageCacheFactory implements d_2<MediaCacheService> {

    /**
     * The cache needs both a File and the platform interceptor, and both go to MediaCacheModule
     * unchanged.
     */
    public static MediaCacheService providePageCache(File file, AppPlatformInterceptor appPlatformInterceptor) {
        return g_2.e(MediaCacheModule.Companion.provideCache(file, appPlatformInterceptor));
    }
}
