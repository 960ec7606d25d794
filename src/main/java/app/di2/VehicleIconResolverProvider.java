package app.di2;

import app.map.vehicle.VehicleIconResolver;

/**
 * Passes the ha.k_2 wrapper through unopened; ServiceModule produces the returned resolver.
 */
public final class VehicleIconResolverProvider implements sr.d_2<VehicleIconResolver> {
  public static VehicleIconResolver provide(ha.k_2<VehicleIconResolver> optionalResolver) {
    return sr.g_2.e(ServiceModule.Companion.provideVehicleIconResolver(optionalResolver));
  }
}
