package app.di.modules;

import app.payment3.UrlOpener;
import metadata.MetadataApi;

/**
 * Unlike the other retrofit2.Retrofit based factories, this one also needs a UrlOpener.
 */
public final class CredentialsProvider implements sr.d_2<MetadataApi> {
  public static MetadataApi provide(retrofit2.Retrofit retrofit, UrlOpener urlOpener) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideMediaRepository(retrofit, urlOpener));
  }
}
