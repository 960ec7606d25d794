package app.di.modules;

import app.poi.api.PoiApi;

/**
 * PoiApi comes from the given fv.t_2 only.
 */
public final class MonitorProvider implements sr.d_2<PoiApi> {
  public static PoiApi provide(fv.t_2 retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createPoiApi(retrofit));
  }
}
