package app.di.modules;

/**
 * Same shape as ApiClientProvider, but for the map filter toggle.
 */
public final class ApiServiceProvider implements sr.d_2<MapFilterConfigurationToggle> {
  public static MapFilterConfigurationToggle provide(com.google.common.base.Optional<MapFilterConfigurationToggle> optional) {
    return sr.g_2.e(ToggleModule.Companion.provideMapFilterConfigurationToggle(optional));
  }
}
