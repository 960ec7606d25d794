package app.di.modules;

import android.app.Application;
import app.poi.PoiFilterPreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs only the Application; no retrofit2.Retrofit or pu types are involved.
 */
public final class ApplicationStoreProvider implements Factory<PoiFilterPreferenceStore> {
  public static PoiFilterPreferenceStore provide(Application trailId) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMapFilterStore(trailId));
  }
}
