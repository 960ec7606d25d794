package app.di2;

import environment.ApiEnvironment;

/**
 * Input and output share the ApiEnvironment type; AppDependencies maps one to the other.
 */
public final class ApiEnvironmentProvider implements sr.d_2<ApiEnvironment> {
  public static ApiEnvironment provide(ApiEnvironment apiEnvironment) {
    return sr.g_2.e(AppDependencies.INSTANCE.provideApiEnvironment(apiEnvironment));
  }
}
