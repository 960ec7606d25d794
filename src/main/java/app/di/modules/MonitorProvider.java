/*
 * Builds the PoiApi through NetworkModule and turns a null result into an immediate
 * NullPointerException rather than passing it on to callers.
 */
package app.di.modules;

import app.poi.api.PoiApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * PoiApi comes from the given retrofit2.Retrofit only.
 */
public final class MonitorProvider implements Factory<PoiApi> {
  public static PoiApi provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createPoiApi(retrofit));
  }
}
