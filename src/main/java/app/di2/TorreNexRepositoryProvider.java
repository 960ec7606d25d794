/*
 * Builds the TorreNexRepository from the Application, base URL, HTTP client, a LocaleSource and a
 * cache directory, forwarded to AppModule in that order with the base URL ahead of the client, as
 * in OtpRepositoryProvider; a null result throws.
 */
package app.di2;

import android.app.Application;

import java.io.File;

import app.payment3.LocaleSource;
import app.evmetra.TorreNexRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TorreNexRepositoryProvider implements Factory<TorreNexRepository> {
  public static TorreNexRepository provide(Application app, okhttp3.HttpUrl baseUrl,
      okhttp3.OkHttpClient okHttpClient, LocaleSource localeSource, File cacheDir) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideTorreNexRepository(app, baseUrl, okHttpClient, localeSource, cacheDir));
  }
}
