/*
 * Builds the PlayServicesResolver that AppUpdateFlowProvider takes, through ActivityFactories'
 * companion.
 */
package app.di2;

import android.app.Activity;

import common.ActivityResultProvider;
import common.Clock;
import app.location.PlayServicesResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Also requires an Activity; the GoogleApiAvailability argument comes from GoogleApiAvailabilityProvider in this
 * package.
 */
public final class PlayServicesResolverProvider implements Factory<PlayServicesResolver> {
  /**
   * The ActivityResultProvider and Clock parameters match those of AppUpdateFlowProvider, which
   * also builds through ActivityFactories.
   */
  public static PlayServicesResolver provide(Activity activity, ActivityResultProvider provider,
      com.google.android.gms.common.GoogleApiAvailability googleApiAvailability, Clock clock) {
    // A null resolver throws here, so AppUpdateFlowProvider never receives null through this path.
    return Preconditions.checkNotNullFromProvides(ActivityFactories.Companion.providePlayServicesResolver(activity, provider, googleApiAvailability, clock));
  }
}
