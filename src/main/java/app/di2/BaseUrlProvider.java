package app.di2;

import environment.ApiEnvironment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The okhttp3.HttpUrl base URL derives from ApiEnvironment; many providers here take it as input.
 */
public final class BaseUrlProvider implements Factory<okhttp3.HttpUrl> {
  public static okhttp3.HttpUrl provide(ApiEnvironment environment) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideBaseUrl(environment));
  }
}
