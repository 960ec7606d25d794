package app.di2;

import apiclient.ApiClientConfig;

/**
 * Takes no ApiEnvironment; AppDependencies supplies the config on its own.
 */
public final class ApiClientConfigProvider implements sr.d_2<ApiClientConfig> {
  public static ApiClientConfig provide() {
    return sr.g_2.e(AppDependencies.INSTANCE.provideClientConfig());
  }
}
