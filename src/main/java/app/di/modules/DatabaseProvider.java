package app.di.modules;

import android.app.Application;

/**
 * Builds the D3.d_2 from the Application; CacheProvider takes that same type.
 */
public final class DatabaseProvider implements sr.d_2<D3.d_2> {
  public static D3.d_2 provide(Application application) {
    return sr.g_2.e(DataModule.providers.sqlDriver(application));
  }
}
