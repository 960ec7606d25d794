/*
 * Resolves HomeConfiguration through LaunchModule's singleton from an Optional.
 */
package app.di2;

import app.carousel.tickets.HomeConfiguration;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Same shape as AppLaunchConfigurationProvider: the com.google.common.base.Optional wrapper reaches LaunchModule unopened.
 */
public final class HomeConfigurationProvider implements Factory<HomeConfiguration> {
  public static HomeConfiguration provide(com.google.common.base.Optional<HomeConfiguration> optional) {
    // Only a null return from LaunchModule is rejected here; the absent case is LaunchModule's to
    // handle.
    return Preconditions.checkNotNullFromProvides(LaunchModule.INSTANCE.provideHomeConfiguration(optional));
  }
}
