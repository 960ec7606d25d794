package app.di.modules;

import app.payment3.UrlOpener;
import metadata.MetadataApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Unlike the other retrofit2.Retrofit based factories, this one also needs a UrlOpener.
 */
public final class CredentialsProvider implements Factory<MetadataApi> {
  public static MetadataApi provide(retrofit2.Retrofit retrofit, UrlOpener urlOpener) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMediaRepository(retrofit, urlOpener));
  }
}
