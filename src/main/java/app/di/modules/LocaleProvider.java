package app.di.modules;

import app.vehicles.api.VehicleApi;

/**
 * The vehicle API needs just an fv.t_2, whatever its parameter is called.
 */
public final class LocaleProvider implements sr.d_2<VehicleApi> {
  public static VehicleApi provide(fv.t_2 interceptor) {
    return sr.g_2.e(NetworkModule.INSTANCE.createVehicleApi(interceptor));
  }
}
