package app.di2;

import app.map.vehicle.VehicleIconResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Passes the com.google.common.base.Optional wrapper through unopened; ServiceModule produces the returned resolver.
 */
public final class VehicleIconResolverProvider implements Factory<VehicleIconResolver> {
  public static VehicleIconResolver provide(com.google.common.base.Optional<VehicleIconResolver> optionalResolver) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.Companion.provideVehicleIconResolver(optionalResolver));
  }
}
