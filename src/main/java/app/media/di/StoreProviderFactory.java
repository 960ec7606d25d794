package app.media.di;

import app.media.MediaCacheService;
import app.payment3.UrlOpener;

import sr.d_2;
import sr.g_2;

/**
 * Exposes the UrlOpener that MediaCacheModule builds; the module's result goes through g_2.e
 * before return.
 */
public final class StoreProviderFactory implements d_2<UrlOpener> {

    public static UrlOpener provideStore(MediaCacheService mediaCacheService) {
        return g_2.e(MediaCacheModule.Companion.provideUrlOpener(mediaCacheService));
    }
}
