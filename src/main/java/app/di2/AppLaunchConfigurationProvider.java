package app.di2;

import app.launch.AppLaunchConfiguration;

/**
 * Forwards the ha.k_2 wrapper as is; LaunchModule also serves HomeConfigurationProvider.
 */
public final class AppLaunchConfigurationProvider implements sr.d_2<AppLaunchConfiguration> {
  public static AppLaunchConfiguration provide(ha.k_2<AppLaunchConfiguration> optional) {
    return sr.g_2.e(LaunchModule.INSTANCE.provideAppLaunchConfiguration(optional));
  }
}
