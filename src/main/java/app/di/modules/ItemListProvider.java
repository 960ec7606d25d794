package app.di.modules;

import app.transit.FeatureToggle;
import java.util.List;

/**
 * The feature toggle list is built from the map control panel toggle alone.
 */
public final class ItemListProvider implements sr.d_2<List<FeatureToggle>> {
  public static List<FeatureToggle> provide(MapControlPanelConfigurationToggle toggle) {
    return sr.g_2.e(ToggleModule.Companion.provideMapControlPanelButtons(toggle));
  }
}
