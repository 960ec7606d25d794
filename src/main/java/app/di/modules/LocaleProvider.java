package app.di.modules;

import app.vehicles.api.VehicleApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The vehicle API needs just an retrofit2.Retrofit, whatever its parameter is called.
 */
public final class LocaleProvider implements Factory<VehicleApi> {
  public static VehicleApi provide(retrofit2.Retrofit interceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createVehicleApi(interceptor));
  }
}
