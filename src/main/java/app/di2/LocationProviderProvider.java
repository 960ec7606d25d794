package app.di2;

import app.location3.AndroidLocationProvider;
import app.location2.LocationProvider;

/**
 * Exposes an AndroidLocationProvider to callers only as the LocationProvider type.
 */
public final class LocationProviderProvider implements sr.d_2<LocationProvider> {
  public static LocationProvider provide(AndroidLocationProvider provider) {
    return sr.g_2.e(AppModule.Companion.provideLocationProvider(provider));
  }
}
