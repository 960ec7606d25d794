package app.di.modules;

import app.poi.api.PoiApi;

/**
 * PoiApi comes from the given retrofit2.Retrofit only.
 */
public final class MonitorProvider implements sr.d_2<PoiApi> {
  public static PoiApi provide(retrofit2.Retrofit retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createPoiApi(retrofit));
  }
}
