package app.media.di;

import app.media.MediaCacheService;
import app.payment3.UrlOpener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes the UrlOpener that MediaCacheModule builds; the module's result goes through Preconditions.checkNotNullFromProvides
 * before return.
 */
public final class StoreProviderFactory implements Factory<UrlOpener> {

    public static UrlOpener provideStore(MediaCacheService mediaCacheService) {
        return Preconditions.checkNotNullFromProvides(MediaCacheModule.Companion.provideUrlOpener(mediaCacheService));
    }
}
