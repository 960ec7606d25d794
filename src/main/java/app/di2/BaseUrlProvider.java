package app.di2;

import environment.ApiEnvironment;

/**
 * The okhttp3.HttpUrl base URL derives from ApiEnvironment; many providers here take it as input.
 */
public final class BaseUrlProvider implements sr.d_2<okhttp3.HttpUrl> {
  public static okhttp3.HttpUrl provide(ApiEnvironment environment) {
    return sr.g_2.e(AppModule.Companion.provideBaseUrl(environment));
  }
}
