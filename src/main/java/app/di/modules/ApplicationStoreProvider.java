package app.di.modules;

import android.app.Application;
import app.poi.PoiFilterPreferenceStore;

/**
 * Needs only the Application; no retrofit2.Retrofit or pu types are involved.
 */
public final class ApplicationStoreProvider implements sr.d_2<PoiFilterPreferenceStore> {
  public static PoiFilterPreferenceStore provide(Application trailId) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideMapFilterStore(trailId));
  }
}
