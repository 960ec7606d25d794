/*
 * Derives the FeatureToggle list from a MapControlPanelConfigurationToggle, such as the one
 * ApiClientProvider unwraps; a null list throws.
 */
package app.di.modules;

import app.transit.FeatureToggle;
import java.util.List;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ItemListProvider implements Factory<List<FeatureToggle>> {
  public static List<FeatureToggle> provide(MapControlPanelConfigurationToggle toggle) {
    return Preconditions.checkNotNullFromProvides(ToggleModule.Companion.provideMapControlPanelButtons(toggle));
  }
}
