package app.di2;

import environment.ApiEnvironment;

/**
 * The pu.w base URL derives from ApiEnvironment; many providers here take it as input.
 */
public final class BaseUrlProvider implements sr.d_2<pu.w> {
  public static pu.w provide(ApiEnvironment environment) {
    return sr.g_2.e(AppModule.Companion.provideBaseUrl(environment));
  }
}
