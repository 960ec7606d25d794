package app.di2;

import app.map.vehicle.VehicleIconResolver;

/**
 * Passes the com.google.common.base.Optional wrapper through unopened; ServiceModule produces the returned resolver.
 */
public final class VehicleIconResolverProvider implements sr.d_2<VehicleIconResolver> {
  public static VehicleIconResolver provide(com.google.common.base.Optional<VehicleIconResolver> optionalResolver) {
    return sr.g_2.e(ServiceModule.Companion.provideVehicleIconResolver(optionalResolver));
  }
}
