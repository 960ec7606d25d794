package app.di2;

import app.carousel.tickets.HomeConfiguration;

/**
 * Same shape as AppLaunchConfigurationProvider: the com.google.common.base.Optional wrapper reaches LaunchModule unopened.
 */
public final class HomeConfigurationProvider implements sr.d_2<HomeConfiguration> {
  public static HomeConfiguration provide(com.google.common.base.Optional<HomeConfiguration> optional) {
    return sr.g_2.e(LaunchModule.INSTANCE.provideHomeConfiguration(optional));
  }
}
