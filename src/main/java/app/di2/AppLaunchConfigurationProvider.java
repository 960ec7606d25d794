package app.di2;

import app.launch.AppLaunchConfiguration;

/**
 * Forwards the com.google.common.base.Optional wrapper as is; LaunchModule also serves HomeConfigurationProvider.
 */
public final class AppLaunchConfigurationProvider implements sr.d_2<AppLaunchConfiguration> {
  public static AppLaunchConfiguration provide(com.google.common.base.Optional<AppLaunchConfiguration> optional) {
    return sr.g_2.e(LaunchModule.INSTANCE.provideAppLaunchConfiguration(optional));
  }
}
