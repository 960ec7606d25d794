package app.di.modules;

/**
 * Returns the same toggle type that the ha.k_2 argument is parameterized with.
 */
public final class ApiClientProvider implements sr.d_2<MapControlPanelConfigurationToggle> {
  public static MapControlPanelConfigurationToggle provide(ha.k_2<MapControlPanelConfigurationToggle> optional) {
    return sr.g_2.e(ToggleModule.providers.mapControlPanel(optional));
  }
}
