/*
 * Takes no inputs and returns the ApiClientConfig from the AppDependencies singleton, throwing if
 * that call yields null.
 */
package app.di2;

import apiclient.ApiClientConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientConfigProvider implements Factory<ApiClientConfig> {
  public static ApiClientConfig provide() {
    return Preconditions.checkNotNullFromProvides(AppDependencies.INSTANCE.provideClientConfig());
  }
}
