package app.di2;

import android.app.Application;

import java.io.File;

import app.payment3.LocaleSource;
import app.evmetra.TorreNexRepository;

/**
 * Needs both Application and a cache File, plus the LocaleSource that LocalizationServiceProvider
 * also takes.
 */
public final class TorreNexRepositoryProvider implements sr.d_2<TorreNexRepository> {
  public static TorreNexRepository provide(Application app, okhttp3.HttpUrl baseUrl,
      okhttp3.OkHttpClient okHttpClient, LocaleSource localeSource, File cacheDir) {
    return sr.g_2.e(AppModule.Companion.provideTorreNexRepository(app, baseUrl, okHttpClient, localeSource, cacheDir));
  }
}
