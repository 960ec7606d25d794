/*
 * Fetches GoogleApiAvailability from AppModule's companion and null-checks it.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No inputs; PlayServicesResolverProvider takes the resulting GoogleApiAvailability as an argument.
 */
public final class GoogleApiAvailabilityProvider implements Factory<com.google.android.gms.common.GoogleApiAvailability> {
  /**
   * get() just calls the static provide(), so the graph and direct static callers receive the
   * result of the same module call.
   */
  @Override
  public com.google.android.gms.common.GoogleApiAvailability get() {
    return provide();
  }

  public static com.google.android.gms.common.GoogleApiAvailability provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideGoogleApiAvailability());
  }
}
