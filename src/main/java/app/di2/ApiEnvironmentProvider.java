/*
 * Passes an incoming ApiEnvironment through AppDependencies, which returns the ApiEnvironment the
 * graph binds; a null result throws a NullPointerException.
 */
package app.di2;

import environment.ApiEnvironment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiEnvironmentProvider implements Factory<ApiEnvironment> {
  public static ApiEnvironment provide(ApiEnvironment apiEnvironment) {
    return Preconditions.checkNotNullFromProvides(AppDependencies.INSTANCE.provideApiEnvironment(apiEnvironment));
  }
}
