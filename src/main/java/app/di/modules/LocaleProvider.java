package app.di.modules;

import app.vehicles.api.VehicleApi;

/**
 * The vehicle API needs just an retrofit2.Retrofit, whatever its parameter is called.
 */
public final class LocaleProvider implements sr.d_2<VehicleApi> {
  public static VehicleApi provide(retrofit2.Retrofit interceptor) {
    return sr.g_2.e(NetworkModule.INSTANCE.createVehicleApi(interceptor));
  }
}
