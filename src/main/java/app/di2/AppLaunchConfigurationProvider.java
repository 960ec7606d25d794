/*
 * Resolves AppLaunchConfiguration through LaunchModule's singleton INSTANCE from a possibly absent
 * Optional.
 */
package app.di2;

import app.launch.AppLaunchConfiguration;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Forwards the com.google.common.base.Optional wrapper as is; LaunchModule also serves HomeConfigurationProvider.
 */
public final class AppLaunchConfigurationProvider implements Factory<AppLaunchConfiguration> {
  /**
   * Handling of the absent case is left to LaunchModule; only a null return is rejected here, by
   * the not-null check.
   */
  public static AppLaunchConfiguration provide(com.google.common.base.Optional<AppLaunchConfiguration> optional) {
    return Preconditions.checkNotNullFromProvides(LaunchModule.INSTANCE.provideAppLaunchConfiguration(optional));
  }
}
